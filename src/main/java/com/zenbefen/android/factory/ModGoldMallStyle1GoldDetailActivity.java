/*
 * Shows the user's point history in three tabs, labelled from the all, income and output string
 * resources, each a pull-to-refresh list fed by one paged API. onCreate reads the currency unit
 * from module_data, binds the header views and builds a SimplePagerView subclass whose three
 * ListViewLayout pages each own an adapter, then loads the first tab. Selecting a tab stores its
 * index in currentPosition, and onLoadMore reads that index to choose the bill filter for the
 * request. Responses arrive in pages of 20, and the adapter shows each record with a sign and
 * colour chosen by its operation.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallGoldDetailsBean;
import com.zenbefen.android.factory.bean.GoldMallGoldDetailsListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分明细
 *
 */
public class ModGoldMallStyle1GoldDetailActivity extends BaseSimpleActivity implements  DataLoadListener {

    private LinearLayout mActivity_mod_gold_mall_style1_gold_details;
    private RoundImageView mModgoldmallstyle1golddetails_img;
    private TextView mModgoldmallstyle1golddetails_tv;
    private TextView mModgoldmallstyle1golddetails_gold_num;
    private TextView mModgoldmallstyle1golddetails_gold_use_help;
    private LinearLayout mModgoldmallstyle1_goldd_etails_list_layout;
    private String  goldMallCurrencyUnit ; //金币积分单位
    /**
     * Holds the last parsed response; it is overwritten on every successful request and read only
     * inside the success callback.
     */
    private GoldMallGoldDetailsBean jsonGoldDetailsBean;

    private MyDataList pagerView;
    private List<View> views;
    /**
     * Holds the same three layouts as views, in tab order, so index i matches tab position i and
     * the currentPosition used by onLoadMore and onPageSelected.
     */
    private List<ListViewLayout> listViews;

