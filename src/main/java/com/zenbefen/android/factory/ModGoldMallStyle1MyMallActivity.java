/*
 * Shows the signed-in user's gold mall page: a header with name, avatar and balance taken from
 * Variable, links to address management and to an earning guide, and a two-tab pager of order
 * lists. onCreate fills the header and builds the pager. initView then gives each tab its own
 * ListViewLayout and adapter, with this activity as load callback, and onCreate loads the first
 * tab. Refresh and paging both go through onLoadMore, which picks the request type from
 * currentPosition, the tab index that the pager updates on each page change. The row adapter also
 * reads currentPosition to fill each row's status text.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallMyMallBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the DataLoadListener for every tab list, so pull-to-refresh and load-more on either tab
 * call back into onLoadMore here.
 */
public class ModGoldMallStyle1MyMallActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * views and listViews hold the same ListViewLayout objects in tab order; views is handed to
     * the pager, while listViews is indexed by currentPosition.
     */
    private List<View> views;
    private List<ListViewLayout> listViews;
    private MyDataList pagerView;
    private LinearLayout mActivity_mod_gold_mall_style1_my_mall;
    private TextView mModgoldmallstyle1mymall_header_title;
    private TextView mModgoldmallstyle1mymall_header_mymall_totalgold;
    private LinearLayout mModgoldmallstyle1mymall_header_mymall;
    private LinearLayout mModgoldmallstyle1mymall_header_makegold;
    private LinearLayout mModgoldmallstyle1mymall_list_layout;
    private RoundImageView mModgoldmallstyle1mymall_header_img;
    private LinearLayout mModgoldmallstyle1mymall_header_address;
    /**
     * Index of the tab on screen. It starts at 0, so the first load in onCreate targets the first
     * tab, and onPageSelected updates it before the newly shown tab loads.
     */
    private int currentPosition;
    private ModGoldMallStyle1MyMallListAdapter modGoldMallStyle1MyMallListAdapter;
    /**
     * Last parsed response, overwritten by every successful request from either tab.
     */
    private GoldMallMyMallBean jsonMyMallBean;
    private int avatarWidth;
    private int avatarHeight;
    /**
     * Currency label read from module config under attrs/goldMallCurrencyUnit, defaulting to 积分;
     * it is appended to the balance, the cost text and the earn labels.
     */
    private String goldMallCurrencyUnit;
    private TextView about_jf_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mod_gold_mall_style1_my_mall);
        actionBar.setTitle(Util.getString(R.string.info_mymall_tv));
        goldMallCurrencyUnit = ConfigureUtils.getMultiValue(module_data, "attrs/goldMallCurrencyUnit", "积分");
        mActivity_mod_gold_mall_style1_my_mall = findViewById(R.id.activity_mod_gold_mall_style1_my_mall);
        mModgoldmallstyle1mymall_header_img = findViewById(R.id.modgoldmallstyle1mymall_header_img);
        mModgoldmallstyle1mymall_header_title = findViewById(R.id.modgoldmallstyle1mymall_header_title);
        mModgoldmallstyle1mymall_header_mymall_totalgold = findViewById(R.id.modgoldmallstyle1mymall_header_mymall_totalgold);
        mModgoldmallstyle1mymall_header_mymall = findViewById(R.id.modgoldmallstyle1mymall_header_mymall);
        mModgoldmallstyle1mymall_header_makegold = findViewById(R.id.modgoldmallstyle1mymall_header_makegold);
        mModgoldmallstyle1mymall_header_address = findViewById(R.id.modgoldmallstyle1mymall_header_address);
        about_jf_tv = findViewById(R.id.about_jf_tv);
        about_jf_tv.setText("如何赚" + goldMallCurrencyUnit);
        // Square avatar sized at 16% of Variable.WIDTH; for example, a width of 1080 gives 172
        // (172.8 truncated). The new params replace the layout params from the XML.
        avatarWidth = (int) (Variable.WIDTH * 0.16);
        avatarHeight = avatarWidth;
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarWidth, avatarHeight);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mModgoldmallstyle1mymall_header_img.setLayoutParams(avatarParams);
        //监听
        mModgoldmallstyle1mymall_header_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address management page through Go2Util under this module's sign.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1AddressManage", null), "", "", null);
            }
        });
        // The header values are read once here; nothing in this class refreshes them later.
        setData();
        // 初始化Tab及其引导页面。

        mModgoldmallstyle1mymall_list_layout = findViewById(R.id.modgoldmallstyle1mymall_list_layout);

        // The pager must exist before initView, which hands it the tab views and tags.
        pagerView = new MyDataList(mContext, 0, module_data, actionBar);
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        mModgoldmallstyle1mymall_list_layout.addView(pagerView);
        initView();
        // Tabs exist only after initView. The first tab is loaded with isRefresh true while
        // currentPosition is still 0, so its adapter is cleared and its refresh time updated on
        // success.
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);
        }
        mModgoldmallstyle1mymall_header_makegold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The earning-guide button does nothing when api_data has no jfmall_strategy URL.
                // Otherwise it opens the About page with ABOUT_TYPE 7, the URL and a title built
                // from the currency unit.
                String url = ConfigureUtils.getUrl(api_data, "jfmall_strategy");
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ABOUT_TYPE", "7");
                    bundle.putString("url", url);
                    bundle.putString("about_title", "如何赚取"+goldMallCurrencyUnit);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), null, null, bundle);
                }
            }
        });

    }

    /**
     * Fills the header from global Variable values: the user name, then the balance followed by
     * the unit (120 and 积分 give "120积分"). The avatar goes to ImageLoaderUtil with the default
     * avatar drawable and the square avatar size.
     */
    private void setData() {
        mModgoldmallstyle1mymall_header_title.setText(Variable.SETTING_USER_NAME);
        mModgoldmallstyle1mymall_header_mymall_totalgold.setText(Variable.GOLD_OR_JIFEN + goldMallCurrencyUnit);
        ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, mModgoldmallstyle1mymall_header_img, R.drawable.user_icon_login_avatar_default, avatarWidth, avatarHeight);
    }

    /**
     * 设置tag和adpter
     */
    private void initView() {

        // The tab data carry 1 and 2, matching the type values that onLoadMore sends for positions
        // 0 and 1.
        ArrayList<TabData> tags = new ArrayList<TabData>();
        tags.add(new TabData(Util.getString(R.string.mymall_exchange), 1));
        tags.add(new TabData(Util.getString(R.string.mymall_purchase), 2));
        // The column height comes from config, defaulting to 35; it is converted with Util.toDip
        // and passed to each list's init.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        views = new ArrayList<View>();
        listViews = new ArrayList<>();
        // Each tab gets its own ListViewLayout and adapter instance, so the tabs keep separate
        // rows; the adapter field ends up holding the one created last.
        for (int i = 0; i < tags.size(); i++) {
            ListViewLayout listView = new ListViewLayout(mContext, null);
            listView.getmRequestLayout().setVisibility(View.VISIBLE);
            listView.setBackgroundResource(R.color.mymold_background);
            listView.getListView().init(Util.toDip(columnHeight), 8);
            listView.setListLoadCall(this);
            modGoldMallStyle1MyMallListAdapter = new ModGoldMallStyle1MyMallListAdapter();
            listView.setAdapter(modGoldMallStyle1MyMallListAdapter);
            listView.setTabData(tags.get(i));
            listView.getListView().setPullRefreshEnable(true);
            // Load-more starts disabled; onLoadMore turns it on only after receiving a page of 20
            // or more rows.
            listView.getListView().setPullLoadEnable(false);
            listViews.add(listView);
            views.add(listView);
        }
        // The views are set before the column bar shows the same tags list, so tab i pairs with
        // view i.
        pagerView.setViews(views);
        pagerView.getCompColumnBarBase().setMinimumHeight(Util.toDip(100f));
        pagerView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
    }

    @Override
    protected void left2Right() {
        // The swipe closes the activity only when the column bar sits on position 0. On any other
        // tab, or before pagerView exists, the gesture is ignored.
        if (pagerView == null || !pagerView.isNonLeftView()) {
            return;
        }
        super.left2Right();// 左->右滑动结束当前activity
    }

    /**
     * Pager subclass that keeps currentPosition in step with the selected tab and calls firstLoad
     * on the list just shown.
     */
    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // currentPosition is set before firstLoad, so any onLoadMore call that firstLoad
            // triggers builds the URL for the new tab.
            currentPosition = position;
            listViews.get(currentPosition).firstLoad();
        }

        public boolean isNonLeftView() {
            return getCompColumnBarBase().getPosition() == 0;
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        String url = null;
        final DataListAdapter adapter = xListLayout.getAdapter();

        int offset = 0;

        if (!isRefresh)
            offset = xListLayout.getAdapter().getCount();
        switch (currentPosition) {
            case 0:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_order_show") + "&offset=" + offset + "&count=20&type=1";
                break;
            case 1:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_order_show") + "&offset=" + offset + "&count=20&type=2";
                break;
            default:
                break;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // Invalid data on a refresh shows the no-data toast and the failure state; on
                    // load-more it returns silently. Either way, finally still calls
                    // showData(true).
                    if (!ValidateHelper.isValidData(mActivity, json)) {
                        if (isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                            xListLayout.showFailure();
                        }
                        return;
                    }
                    jsonMyMallBean = JsonUtil.getJsonBean(json, GoldMallMyMallBean.class);
                    ArrayList<GoldMallMyMallBean.ListBean> jsonMyMallList = jsonMyMallBean.getList();
                    // A missing list toasts no_more_data on load-more or no_data on refresh, and
                    // the existing rows stay as they are.
                    if (jsonMyMallList == null) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                        }
                    } else {
                        // Old rows are cleared only after a valid list arrives, so a failed
                        // refresh keeps the previous rows.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();//表示刷新成功
                        }
                        if (jsonMyMallList != null) {
                            adapter.appendData(jsonMyMallList);
                            // A page shorter than 20 counts as the last one and turns load-more
                            // off. Exactly 20 leaves it on, so the next call may return an empty
                            // or null list.
                            xListLayout.setPullLoadEnable(jsonMyMallList.size() >= 20);
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时仍由 finally 显示列表; the failure is reported as no data.
                    CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                } finally {
                    // finally also runs after the early return above, so every success callback
                    // ends with showData(true).
                    xListLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // A request failure always shows the failure state. The toast appears only when
                // Util.isConnected reports a connection.
                xListLayout.showFailure();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }

    /**
     * Holds one tab's rows in myMallList; clearData and appendData both call notifyDataSetChanged
     * so the list redraws.
     */
    private class ModGoldMallStyle1MyMallListAdapter extends DataListAdapter {

        private String module_id = "";

        private ArrayList<GoldMallMyMallBean.ListBean> myMallList = new ArrayList<GoldMallMyMallBean.ListBean>();
        //在设置图片的长和宽
        private int width = (int) (Variable.WIDTH * 0.19);
        /**
         * The item image is square at 19% of Variable.WIDTH; for example, 1080 gives 205. The same
         * size goes to the layout params and the image loader.
         */
        private int height = width;

        public ModGoldMallStyle1MyMallListAdapter() {
        }

        @Override
        public void clearData() {
            myMallList.clear();
            notifyDataSetChanged();
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void appendData(ArrayList data) {
            // addAll keeps earlier rows, so each page lands after the previous ones; this is why
            // onLoadMore uses getCount as the offset.
            myMallList.addAll(data);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return myMallList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflation and view lookup happen only for a new row. The holder is stored in the
            // view's tag and reused when the list recycles the row, and the image size is set once
            // at inflation.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.goldmall_mymall_listview_item, null);
                viewHolder.mModgoldmallstyle1mymall_listview_item = view.findViewById(R.id.modgoldmallstyle1mymall_listview_item);
                viewHolder.mModgoldmallstyle1mymall_listview_item_time = view.findViewById(R.id.modgoldmallstyle1mymall_listview_item_time);
                viewHolder.mModgoldmallstyle1mymall_listview_item_set = view.findViewById(R.id.modgoldmallstyle1mymall_listview_item_set);
                viewHolder.mModgoldmallstyle1mymall_listview_item_img = view.findViewById(R.id.modgoldmallstyle1mymall_listview_item_img);
                viewHolder.mModgoldmallstyle1mymall_listview_item_goodsname = view.findViewById(R.id.modgoldmallstyle1mymall_listview_item_goodsname);
                viewHolder.mModgoldmallstyle1mymall_listview_item_goodsgolds = view.findViewById(R.id.modgoldmallstyle1mymall_listview_item_goodsgolds);
                viewHolder.mModgoldmallstyle1mymall_listview_item_goodsprice = view.findViewById(R.id.modgoldmallstyle1mymall_listview_item_goodsprice);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                viewHolder.mModgoldmallstyle1mymall_listview_item_img.setLayoutParams(params);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final GoldMallMyMallBean.ListBean myMallBean = myMallList.get(position);
            // The status text follows currentPosition, the tab on screen, rather than the tab that
            // owns this adapter.
            switch (currentPosition) {
                case 0:
                    module_id = "1";
                    viewHolder.mModgoldmallstyle1mymall_listview_item_set.setText(myMallBean.getOrderStatusText());
                    break;
                case 1:
                    module_id = "2";
                    viewHolder.mModgoldmallstyle1mymall_listview_item_set.setText(myMallBean.getOrderStatusText());
                    break;
                case 2:
                    module_id = "3";
                    break;
            }

            viewHolder.mModgoldmallstyle1mymall_listview_item_goodsname.setText(myMallBean.getTitle());
            // The cost text is built as "￥", totalCost, then the unit; for example, 100 and 积分
            // give "￥100积分".
            viewHolder.mModgoldmallstyle1mymall_listview_item_goodsgolds.setText("￥" + String.valueOf(myMallBean.getTotalCost()) + goldMallCurrencyUnit);
            // The cash part is shown only when the order has a price, as "+price元" after the gold
            // cost; a recycled row is cleared otherwise.
            if (!ModGoldMallUtil.isEmpty(myMallBean.getTotalPrice())) {
                viewHolder.mModgoldmallstyle1mymall_listview_item_goodsprice.setText("+" + myMallBean.getTotalPrice() + "元");
            } else {
                viewHolder.mModgoldmallstyle1mymall_listview_item_goodsprice.setText("");
            }
            // Each bean must carry an indexpic object, since getUrl is called on it directly; an
            // empty URL starts no image load.
            if (!TextUtils.isEmpty(myMallBean.getIndexpic().getUrl())) {
                ImageLoaderUtil.loadingImg(mContext, myMallBean.getIndexpic().getUrl(), viewHolder.mModgoldmallstyle1mymall_listview_item_img, 0, width, height);
            }
            if (!TextUtils.isEmpty(myMallBean.getOrderTime())) {
                // The order time is taken as seconds, and appending "000" turns it into
                // milliseconds before parsing ("1500000000" becomes 1500000000000L). It is
                // formatted in the default time zone. A non-numeric value makes parseLong throw
                // NumberFormatException.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format((new Date(Long.parseLong(myMallBean.getOrderTime()+"000"))));
                viewHolder.mModgoldmallstyle1mymall_listview_item_time.setText(time);
            } else {
                viewHolder.mModgoldmallstyle1mymall_listview_item_time.setText("");
            }
            // The listener is set again on every bind so a click uses this row's bean; it opens
            // the order detail page with orderID set to the order number.
            viewHolder.mModgoldmallstyle1mymall_listview_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderID", myMallBean.getOrderNumber());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1OrderDetail", null), "", "", bundle);

                }
            });
            return view;
        }

    }

    /**
     * Caches a row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        LinearLayout mModgoldmallstyle1mymall_listview_item;
        TextView mModgoldmallstyle1mymall_listview_item_time;
        TextView mModgoldmallstyle1mymall_listview_item_set;
        RoundImageView mModgoldmallstyle1mymall_listview_item_img;
        TextView mModgoldmallstyle1mymall_listview_item_goodsname;
        TextView mModgoldmallstyle1mymall_listview_item_goodsgolds;
        TextView mModgoldmallstyle1mymall_listview_item_goodsprice;
    }
}
