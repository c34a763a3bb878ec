/*
 * Shows a paged comment list for one topic, opens a comment composer, and switches a follow state
 * for the topic on the server. onCreateView builds the view only once, wires both buttons, starts
 * the first load and registers with the event and login buses. onDestroy undoes those
 * registrations. onLoadMore fetches comments by offset, shows a cached first page while a refresh
 * runs, and caches each refreshed response. The isFroWard flag is read from the server by
 * checkForWard on resume and flipped by forWard, and it picks both the request op and the follow
 * icon. The compose button does nothing until setSpotBean has been called.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotDefaultDetailAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat tab for one topic, identified by topic_id: lists comments page by page, opens the comment
 * composer and toggles follow state for the topic.
 */
public class Spot13ChatFragment extends BaseFragment implements DataLoadListener {
    /**
     * Registered as the list's load callback, so it passes itself back into onLoadMore as the
     * DataListView.
     */
    private ListViewLayout listView;
    private ModSpotDefaultDetailAdapter adapter;
    private SpotBean spotBean;
    private TextView spot2_chat_btn;
    private ImageView spot2_chat_favor;
    /**
     * Follow state. It starts false and changes only in the checkForWard and forWard success
     * handlers. It decides whether a click sends "ignore" or "focus".
     */
    private boolean isFroWard = false;
    /**
     * Called with true just before the composer opens. It must be set before a logged-in user taps
     * the compose button.
     */
    private OnSendMsgListener onSendMsgListener;
    /**
     * Leaves module_data and topic_id unset, so requests built from them carry no topic.
     */
    public Spot13ChatFragment() {
    }

    /**
     * Appended as is to every request URL built in this class.
     */
    String topic_id;

    public Spot13ChatFragment(Map<String, String> module_data, String id) {
        this.module_data = module_data;
        this.topic_id = id;
    }