    /**
     * Index of the selected tab, from 0 to 2; it starts at 0, so the load in onCreate fetches the
     * all tab with bill=0.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_gold_details);

        // "积分" is passed as the default unit; the unit is reused in the title, the header label
        // and every list row.
        goldMallCurrencyUnit = ConfigureUtils.getMultiValue(module_data, "attrs/goldMallCurrencyUnit", "积分");

        // The title is the resource text followed by the unit, for example the string plus "积分".
        actionBar.setTitle(ResourceUtils.getString(R.string.goldmall_header_mymalltv02)+goldMallCurrencyUnit);

        mActivity_mod_gold_mall_style1_gold_details = findViewById(R.id.activity_mod_gold_mall_style1_gold_details);
        mModgoldmallstyle1golddetails_img = findViewById(R.id.modgoldmallstyle1golddetails_img);
        mModgoldmallstyle1golddetails_tv = findViewById(R.id.modgoldmallstyle1golddetails_tv);
        mModgoldmallstyle1golddetails_tv.setText(goldMallCurrencyUnit);
        mModgoldmallstyle1golddetails_gold_num = findViewById(R.id.modgoldmallstyle1golddetails_gold_num);
        mModgoldmallstyle1golddetails_gold_use_help = findViewById(R.id.modgoldmallstyle1golddetails_gold_use_help);
        mModgoldmallstyle1_goldd_etails_list_layout = findViewById(R.id.modgoldmallstyle1_goldd_etails_list_layout);
        mModgoldmallstyle1golddetails_gold_num.setText(Variable.GOLD_OR_JIFEN);
        pagerView = new MyDataList(mContext, 0, module_data,actionBar);
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        // The pager is added to the container before initView gives it its pages.
        mModgoldmallstyle1_goldd_etails_list_layout.addView(pagerView);
        // initView has to run before the load below because it creates listViews; if it did not,
        // the guard would skip the first load.
        initView();

        // Starts a refresh of the list at currentPosition, which is the first tab at this point,
        // with offset 0.
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);
        }
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        ArrayList<TabData> tags = new ArrayList<>();
        // The second TabData argument numbers the tabs 1 to 3, but onLoadMore takes its bill value
        // from currentPosition (0 to 2), not from this number.
        tags.add(new TabData(Util.getString(R.string.golddetails_all), 1));
        tags.add(new TabData(Util.getString(R.string.golddetails_income), 2));
        tags.add(new TabData(Util.getString(R.string.golddetails_output), 3));

        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 45);

        views = new ArrayList<>();
        listViews = new ArrayList<>();

        // Builds one list per tab, each with its own adapter, so the rows and paging offset of one
        // tab never mix with another's.
        for (int i = 0; i < tags.size(); i++) {
            ListViewLayout listView = new ListViewLayout(mContext, null);
            listView.getmRequestLayout().setVisibility(View.VISIBLE);
            listView.setBackgroundResource(R.color.mymold_background);
            listView.getListView().init(Util.toDip(columnHeight),8);
            // Load callbacks for every list come back to this activity's onLoadMore.
            listView.setListLoadCall(this);
            ModGoldMallStyle1GoldDetailsListAdapter mAdapter = new ModGoldMallStyle1GoldDetailsListAdapter();
            listView.setAdapter(mAdapter);
            listView.setTabData(tags.get(i));
            listView.getListView().setPullRefreshEnable(true);
            // Loading more stays off until a response returns a full page of 20 rows.
            listView.getListView().setPullLoadEnable(false);
            listViews.add(listView);
            views.add(listView);

        }
        pagerView.setViews(views);
        pagerView.getCompColumnBarBase().setMinimumHeight(Util.toDip(100.0F));
        // The column bar is labelled from the same tags list used to build the pages, so tab i
        // matches page i.
        pagerView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
    }

    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId,Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }

        /**
         * True only while the column bar sits on its first tab.
         */
        public boolean isNonLeftView() {
            return getCompColumnBarBase().getPosition() == 0;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // currentPosition is updated before firstLoad so that any request it starts is built
            // with the new tab's bill value.
            currentPosition = position;
            listViews.get(currentPosition).firstLoad();
        }

    }

 @Override
    protected void left2Right() {
        // The inherited left2Right only runs on the first tab; on the other tabs the call does
        // nothing.
        if (pagerView != null && pagerView.isNonLeftView())
        super.left2Right();
        }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh asks from offset 0; loading more continues after the rows already shown, for
        // example offset=40 when the adapter holds 40 rows.
        int offset = 0;
        if (!isRefresh) {
            offset = xListLayout.getAdapter().getCount();
        }

        String url = null;
        // The three cases differ only in bill, 0, 1 or 2, matching the tab index; any other index
        // leaves url null.
        switch (currentPosition) {
            case 0:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_credit_show")+"&offset=" + offset + "&count=" + 20 + "&bill=" + 0 ;
                break;
            case 1:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_credit_show")+"&offset=" + offset + "&count=" + 20 + "&bill=" + 1 ;
                break;
            case 2:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_credit_show")+"&offset=" + offset + "&count=" + 20 + "&bill=" + 2 ;
                break;
            default:
                break;
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {

                    // Invalid data gets a toast and the failure view only on refresh; on load-more
                    // it returns quietly, though the finally block still calls showData.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                            xListLayout.showFailure();
                        }
                        return;
                    }
                    jsonGoldDetailsBean = JsonUtil.getJsonBean(response, GoldMallGoldDetailsBean.class);
                    ArrayList<GoldMallGoldDetailsListBean> jsonGoldDetailsList = jsonGoldDetailsBean.getList();
                     // A missing list leaves the adapter untouched and shows no_more_data when
                     // paging, or no_data on refresh.
                     if(jsonGoldDetailsList==null){
                    if (!isRefresh) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_data), 0);
                    }
                }else{
                    if (isRefresh) {
                        // Clearing before appending makes a refresh replace the rows rather than
                        // add to them.
                        adapter.clearData();
                        xListLayout.updateRefreshTime();
                    }

                    if (jsonGoldDetailsList != null) {
                        adapter.appendData(jsonGoldDetailsList);
                        // A full page means more may follow: 20 rows turn loading more on, while 7
                        // rows turn it off.
                        xListLayout.setPullLoadEnable(jsonGoldDetailsList.size() >= 20);
                    }
                }
                } catch (Exception e) {
                    // A parse or render failure is only logged; the finally block still switches
                    // the list to its data state.
                    e.printStackTrace();
                } finally {
                    xListLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {

                    // Any request error shows the failure view, whether the call was a refresh or
                    // load-more.
                    xListLayout.showFailure();

                // The connection-error toast appears only while the device reports a connection.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

/**
 * Caches one row's three text views so recycled rows skip findViewById.
 */
class ViewHolder{
    TextView mGoldmall_golddetails_item_name;
    TextView mGoldmall_golddetails_item_time;
    TextView mGoldmall_golddetails_item_num;

}

    private class ModGoldMallStyle1GoldDetailsListAdapter extends DataListAdapter {

        private String module_id = "";
        /**
         * Backing rows for one tab; only clearData and appendData change it, and both call
         * notifyDataSetChanged so the list redraws.
         */
        private ArrayList<GoldMallGoldDetailsListBean> goldDetailsList = new ArrayList<>();

        public void clearData() {
            goldDetailsList.clear();
            notifyDataSetChanged();
        }

        /**
         * appendList is raw-typed, but getView reads its elements as GoldMallGoldDetailsListBean,
         * so callers must pass lists of that type.
         */
        public void appendData(ArrayList appendList) {
            goldDetailsList.addAll(appendList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return goldDetailsList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder stored as the tag only when no recycled view is
            // offered.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.goldmall_golddetails_listview_item, null);
                holder = new ViewHolder();

                holder.mGoldmall_golddetails_item_name = convertView.findViewById(R.id.goldmall_golddetails_item_name);// 名称
                holder.mGoldmall_golddetails_item_time = convertView.findViewById(R.id.goldmall_golddetails_item_time);// 时间
                holder.mGoldmall_golddetails_item_num = convertView.findViewById(R.id.goldmall_golddetails_item_num);// 分值

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

                GoldMallGoldDetailsListBean goldBean = goldDetailsList.get(position);

                holder.mGoldmall_golddetails_item_name.setText(goldBean.getTitle()); //活动内容
                holder.mGoldmall_golddetails_item_time.setText(goldBean.getOperation_time());//日期时间
                // The constant-first equals also handles a null operation, which falls to the else
                // branch.
                if ("add".equals(goldBean.getOperation())){
                // An "add" record gets a plus sign and the gold colour, for example credit 10 with
                // unit "积分" shows "+10积分".
                holder.mGoldmall_golddetails_item_num.setText("+" + String.valueOf(goldBean.getCredit_detail().getCredit1())+goldMallCurrencyUnit);//积分
                holder.mGoldmall_golddetails_item_num.setTextColor(mContext.getResources().getColor(R.color.gold_color));
                }else {
                    // Every other record shows the value as it comes, with no sign added, in the
                    // main mall colour.
                    holder.mGoldmall_golddetails_item_num.setText(String.valueOf(goldBean.getCredit_detail().getCredit1())+goldMallCurrencyUnit);//积分
                    holder.mGoldmall_golddetails_item_num.setTextColor(mContext.getResources().getColor(R.color.goldmall_main_color));
                }

            return convertView;
        }
    }

}
