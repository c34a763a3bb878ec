/*
 * Binds a list of SelectColumnBean columns with checkbox-style selection, an enter control for
 * opening a column, and optional highlighting of a search term. Selected ids live in two lists:
 * selectedids decides which icon is drawn, and ids is handed to callers. Both are seeded by the
 * constructor and changed together by clickEnter, which enforces maxCount and reports each change
 * through OnItemClickListener.count. Each row gets a rounded background chosen by whether it is
 * alone, first, last or in the middle. setSearchText takes effect on the next bind.
 */
package com.zenbefen.android.factory.tuji.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.SelectColumnBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectColumnAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * The same grey appears in getHtmlText's HTML for the unmatched text, and linkColor's blue is
     * the colour given there to the matched term.
     */
    private int textColor = 0xffa7abb1;
    private int linkColor = 0xff7ba4f9;
    private Context mContext;
    private List<String> selectedids = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means there is no limit on how many columns can be selected.
     */
    private int maxCount = -1;
    /**
     * When this is null or empty, only the plain name is shown, with no highlighting and no fname.
     */
    private String searchText;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public SelectColumnAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Each given id goes into both lists, so they start equal. A null or empty list starts with
     * nothing selected.
     */
    public SelectColumnAdapter(Context mContext, ArrayList<String> ids, int maxCount) {
        super(mContext);
        this.mContext = mContext;
        this.maxCount = maxCount;

        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                this.ids.add(ids.get(i));
                selectedids.add(ids.get(i));
            }
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_column_item2, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // The bean is read by adapter position, not by the position argument.
        final SelectColumnBean bean = (SelectColumnBean) items.get(holder.getAdapterPosition());
        Log.i("TAG", bean.toString());
        RelativeLayout content_rl = holder.retrieveView(R.id.content_rl);
        holder.setVisibility(R.id.column_bottom_line, View.VISIBLE);
        // Example with three items: position 0 gets the top-round background, 1 the middle one,
        // and 2 the bottom-round one with its divider hidden. A single item gets the plain
        // background and no divider.
        if (items.size() == 1) {
            content_rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_bg));
            holder.setVisibility(R.id.column_bottom_line, View.GONE);
        } else {
            if (position==0) {
                content_rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_top_round_bg));
            } else if (position == items.size() - 1) {
                holder.setVisibility(R.id.column_bottom_line, View.GONE);
                content_rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_bottom_round_bg));
            } else {
                content_rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_middle_round_bg));
            }
        }

        if (selectedids.contains(bean.getId())) {
            holder.setImageResource(R.id.column_iv, R.drawable.selection_selected);
        } else {
            holder.setImageResource(R.id.column_iv, R.drawable.selection_normal);
        }

        // Only an is_last of "1" hides the enter control; any other value shows it.
        if (TextUtils.equals("1", bean.getIs_last())) {
            holder.setVisibility(R.id.column_enter, View.GONE);
        } else {
            holder.setVisibility(R.id.column_enter, View.VISIBLE);
        }

        holder.setVisibility(R.id.column_iv, View.VISIBLE);
        // An is_last of "0" makes the selection icon INVISIBLE, which keeps its space so the
        // layout does not shift; any other value leaves the icon visible.
        if (bean.getIs_last().equals("0")) {
            holder.setVisibility(R.id.column_iv, View.INVISIBLE);
        }

        LinearLayout linearLayout = holder.retrieveView(R.id.column_hs_layout);
        // Holders are recycled, so the text views are rebuilt on each bind; without this removal,
        // names from earlier binds would pile up.
        linearLayout.removeAllViews();
        if (!TextUtils.isEmpty(searchText)) {
            String name;
            // fname is shown before the name, with the icon_more arrow, because hasEnter is true.
            if (!TextUtils.isEmpty(bean.getFname())) {

                TextView fText = getTextView(mContext, textColor, true, "");
                name = bean.getFname();
                // The contains check meets getHtmlText's precondition; text without the term is
                // set plainly.
                if (name.contains(searchText)) {
                    linearLayout.addView(getHtmlText(fText, bean.getFname()));
                } else {
                    fText.setText(name);
                    linearLayout.addView(fText);
                }
            }
            TextView text = getTextView(mContext, textColor, false, "");
            name = bean.getName();
            if (name.contains(searchText)) {
                linearLayout.addView(getHtmlText(text, name));
            } else {
                text.setText(name);
                linearLayout.addView(text);
            }
        } else {
            linearLayout.addView(getTextView(mContext, textColor, false, bean.getName()));
        }

        // Tapping the name area or the selection icon both toggle selection; only column_enter
        // calls enter.
        linearLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clickEnter(holder, bean);
            }
        });

        holder.retrieveView(R.id.column_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEnter(holder, bean);
            }
        });

        holder.setOnClickListener(R.id.column_enter, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.enter(bean);
                }
            }
        });
    }

    /**
     * Caller must ensure name contains searchText, since indexOf returning -1 would make substring
     * throw. Example: name "abcd", searchText "bc" gives before "a" and after "d".
     */
    public TextView getHtmlText(TextView tv, String name) {
        // Only the first match is highlighted; any later occurrence stays in the grey of after.
        int start = name.indexOf(searchText);
        String before = name.substring(0, start);
        String after = name.substring(start + searchText.length(), name.length());
        LogUtil.e("字符串 : " + start + " | " + before + " | " + after);
        String html = "<html>" + "<font color='#A7ABB1'>" + before + "</font>" + "<font color='#7BA4F9'>" + searchText + "</font>" + "<font color='#A7ABB1'>" + after + "</font>" + "</html>";
        tv.setText(Html.fromHtml(html));

        return tv;
    }

    /**
     * Toggles one bean. A selected bean is removed from both lists and reported with add false.
     * Otherwise, if the limit allows, the bean is added and reported with add true. The icon is
     * changed on this holder directly, without a refresh.
     */
    private void clickEnter(RVBaseViewHolder holder, SelectColumnBean bean) {
        if (selectedids.contains(bean.getId())) {
            selectedids.remove(bean.getId());
            holder.setImageResource(R.id.column_iv, R.drawable.selection_normal);
            ids.remove(bean.getId());
            if (onItemClickListener != null) {
                onItemClickListener.count(bean, false);
            }
        } else {
            // Example: with maxCount 3 and three selected, the toast shows and nothing changes.
            // With -1, the size test is never reached.
            if (maxCount == -1 || selectedids.size() != maxCount) {

                if (!selectedids.contains(bean.getId())) {
                    selectedids.add(bean.getId());
                }

                holder.setImageResource(R.id.column_iv, R.drawable.selection_selected);
                ids.add(bean.getId());
                if (onItemClickListener != null) {
                    onItemClickListener.count(bean, true);
                }
            } else {
                CustomToast.showToast(mContext, "最多可选" + maxCount + "个栏目");
            }
        }

    }

    /**
     * Both lists are cleared before they are replaced, so a list a caller already got from getIds
     * is emptied as well. No refresh is made, so the icons change only when rows rebind.
     */
    public void clearSelect() {
        ids.clear();
        ids = new ArrayList<>();
        selectedids.clear();
        selectedids = new ArrayList<>();
    }

    /**
     * Returns the live list, so later taps and clearSelect change what the caller holds.
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * Callers pass "" when they set the text afterwards, as both search branches do.
     */
    public TextView getTextView(Context context, int color, boolean hasEnter, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(color);

        textView.setText(text);
        textView.setPadding(Util.toDip(2f), 0, Util.toDip(2f), 0);
        if (hasEnter) {
            textView.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.icon_more), null);
            Util.setCompoundDrawables(textView, Util.toDip(8), Util.toDip(12), 2);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
        return textView;
    }

    /**
     * enter fires from the column_enter control. count fires after each accepted toggle, with add
     * telling whether the bean was selected or deselected.
     */
    public interface OnItemClickListener {

        public void enter(SelectColumnBean bean);

        public void count(SelectColumnBean bean, boolean add);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