    public void setSpotBean(SpotBean spotBean) {
        this.spotBean = spotBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept in mContentView. Later calls reuse it, so setup, the
        // first load and bus registration are not repeated.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.spot2_chat_layout, null);
            assignViews();
            setListener();
            onLoadMore(listView, true);
            EventUtil.getInstance().register(this);
            LoginUtil.getInstance(mContext).register(this);
        }
        // A cached view may still be attached to its old container. Android throws when adding a
        // child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Follow state is only fetched when a user id is set. Otherwise the icon keeps whatever
        // state it last showed.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            checkForWard();
        }
    }

    private void assignViews() {
        listView = mContentView.findViewById(R.id.listView);
        listView.setListLoadCall(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setEmptyText(Util.getString(R.string.no_data));
        listView.setEmptyTextColor("#999999");
        // The adapter starts with no data. onLoadMore fills it through clearData, setData and
        // appendData.
        adapter = new ModSpotDefaultDetailAdapter(null, mContext, module_data, api_data, sign);
        listView.setAdapter(adapter);
        spot2_chat_btn = mContentView.findViewById(R.id.spot2_chat_btn);
        spot2_chat_favor = mContentView.findViewById(R.id.spot2_chat_favor);
    }

    private void setListener() {
        spot2_chat_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Without a SpotBean there is no thread id or title, so the click is ignored.
                if (spotBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", topic_id);
                    bundle.putString("thread_id", spotBean.getId());
                    bundle.putBoolean("sendComment", true);
                    bundle.putString("title", spotBean.getTitle());
                    // With no token, a toast is shown and the login screen opens 500 ms later
                    // through the shared handler. The composer is not opened.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请先登录", 100);
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
                            }
                        }, 500);
                    } else {
                        // The listener is told first, then the composer is opened with topic id,
                        // thread id, title and the sendComment flag.
                        onSendMsgListener.sendMsgListener(true);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateComment", null), "", "", bundle);
                    }
                }
            }
        });
        spot2_chat_favor.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The login success callback is empty, so logging in does not toggle
                            // follow. The state is re-read in onResume.
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                }
                            });
                        }
                    }, 500);
                } else {
                    // The request is chosen from the current state. isFroWard itself only flips
                    // once forWard gets a successful response.
                    if (isFroWard) {
                        forWard("ignore");
                    } else {
                        forWard("focus");
                    }
                }
            }
        });
    }

    public interface OnSendMsgListener {
        void sendMsgListener(boolean isGotoComment);
    }

    public void setOnSendMsgListener(OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    @Override
    public void onLoadMore(final DataListView xListView, final boolean isRefresh) {
        // A refresh always starts at 0. A load-more continues after the rows already shown, for
        // example offset 10 when the adapter holds 10 items.
        int nextOffset = 0;
        if (!isRefresh) {
            nextOffset = adapter.getCount();
        }

        // This URL is also the cache key. For a refresh it always ends in offset=0, matching the
        // key saved in the success handler.
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id + "&offset=" + nextOffset;
        // Show cached first page while the fresh request is running
        if (isRefresh && adapter.getCount() == 0) {
            // The cache is consulted only when the list is empty, so a refresh over visible data
            // does not replace it with older cached rows.
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    ArrayList<SpotBean> items = SpotJsonUtil.getSpotDetailList(bean.getData());
                    if (items != null && items.size() != 0) {
                        adapter.clearData();
                        xListView.showRefreshProgress((int) (Variable.DESITY * 60));
                        xListView.setRefreshTime(bean.getSave_time());
                        adapter.setData(false, topic_id, 1);
                        adapter.appendData(items);
                        xListView.showData(false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                try {
                    // For an invalid response, a refresh empties the list and a load-more shows a
                    // toast and disables further paging. The finally block still runs after the
                    // return.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            xListView.setPullLoadEnable(false);
                        }
                        return;
                    }
                    // Only first-page responses are cached, so the cache always holds offset 0.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<SpotBean> newItems = SpotJsonUtil.getSpotDetailList(response);
                    if (newItems != null && newItems.size() != 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        // setData is called before every append with the same fixed arguments.
                        adapter.setData(false, topic_id, 1);
                        adapter.appendData(newItems);
                        SpotBean bean = newItems.get(0);
                        if (bean != null) {
                            // The newest item's create time is broadcast as "freshHotBtn" so other
                            // listeners can update.
                            EventUtil.getInstance().post(sign, "freshHotBtn", bean.getCreate_time());
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    }
                    // A page of fewer than 5 items, or none parsed, is treated as the last page.
                    xListView.setPullLoadEnable(newItems != null && newItems.size() >= 5);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return and parse exceptions, so the
                    // list always leaves its loading state.
                    xListView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network failure shows the list's failure view plus an error message, and leaves
                // adapter data untouched.
                xListView.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }


    /**
     * Sends "focus" or "ignore" for this topic. The local flag and icon change only when the
     * server answers with a JSON object.
     */
    private void forWard(String op) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_forward") + "&op=" + op + "&topic_id=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Blank, "[]", quoted-empty or "null" answers show a failure toast. The code does
                // not return here, so the validity check below still runs.
                if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"")
                        || response.equalsIgnoreCase("null")) {
                    showToast(isFroWard ? "取消跟踪失败" : "跟踪失败", 101);
                }
                if (ValidateHelper.isValidData(mActivity, response)) {
                    // Only an object body counts as success. A valid non-object body gets the
                    // failure toast chosen from the unchanged flag.
                    if (response.startsWith("{")) {
                        String toastText = "已跟踪";
                        if (isFroWard) {
                            toastText = "已取消跟踪";
                            isFroWard = false;
                            ThemeUtil.setImageResource(mContext, spot2_chat_favor, R.drawable.spot_following);
                        } else {
                            isFroWard = true;
                            ThemeUtil.setImageResource(mContext, spot2_chat_favor, R.drawable.spot_following_on);
                        }
                        showToast(toastText, 102);
                    } else {
                        showToast(isFroWard ? "取消跟踪失败" : "跟踪失败", 101);
                    }
                }
            }
        }, null);

    }

    private void checkForWard(){
        // Skipped when offline, leaving isFroWard and the icon as they were.
        if(Util.isConnected()){
            String url = ConfigureUtils.getUrl(api_data, "tuwenol_check_fav")+"&topic_id=" + topic_id;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        try {
                            // Reads "fav" from the first array element. "1" means followed and any
                            // other value means not followed. A parse error leaves the flag
                            // unchanged.
                            JSONArray array=new JSONArray(response);
                            JSONObject object=array.getJSONObject(0);
                            if(TextUtils.equals("1",JsonUtil.parseJsonBykey(object,"fav"))){
                                isFroWard=true;
                            } else{
                                isFroWard=false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The icon is redrawn from isFroWard even when the response was invalid, so it
                    // shows the last known state.
                    if(isFroWard){
                        ThemeUtil.setImageResource(mContext, spot2_chat_favor, R.drawable.spot_following_on);
                    } else{
                        ThemeUtil.setImageResource(mContext, spot2_chat_favor, R.drawable.spot_following);
                    }
                }
            }, null);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            // A "freshComment" event reloads from offset 0, for example after the composer opened
            // from this fragment posts a comment.
            if (TextUtils.equals(eventBean.action, "freshComment")) {
                onLoadMore(listView,true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. Because the view is kept across
        // onDestroyView, registration lasts for the whole fragment lifetime.
        EventUtil.getInstance().unregister(this);
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Nothing extra is released, so mContentView survives for reuse when the view is created
        // again.
        super.onDestroyView();
    }
}
