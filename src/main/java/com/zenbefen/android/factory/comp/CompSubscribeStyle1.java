/*
 * Shows a horizontal strip of subscribable columns inside a host list, built from a module
 * configuration map. setModule_data reads the configuration and inflates the layout, and that
 * loading step shows any cached list first and then asks the network for a fresh one. Each answer
 * rebuilds the strip through setListDataToView, which sets hasData and either shows the strip or
 * collapses it to height 0 before telling the host adapter to redraw. A subscribe button either
 * sends the user to login or posts a sub or unsub request. A successful request reloads this strip
 * and broadcasts an event that makes the other strips reload, but not the one that sent it.
 */
package com.zenbefen.android.factory.comp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.comp.compsubscribestyle1.R;
import com.zenbefen.android.factory.comp.util.CompSubscribeDataPrase;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CompSubscribeStyle1 extends CompSubscirbeBase {
    private Context context;
    private static final String TAG = "CompSubscribeStyle1";
    private Map<String, String> module_data;
    private String sign;
    private String statiticsPreAction;
    /**
     * Static, so every instance shares it, and each constructor sets it again from
     * Util.getFinalDb. It is used as the list cache keyed by request URL.
     */
    private static FinalDb fdb;
    /**
     * Set when a list request starts and cleared in both callbacks, so calls made while a request
     * is in flight are dropped rather than queued.
     */
    private boolean isLoading;
    private Object adapter;
    /**
     * Set before sending the user to login and cleared on the first login success, so one click
     * reloads the list at most once.
     */
    private boolean isFirst = false;
    /**
     * Tells the host whether the last list set into the strip had items, and initView reads it to
     * decide whether to hide the strip.
     */
    private boolean hasData = false;
    private float topMargin, bottomMargin;
    private String subscribeTitle, subscribeLine, showTopLine, showBottomLine, detailLink;


    private View subscirbe1_sl_top_line;
    private TextView subscirbe1_sl_tv_title;
    private LinearLayout subscirbe1_sl_ll_layout;
    private View subscirbe1_sl_bottom_line;


    /**
     * Registers with the event bus at once, and onAttachedToWindow registers again later, so the
     * strip can take refresh events before it is attached.
     */
    public CompSubscribeStyle1(Context context) {
        super(context);
        this.context = context;
        fdb = Util.getFinalDb();
        EventUtil.getInstance().register(this);
    }

    public static CompSubscirbeBase getInstance(Context context) {
        return new CompSubscribeStyle1(context);
    }

    @Override
    public void setParams(String statiticsPreAction) {
        this.statiticsPreAction = statiticsPreAction;
    }

    /**
     * setModuleData has to run first, because initView reads the margins, the line flags and the
     * title it sets, and initView also starts the first data load.
     */
    @Override
    public CompSubscirbeBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        setModuleData();
        initView(context);
        return this;
    }

    /**
     * Inserts the strip object at the position given by subscribeLine, clamped to the list end.
     * For example, "3" with two items inserts at index 2. An empty or non-numeric value makes
     * parseInt throw, and a negative value makes add throw; both are swallowed and the list comes
     * back without the object. A null list becomes a new list.
     */
    @Override
    public ArrayList setDataList(ArrayList dataList, Object object) {
        if (dataList == null) {
            dataList = new ArrayList();
        }
        try {
            int num = Integer.parseInt(subscribeLine);
            if (num >= dataList.size()) {
                num = dataList.size();
            }
            dataList.add(num, object);
        } catch (Exception e) {
        }
        return dataList;
    }

    @Override
    public CompSubscirbeBase setAdapter(Object adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public CompSubscribeStyle1 refreshData() {
        getSubscribeData();
        return this;
    }

    @Override
    public boolean hasData() {
        LogUtil.i("ivy", "hasData=" + hasData);
        return hasData;
    }

    @Override
    public void setSubscribe_pos(int pos) {

    }

    /**
     * Fills the title, the insert position, the margins, the line flags (both default to "1"), the
     * detail link and the background colour from module_data; the margins default to 0 and the
     * other values to empty strings.
     */
    public void setModuleData() {
        sign = ConfigureUtils.getSingleValue(module_data, "uniqueid", "");
        subscribeTitle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeTitle", "");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        topMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/topMargin", 0);
        bottomMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/bottomMargin", 0);
        showTopLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showTopLine", "1");
        showBottomLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showBottomLine", "1");
        detailLink = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/detailLink", "");
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));
    }


    /**
     * Adds the inflated layout with its configured top and bottom margins converted by Util.toDip.
     * The two lines and the title are made visible only when configured: a flag of exactly "1" for
     * each line and a non-empty title.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe1_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Util.toDip(topMargin);
        layoutParams.bottomMargin = Util.toDip(bottomMargin);

        addView(view, layoutParams);

        subscirbe1_sl_top_line = view.findViewById(R.id.subscirbe1_sl_top_line);
        subscirbe1_sl_tv_title = view.findViewById(R.id.subscirbe1_sl_tv_title);
        subscirbe1_sl_ll_layout = view.findViewById(R.id.subscirbe1_sl_ll_layout);
        subscirbe1_sl_bottom_line = view.findViewById(R.id.subscirbe1_sl_bottom_line);

        if (TextUtils.equals("1", showTopLine)) {
            Util.setVisibility(subscirbe1_sl_top_line, VISIBLE);
        }


        if (TextUtils.equals("1", showBottomLine)) {
            Util.setVisibility(subscirbe1_sl_bottom_line, VISIBLE);
        }

        if (!TextUtils.isEmpty(subscribeTitle)) {
            subscirbe1_sl_tv_title.setText(subscribeTitle);
            Util.setVisibility(subscirbe1_sl_tv_title, VISIBLE);
        }

        getSubscribeData();
        // Kept hidden until setListDataToView finds at least one item; a cached list already shown
        // stays.
        if (!hasData) {
            setVisibility(GONE);
        }

    }


    /**
     * Does nothing until module_data is set, or while a request is running. The list URL comes
     * from the "list_subscribe" entry of the module's "api" map.
     */
    private void getSubscribeData() {
        Log.e(TAG, "getSubscribeData:");
        if (module_data == null || isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> apiData = ConfigureUtils.toMap(module_data.get("api"));
        final String url = ConfigureUtils.getUrl(apiData, "list_subscribe");

        // Show the cached list first, then refresh from the network
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<CompSubscribeBean> cacheColumnList = CompSubscribeDataPrase.getSubscribeColumnList(dbListBean.getData());
            setListDataToView(cacheColumnList);
        }
        // The start time is used only to log how long the request took.
        final long start = System.currentTimeMillis();
        Log.e(TAG, "DataRequestUtil:");
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Clearing the flag before parsing lets later refreshes run even if parsing or
                // drawing fails.
                isLoading = false;
                Log.e(TAG, "successResponse:" + (System.currentTimeMillis() - start));
                ArrayList<CompSubscribeBean> columnList = CompSubscribeDataPrase.getSubscribeColumnList(result);
                Util.save(fdb, DBListBean.class, result, url);
                setListDataToView(columnList);

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Only a lost connection produces a toast; other errors leave the strip as it is,
                // showing the cache or nothing.
                isLoading = false;
                Log.e(TAG, "errorResponse:");
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, R.string.net_error, 101);
                }
            }
        });
    }

    /**
     * The host may use either a ListView-style or a RecyclerView adapter. Both are checked, so the
     * row holding this strip is redrawn after its size changes.
     */
    private void notifyData() {
        if (adapter != null) {
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }

            if (adapter instanceof RecyclerView.Adapter) {
                ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
            }
        }
    }


    /**
     * Clearing the container first keeps the cached draw and the network draw that follows it from
     * stacking duplicate items.
     */
    private void setListDataToView(ArrayList<CompSubscribeBean> dataList) {

        subscirbe1_sl_ll_layout.removeAllViews();
        if (dataList != null && dataList.size() != 0) {
            setVisibility(VISIBLE);
            // Undoes the height 0 that an empty load before set.
            if (this.getLayoutParams() != null) {
                this.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
            hasData = true;
            for (int i = 0; i < dataList.size(); i++) {
                final CompSubscribeBean compSubscribeBean = dataList.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.subscribe1_item_layout, null);
                CircleImageView subscribe1_sil_imageurl = view.findViewById(R.id.subscribe1_sil_imageurl);
                TextView subscribe1_sil_tv_name = view.findViewById(R.id.subscribe1_sil_tv_name);
                TextView subscribe1_sil_tv_biref = view.findViewById(R.id.subscribe1_sil_tv_biref);
                TextView subscribe1_sil_tv_num = view.findViewById(R.id.subscribe1_sil_tv_num);
                final ImageView subscribe1_sil_tv_subscride = view.findViewById(R.id.subscribe1_sil_tv_subscride);
				ImageLoaderUtil.loadingImg(context, compSubscribeBean.getIndexpic(), subscribe1_sil_imageurl, R.drawable.default_logo_50,
                        Util.toDip(40), Util.toDip(40));
                subscribe1_sil_tv_name.setText(compSubscribeBean.getName());
                subscribe1_sil_tv_biref.setText(compSubscribeBean.getBrief());
                subscribe1_sil_tv_num.setText(compSubscribeBean.getCurrent_num() + context.getString(R.string.subscribe1_attention));
                // An is_subscribe of "1" shows the unsubscribe icon, and any other value shows the
                // subscribe icon; doSubscribe reads the same field to choose its operation.
                if (TextUtils.equals("1", compSubscribeBean.getIs_subscribe())) {
                    subscribe1_sil_tv_subscride.setImageResource(R.drawable.compsubscribe1_icon_unsub);
                } else {
                    subscribe1_sil_tv_subscride.setImageResource(R.drawable.compsubscribe1_icon_sub);
                }
                subscribe1_sil_tv_subscride.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty token means the user is not logged in, so the click opens login
                        // instead of subscribing. The user has to click again after the list
                        // reloads.
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            isFirst = true;
                            LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    if (isFirst) {
                                        isFirst = false;
                                        getSubscribeData();
                                    }
                                }
                            });
                        } else {
                            doSubscribe(compSubscribeBean, subscribe1_sil_tv_subscride);
                        }
                    }
                });

                // Each item is 27% of Variable.WIDTH wide; with a width of 1080 that is 291
                // pixels. The first item gets a left margin of 12 dip and the others 5 dip, and
                // the last gets a right margin of 12 dip, so a single item has 12 dip on both
                // sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.27), LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    params.leftMargin = Util.toDip(12);
                } else {
                    params.leftMargin = Util.toDip(5);
                }
                if (i == dataList.size() - 1) {
                    params.rightMargin = Util.toDip(12);
                }
                // Tapping the item opens the configured detailLink with the column id in the
                // bundle under "id".
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", compSubscribeBean.getId());
                        Go2Util.goTo(context, "", detailLink, "", bundle);
                    }
                });
                subscirbe1_sl_ll_layout.addView(view, params);
            }
            notifyData();
        } else {
            hasData = false;
            setVisibility(GONE);
            // Height 0 collapses the row in the host list, not just its content, also when the
            // answer comes before the host has added the strip.
            if (this.getLayoutParams() != null) {
                this.getLayoutParams().height = 0;
            } else {
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            }
            notifyData();
        }

    }


    /**
     * The operation and the progress notice both follow the current is_subscribe value: "1" sends
     * "unsub", and anything else sends "sub".
     */
    private void doSubscribe(final CompSubscribeBean compSubscribeBean, final ImageView imageView) {
        final String operation;
        if (TextUtils.equals("1", compSubscribeBean.getIs_subscribe())) {
            operation = "unsub";
        } else {
            operation = "sub";
        }
        String notice;
        if (TextUtils.equals("1", compSubscribeBean.getIs_subscribe())) {
            notice = "取消订阅中";
        } else {
            notice = "订阅中";
        }
        final Dialog progressDialog = MMProgress.showProgress(context, notice, false);
        Map<String, String> apiData = ConfigureUtils.toMap(module_data.get("api"));
        String harToSubscribe = ConfigureUtils.getMultiValue(apiData, "har_to_subscribe", "");
        // Appends the column id to the "har_to_subscribe" path, adding a slash only when the path
        // does not already end in one. For example, "a/b" and "a/b/" both give "a/b/42", and an
        // empty path gives "/42".
        if (TextUtils.isEmpty(harToSubscribe) || !harToSubscribe.endsWith("/")) {
            harToSubscribe = harToSubscribe + "/" + compSubscribeBean.getId();
        } else {
            harToSubscribe = harToSubscribe + compSubscribeBean.getId();
        }
        final String url = ConfigureUtils.getUrl(harToSubscribe);

        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", operation);
        DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                MMProgress.dismissProgress(progressDialog);
                try {
                    JSONObject jObject = new JSONObject(result);
                    // On success it records a statistics action, reloads this strip, shows the
                    // server message and broadcasts a refresh that carries this strip's hashCode.
                    // The event handler uses that hashCode to skip its own broadcast, because this
                    // strip has already reloaded.
                    if (jObject.has("success_message")) {
                        ThirdStatisticsUtil.onNormalAction(context, compSubscribeBean.getName(), statiticsPreAction, compSubscribeBean.getId(), "订阅号",
                                TextUtils.equals("1", compSubscribeBean.getIs_subscribe()) ? "订阅号_取消关注" : "订阅号_关注");
                        getSubscribeData();
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(jObject, "success_message"));
                        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", "" + CompSubscribeStyle1.this.hashCode());
                    }
                    // An error_message is shown on its own, with no reload, so the icon keeps its
                    // old state. A reply that is not JSON is ignored apart from closing the
                    // dialog.
                    if (jObject.has("error_message")) {
                        CustomToast.showToast(context, JsonUtil.parseJsonBykey(jObject, "error_message"));
                    }
                } catch (Exception e) {
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                MMProgress.dismissProgress(progressDialog);
                if (!Util.isConnected()) {
                    CustomToast.showToast(context, R.string.net_error, 101);
                }
            }
        }, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again when a strip that was taken out of its list is shown once more.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A strip out of its list (the list rebuilt, or its screen closed) takes no more events.
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Reloads on a login success, on a permission failure, or on a refresh broadcast from another
     * strip. Broadcasts stamped with this strip's own hashCode are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)
                || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action) || (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list") && !TextUtils.equals(eventBean.object.toString(), hashCode() + ""))) {
            refreshData();
            Log.e(TAG, "onEventMainThread:" + hashCode());
        }
    }


}
