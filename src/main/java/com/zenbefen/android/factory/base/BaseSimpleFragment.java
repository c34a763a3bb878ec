package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * A module page with its own action bar. Its arguments name the module ("sign"); "HIDE_ACTIONBAR"
 * "1" hides the bar, and the ints "ActionBarBg" and "ActionBarTitleColor" colour it. The page
 * builds its content in getContentView and sets up the bar in initActionBar.
 */
public class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected HogeActionBar actionBar;
    protected View mContentView;
    /** Whether a swipe from left to right leaves the page. */
    protected boolean mCanL2R = true;
    /** The loading and failure views, set by initBaseViews; a tap on the latter retries. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected View mFailureRetryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(mContext);
        // No arguments give a null sign, which is passed on to getModuleData as it is.
        sign = getArguments() == null ? null : getArguments().getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // module_data must be non-null here.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
    }

    /**
     * The bar, then the content below it (or under it, see isBelowActionBar) with the loading and
     * failure views over the content; then the bar's setup and the tab switch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Built per view, not in onCreate, so actionBar is null until onCreateView runs.
        actionBar = BaseViews.actionBar(mContext, module_data, args, this);
        // An app-wide background image, when named and found, replaces the colour the bar was just
        // given; an unknown name gives 0 and keeps the colour.
        int image = getActionBackground(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", ""));
        if (image != 0) {
            actionBar.setBackgroundResource(image);
        }
        // Only the exact string "1" hides the bar; it is still built and set up.
        if (args != null && "1".equals(args.getString("HIDE_ACTIONBAR"))) {
            actionBar.setVisibility(View.GONE);
        }
        FrameLayout frame = new FrameLayout(mContext);
        // A null content leaves the frame empty.
        View content = getContentView(inflater);
        if (content != null) {
            frame.addView(content);
        }
        // The loading and failure views are laid over only if initBaseViews ran inside
        // getContentView; before that both are null and nothing is added.
        BaseViews.attach(frame, content, mRequestLayout, mLoadingFailureLayout);
        View root = BaseViews.withActionBar(mContext, actionBar, frame, isBelowActionBar());
        // This runs after the content, so the views getContentView made exist when the bar and the
        // tab are set up.
        initActionBar();
        dynamicChangeTab();
        // mContentView is not set here, so findViewById finds nothing until a subclass sets it.
        return root;
    }

    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Whether the content goes below the bar; false lays it under the bar.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void initActionBar() {
    }

    /**
     * Hook of tabbed pages: switch to the tab they were asked for once the page is built.
     */
    protected void dynamicChangeTab() {
    }

    /**
     * The drawable named imageName, or 0 when there is none.
     */
    protected int getActionBackground(String imageName) {
        return TextUtils.isEmpty(imageName) ? 0
                : getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
    }

    public View findViewById(int id) {
        // Searches mContentView only, and gives null while it is unset.
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /**
     * The loading and failure views in content, or new ones laid over it.
     */
    protected void initBaseViews(View content) {
        mRequestLayout = BaseViews.requestLayout(mContext, content);
        // Both fields hold the same view, so a click listener on the failure view is the retry.
        mLoadingFailureLayout = mFailureRetryText = BaseViews.failureLayout(mContext, content);
    }

    /**
     * Loading shows over content; with showContent, content stays visible under it. The same for
     * the two methods below.
     */
    public void showProgressView(boolean showContent, View content) {
        BaseViews.show(BaseViews.LOADING, showContent, content, mRequestLayout, mLoadingFailureLayout);
    }

    public void showContentView(boolean showContent, View content) {
        BaseViews.show(BaseViews.CONTENT, showContent, content, mRequestLayout, mLoadingFailureLayout);
    }

    public void showLoadingFailureContainer(boolean showContent, View content) {
        BaseViews.show(BaseViews.FAILURE, showContent, content, mRequestLayout, mLoadingFailureLayout);
    }

    public void showToast(String msg) {
        showToast(msg, 0);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(int resId, int type) {
        showToast(mContext.getString(resId), type);
    }

    /**
     * A tap on the action bar; BACK_ID is its back button.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == HogeActionBar.BACK_ID) {
            goBack();
        }
    }

    /**
     * Leaves the screen that holds the page.
     */
    public void goBack() {
        // A page no longer attached has no screen to finish, so nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * An event on the bus, for pages that register with EventUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    /**
     * Swipes, handed on by the host screen: left to right leaves unless mCanL2R is off.
     */
    public void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    public void right2Left() {
    }
}
