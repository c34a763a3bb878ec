/*
 * Renders a list of titled sections, each with a colored bar and title, a grid of entries, and a
 * toggle that folds the grid to four entries or shows them all. getView normalizes the section
 * color and builds a new ModGoldMallStyle1HomeGridAdapter on each bind. It records that adapter,
 * the bean and the folded state in maps keyed by position. The toggle's click reads the position
 * from the view tag, swaps the grid's count listener between 4 and the full size, refreshes the
 * grid and rotates the arrow. appendData creates those maps, so it has to run before getView.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoldMallHomeListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModGoldMallStyle1HomeAdapter extends DataListAdapter {

    /**
     * Sections in display order. appendData adds to it, and clearData empties it without
     * notifying.
     */
    private ArrayList<GoldMallHomeListBean> lists;
    private Context mContext;
    /**
     * Bean from the most recent getView call; it is only used to fill listBeanXLists.
     */
    private GoldMallHomeListBean listBeanX;
    //展示收起boolean集合
    private HashMap<Integer, Boolean> listBeanMores;
    /**
     * Grid adapter built for each position, replaced every time that position binds.
     */
    private HashMap<Integer, ModGoldMallStyle1HomeGridAdapter> adapterLists;
    /**
     * Bean last bound at each position, which the toggle's click reads back.
     */
    private HashMap<Integer, GoldMallHomeListBean> listBeanXLists;
    private ModGoldMallStyle1HomeGridAdapter modGoldMallStyle1HomeGridAdapter;
    private String sign;


    public ModGoldMallStyle1HomeAdapter() {
    }

    public ModGoldMallStyle1HomeAdapter(Context mcontext, String sign) {
        mContext = mcontext;
        this.sign = sign;
        lists = new ArrayList<>();
    }

    @Override
    public void appendData(ArrayList lists) {
        // The three maps are recreated on each append, dropping all per-position state. They fill
        // again as rows bind, and every re-bound row starts folded.
        listBeanMores = new HashMap<Integer, Boolean>();
        listBeanXLists = new HashMap<Integer, GoldMallHomeListBean>();
        adapterLists = new HashMap<Integer, ModGoldMallStyle1HomeGridAdapter>();
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        this.lists.clear();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.goldmall_home_list_item, null);
            holder = new ViewHolder();
            holder.goldmall_home_list_item_line = convertView.findViewById(R.id.goldmall_home_list_item_line);
            holder.goldmall_home_list_item_tv = convertView.findViewById(R.id.goldmall_home_list_item_tv);
            holder.goldmall_home_list_item_gv = convertView.findViewById(R.id.goldmall_home_list_item_gv);
            holder.goldmall_home_list_item_more = convertView.findViewById(R.id.goldmall_home_list_item_more);
            holder.goldmall_home_list_item_more_tv = convertView.findViewById(R.id.goldmall_home_list_item_more_tv);
            holder.goldmall_home_list_item_more_iv = convertView.findViewById(R.id.goldmall_home_list_item_more_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        listBeanX = lists.get(position);
        listBeanXLists.put(position, listBeanX);
        // A missing color defaults to red and is written back into the bean.
        if (TextUtils.isEmpty(listBeanXLists.get(position).getColor())) {
            listBeanXLists.get(position).setColor("#ff0000");
        }

        int listcolor = 0;
        // isColor accepts only "#" followed by 3 or 6 hex digits. Anything else, including 8-digit
        // values with alpha, falls back to red.
        if (isColor(listBeanXLists.get(position).getColor())) {
            int legth = listBeanXLists.get(position).getColor().length();
            String color = listBeanXLists.get(position).getColor();
            if (legth == 4) {
                // expand shorthand "#rgb" to "#rrggbb"
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            // Example: "#f0a" reaches this line as "#ff00aa", while "#12ab34" is parsed unchanged.
            listcolor = Color.parseColor(color);
        } else {
            listcolor = Color.parseColor("#ff0000");
        }

        holder.goldmall_home_list_item_line.setBackgroundColor(listcolor);
        holder.goldmall_home_list_item_tv.setTextColor(listcolor);
        holder.goldmall_home_list_item_tv.setText(listBeanXLists.get(position).getTitle());

        if (listBeanXLists.get(position).getList() != null) {
            // A fresh grid adapter is built on every bind, so the grid is reloaded from the bean
            // each time the row comes into view.
            modGoldMallStyle1HomeGridAdapter = new ModGoldMallStyle1HomeGridAdapter(mContext, sign);
            adapterLists.put(position, modGoldMallStyle1HomeGridAdapter);
            holder.goldmall_home_list_item_gv.setAdapter(adapterLists.get(position));
            adapterLists.get(position).clearData();
            adapterLists.get(position).appendData(listBeanXLists.get(position).getList());

            // More than four entries shows the toggle and starts folded with a count of 4; four or
            // fewer hides the toggle and shows every entry. For example, 7 entries show 4 until
            // the row is expanded.
            if (listBeanXLists.get(position).getList().size() > 4) {
                // The position tag lets the click listener find this row's entries in the maps
                // after the view has been recycled.
                holder.goldmall_home_list_item_more.setTag(position);
                holder.goldmall_home_list_item_more.setVisibility(View.VISIBLE);
                //设置初始化伸缩
                listBeanMores.put(position, false);
                adapterLists.get(position).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                    @Override
                    public int setCount() {
                        return 4;
                    }
                });
                holder.goldmall_home_list_item_more_tv.setText("展开查看更多");
                holder.goldmall_home_list_item_more_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.modgoldmall_more));
                // The row starts folded, so the arrow drops the angle a fill-after rotation left.
                holder.goldmall_home_list_item_more_iv.clearAnimation();
            } else {
                adapterLists.get(position).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                    @Override
                    public int setCount() {
                        // The map is read on each call, so the count follows whichever bean that
                        // position holds when the grid asks.
                        return listBeanXLists.get(position).getList().size();
                    }
                });
                holder.goldmall_home_list_item_more.setVisibility(View.GONE);
            }
        } else {
            holder.goldmall_home_list_item_more.setVisibility(View.GONE);
        }

        //设置伸缩监听
        final ViewHolder finalHolder = holder;
        holder.goldmall_home_list_item_more.setOnClickListener(new OnClickEffectiveListener() {
            private Animation anim;
            @Override
            public void onClickEffective(View v) {


                final int clickPosition = (int) v.getTag();
                // Only rows marked foldable have an entry in listBeanMores; clicks on any other
                // row do nothing.
                if (listBeanMores.get(clickPosition) != null) {
                    // false means folded: the grid expands to the full size and the arrow turns
                    // from 0 to 180 degrees. true folds the grid back to 4 and turns the arrow
                    // from 180 to 360 degrees, which looks the same as 0.
                    if (!listBeanMores.get(clickPosition)) {
                        finalHolder.goldmall_home_list_item_more_tv.setText("收起");
                        if (listBeanXLists.get(clickPosition).getList() != null) {
                            adapterLists.get(clickPosition).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                                @Override
                                public int setCount() {
                                    return listBeanXLists.get(clickPosition).getList().size();
                                }
                            });
                            adapterLists.get(clickPosition).notifyDataSetChanged();
                        }
                        listBeanMores.put(clickPosition, true);
                        anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    } else {
                        finalHolder.goldmall_home_list_item_more_tv.setText("展开查看更多");
                        if (listBeanXLists.get(clickPosition).getList() != null) {
                            adapterLists.get(clickPosition).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                                @Override
                                public int setCount() {
                                    return 4;
                                }
                            });
                            adapterLists.get(clickPosition).notifyDataSetChanged();
                        }
                        listBeanMores.put(clickPosition, false);
                        anim = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    }
                    anim.setDuration(300);
                    // Fill-after holds the arrow at its end angle once the 300 ms rotation
                    // finishes.
                    anim.setFillAfter(true);
                    finalHolder.goldmall_home_list_item_more_iv.startAnimation(anim);
                }
            }
        });
        return convertView;
    }

    /**
     * 判断是否是合法的颜色值
     *
     * @param value 待测试值
     * @return 是否是合法的颜色值
     */
    public static boolean isColor(String value) {
        boolean result = false;
        Pattern pattern = null;
        Matcher matcher = null;
        // The pattern is compiled on every call, and the match must cover the whole string.
        pattern = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$");
        matcher = pattern.matcher(value);
        result = matcher.matches();
        return result;
    }

    /**
     * Stored on the row view with setTag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        View goldmall_home_list_item_line;
        TextView goldmall_home_list_item_tv;
        NoScrollGridView goldmall_home_list_item_gv;
        LinearLayout goldmall_home_list_item_more;
        TextView goldmall_home_list_item_more_tv;
        ImageView goldmall_home_list_item_more_iv;
    }
}
