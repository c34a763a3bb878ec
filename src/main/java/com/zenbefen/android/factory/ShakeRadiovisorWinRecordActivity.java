/*
 * Shows the signed-in user's prize-win records as a timeline list loaded from the configured
 * "my_win_record" API, paged by offset. onCreate inflates the layout, applies configured colours
 * and the detail route name, registers with LoginUtil, builds the list in initView, then starts a
 * refreshing load through onLoadMore. Each successful response is parsed into ShakeRadiovisorBean
 * items, which replace (on refresh) or extend the adapter's data. RecordAdapter renders each bean
 * with its date, picture, status badge and validity text. Rows judged clickable open a detail page
 * for the bean's id.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ShakeRadiovisorWinRecordActivity extends BaseSimpleActivity implements DataLoadListener {

    private View mContentView;
    private RecordAdapter recordAdapter;
    private ListViewLayout listViewLayout;
    private ArrayList<ShakeRadiovisorBean> dataBean;

    /**
     * Default route name for the detail page. onCreate replaces it with the module's configured
     * value, and the row click handler joins it with sign.
     */
    private String shakeRadiovisorWinInfoDetail = "ShakeRadiovisorWinningInformation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates only when no view exists yet, so an existing content view is reused.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        }

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        // The field's current value is the fallback when the configuration has no
        // ShakeRadiovisorWinInfoDetail entry.
        shakeRadiovisorWinInfoDetail = ConfigureUtils.getMultiValue(module_data,"attrs/ShakeRadiovisorWinInfoDetail",shakeRadiovisorWinInfoDetail);


        // Paired with the unregister in onDestroy. Removing either side leaves the registration
        // unbalanced.
        LoginUtil.getInstance(mContext).register(this);
        setContentView(mContentView);
        initBaseViews(mContentView);
        // Must run before onLoadMore, which reads recordAdapter and listViewLayout and would hit
        // nulls otherwise.
        initView();
        onLoadMore(listViewLayout, true);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("中奖记录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @SuppressLint("NewApi")
    private void initView() {

        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);

        recordAdapter = new RecordAdapter(mContext);
        listViewLayout.setAdapter(recordAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more starts disabled. onLoadMore turns it on only after a page of at least 5
        // records arrives.
        listViewLayout.getListView().setPullLoadEnable(false);

        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * Binds the adapter's items to reusable row views, one ShakeRadiovisorBean per row. The badge,
     * text and clickability of each row are chosen from the bean's id, status and type.
     */
    class RecordAdapter extends DataListAdapter {

        private Context mContext;

        public RecordAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;

            // New rows are inflated and their child views cached in a RecordViewHolder kept as the
            // view tag. Recycled rows fetch the holder back from the tag instead of searching the
            // tree again.
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.shake_tickets_list_item, null);
                holder.item_time_ll = convertView.findViewById(R.id.item_time_ll);
                holder.item_time1 = convertView.findViewById(R.id.item_time1);
                holder.item_time2 = convertView.findViewById(R.id.item_time2);
                holder.item_line_ll = convertView.findViewById(R.id.item_line_ll);
                holder.item_line_top = convertView.findViewById(R.id.item_line_top);
                holder.item_line_center = convertView.findViewById(R.id.item_line_center);
                holder.item_line_bottom = convertView.findViewById(R.id.item_line_bottom);
                holder.item_content_main_rl = convertView.findViewById(R.id.item_content_main_rl);
                holder.item_content_ll = convertView.findViewById(R.id.item_content_ll);
                holder.item_content_title = convertView.findViewById(R.id.item_content_title);
                holder.item_content_brief = convertView.findViewById(R.id.item_content_brief);
                holder.item_imgs_rl = convertView.findViewById(R.id.item_imgs_rl);
                holder.item_img = convertView.findViewById(R.id.item_img);
                holder.item_img_state = convertView.findViewById(R.id.item_img_state);
                holder.item_content_bottom_line = convertView.findViewById(R.id.item_content_bottom_line);
                holder.item_shade = convertView.findViewById(R.id.item_shade);

                convertView.setBackgroundColor(Color.WHITE);
                convertView.setTag(holder);

            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            final ShakeRadiovisorBean bean = (ShakeRadiovisorBean) items.get(position);


            // Hides the connector above the first row so the timeline starts at the top item. Both
            // branches are needed because a recycled first-row view may later be shown at another
            // position.
            if (position == 0) {
                holder.item_line_top.setVisibility(View.INVISIBLE);
            } else {
                holder.item_line_top.setVisibility(View.VISIBLE);
            }

            holder.item_content_title.setText(bean.getTitle());

            // A null picture address falls back to the default logo, which also overwrites any
            // image left on a recycled row.
            if (bean.getIndexpic() != null) {

                ShakeRadiovisorUtils.loadImage(mContext, bean.getIndexpic(), holder.item_img,
                        Util.toDip(80), Util.toDip(60),
                        0);

            } else {
                ThemeUtil.setImageResource(mContext, holder.item_img, R.drawable.default_logo_50);

            }

            try {
                // create_time is in seconds, and appending "000" turns it into milliseconds as
                // text, e.g. "1700000000" becomes "1700000000000".
                String create_time = bean.getCreate_time() + "000";
                long time = Long.parseLong(create_time);
                // The pattern has one space, so splitting yields the date and the time, e.g.
                // "03/05 14:20" gives "03/05" and "14:20".
                String time_f = DataConvertUtil.timestampToString(time, "MM/dd HH:mm");


                // Both dates are compared as yyyyMMdd strings. A record from the current day shows
                // the word "today" instead of its month/day.
                String now_date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());//当前时间
                String today_date = DataConvertUtil.timestampToString(time, "yyyyMMdd");

                if (TextUtils.equals(now_date, today_date)) {
                    // 如果是今天则显示成 今天
                    holder.item_time1.setText("今天");
                } else {
                    holder.item_time1.setText(time_f.split(" ")[0]);
                }
                holder.item_time2.setText(time_f.split(" ")[1]);
            } catch (Exception e) {
                // A missing or non-numeric create_time (null becomes "null000") fails to parse.
                // Both labels are then cleared so a recycled row does not keep the previous
                // record's time.
                e.printStackTrace();
                holder.item_time1.setText("");
                holder.item_time2.setText("");
            }

            String use_status = bean.getUser_status();// 使用状态0:未使用1:已使用2：已过期
            String type = bean.getType();// 1:用券券；2：领取码3实物
            String validity_period = bean.getValidity_period();

            String use_time_f = "";
            // An empty value or "0" means no validity date. use_time_f then stays empty, and that
            // later hides the brief line.
            if (!TextUtils.isEmpty(validity_period) && !TextUtils.equals("0", validity_period)) {
                try {
                    String validity_time = validity_period + "000";
                    long time = Long.parseLong(validity_time);
                    use_time_f = DataConvertUtil.timestampToString(time, "yyyy年MM月dd日");
                } catch (Exception e) {
                    use_time_f = "";
                    e.printStackTrace();
                }
            }

            // Restores visibility first because branches below hide these views, and recycled rows
            // would otherwise stay hidden.
            holder.item_content_brief.setVisibility(View.VISIBLE);
            holder.item_img_state.setVisibility(View.VISIBLE);

            boolean can_click = true;

            // A bean without an id is not clickable, shows the pending-issue text, and has neither
            // shade nor status badge.
            if (TextUtils.isEmpty(bean.getId())) {
                // 什么都没中的时候 不可点击
                can_click = false;
                holder.item_content_brief.setText("等待发放");
                holder.item_shade.setVisibility(View.GONE);
                holder.item_img_state.setVisibility(View.GONE);

            } else if (TextUtils.equals("2", use_status)) {
                // Expired records (status "2") stay clickable but get the shade and the expired
                // badge. Types 1 and 2 show their date text when one exists, and any other type
                // hides the brief.
                can_click = true;
                // 已过期,显示蒙板
                holder.item_shade.setVisibility(View.VISIBLE);
                //已过期
                ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_expired);

                if (TextUtils.equals("1", type)) {

                    // 使用有效期
                    if (!TextUtils.isEmpty(use_time_f)) {
                        holder.item_content_brief.setText("使用有效期" + use_time_f);
                    } else {
                        holder.item_content_brief.setVisibility(View.GONE);
                    }

                } else if (TextUtils.equals("2", type)) {

                    if (!TextUtils.isEmpty(use_time_f)) {
                        holder.item_content_brief.setText("领取截止时间" + use_time_f);
                    } else {
                        holder.item_content_brief.setVisibility(View.GONE);
                    }

                } else {
                    holder.item_content_brief.setVisibility(View.GONE);
                }

            } else {

                // Clears a shade that a recycled row may still show from an expired record.
                holder.item_shade.setVisibility(View.GONE);

                // Status "1": type 1 shows the used badge, type 2 the received badge, and type 3
                // the has-received badge.
                if (TextUtils.equals("1", use_status)) {

                    if (TextUtils.equals("1", type)) {
                        if (!TextUtils.isEmpty(use_time_f)) {
                            holder.item_content_brief.setText("使用有效期" + use_time_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }

                        //已使用
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_used);

                    } else if (TextUtils.equals("2", type)) {
                        if (!TextUtils.isEmpty(use_time_f)) {
                            holder.item_content_brief.setText("领取截止时间" + use_time_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }

                        //已领取
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_received);


                    } else if (TextUtils.equals("3", type)) {//,实物 处理中 不能点击

                        // Type 3 rows are not clickable, so no detail page opens for them.
                        can_click = false;
                        holder.item_content_brief.setVisibility(View.GONE);

                        //已领取
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_has_received);
                    } else {
                        holder.item_content_brief.setVisibility(View.GONE);
                        holder.item_img_state.setVisibility(View.GONE);
                    }


                } else if (TextUtils.equals("0", use_status)) {

                    if (TextUtils.equals("1", type)) {


                        if (!TextUtils.isEmpty(use_time_f)) {
                            holder.item_content_brief.setText("使用有效期" + use_time_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }

                        //未使用
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_notuse);

                    } else if (TextUtils.equals("2", type)) {
                        if (!TextUtils.isEmpty(use_time_f)) {
                            holder.item_content_brief.setText("领取截止时间" + use_time_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }

                        //未领取
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_notreceive);

                    } else if (TextUtils.equals("3", type)) {//,实物 处理中

                        // Type 3 with status "0" is also not clickable and shows the in-progress
                        // badge instead of a date.
                        can_click = false;

                        holder.item_content_brief.setVisibility(View.GONE);

                        //处理中
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_handle);

                    } else {
                        holder.item_content_brief.setVisibility(View.GONE);
                        holder.item_img_state.setVisibility(View.GONE);
                    }

                } else {
                    // Any status other than "0", "1" or "2" shows neither badge nor brief.
                    holder.item_img_state.setVisibility(View.GONE);
                    holder.item_content_brief.setVisibility(View.GONE);
                }
            }

            // Copies the flag into a final local so the anonymous listener below can read it.
            final boolean clickAble = can_click;

            // The listener is replaced on every bind, so a recycled view opens the bean it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickAble) {

                        Bundle bundle = new Bundle();

                        bundle.putString("id", bean.getId());

                        // The route is built from sign and the configured detail name, and the
                        // detail page receives the bean id under "id".
                        Go2Util.goTo(mContext, Go2Util.join(sign, shakeRadiovisorWinInfoDetail, null), "", "", bundle);

                    }

                }
            });

            return convertView;
        }


    }

    /**
     * Caches the row's child views so getView does not look them up again for recycled rows.
     */
    class RecordViewHolder {

        LinearLayout item_time_ll;
        TextView item_time1;
        TextView item_time2;

        LinearLayout item_line_ll;
        View item_line_top;
        ImageView item_line_center;
        View item_line_bottom;
        RelativeLayout item_content_main_rl;

        LinearLayout item_content_ll;
        TextView item_content_title;
        TextView item_content_brief;

        RelativeLayout item_imgs_rl;
        ImageView item_img;
        ImageView item_img_state;

        View item_content_bottom_line;

        View item_shade;

    }

    /**
     * Refresh requests offset 0. Load-more passes the number of rows already shown, e.g. 10 rows
     * give "&offset=10".
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        int offset = isRefresh ? 0 : recordAdapter.getCount();
        String url = ConfigureUtils.getUrl(api_data, "my_win_record") + "&offset=" + offset;

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // When the response fails validation, only load-more is switched off and the
                    // shown list is left unchanged.
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {

                        // Overwritten on every response, so it only ever holds the latest page.
                        dataBean = ShakeRadiovisorJsonUtil.getRecordList(response);

                        if (dataBean != null && dataBean.size() > 0) {
                            // On refresh the old rows are cleared before the new page is appended.
                            // Load-more appends after the existing rows.
                            if (isRefresh) {
                                recordAdapter.clearData();
                                xListLayout.updateRefreshTime();
                            }

                            recordAdapter.appendData(dataBean);
                            xListLayout.setRefreshTime("" + System.currentTimeMillis());
                        } else if (!isRefresh) {
                            // An empty page during load-more shows a no-more-data toast. An empty
                            // refresh leaves the list as it was.
                            showToast(Util.getString(R.string.no_more_data), 0);
                        }

                        // A page of fewer than 5 records is taken as the last one, so load-more is
                        // turned off.
                        xListLayout.setPullLoadEnable(dataBean.size() >= 5);
                    } else {
                        xListLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after success, invalid data or a parse exception alike, so the list
                    // leaves its loading state in every case.
                    listViewLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network or server errors show the list's failure view and a message built from
                // the error text.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
