package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * A screen that hosts a module page (a fragment with its own action bar) and passes the sideways
 * swipes on to it. It reads its module from the bundle under the extra "extra", like
 * BaseSimpleActivity.
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    /** The loading and failure views, set by initBaseViews; a tap on the latter retries. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected View mFailureRetryText;
    private GestureDetector swipes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are this screen itself.
        mContext = mActivity = this;
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        getModuleData();
        // The detector calls the hooks, so subclasses override left2Right and right2Left rather
        // than touching the detector.
        swipes = BaseViews.swipes(this, new Runnable() {
            @Override
            public void run() {
                left2Right();
            }
        }, new Runnable() {
            @Override
            public void run() {
                right2Left();
            }
        });
    }

    /**
     * Reads bundle, sign and the module's settings from the current intent.
     */
    protected void getModuleData() {
        // Without the extra, bundle and sign are null.
        bundle = getIntent().getBundleExtra("extra");
        sign = bundle == null ? null : bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /**
     * The loading and failure views of the layout shown, or new ones laid over it.
     */
    protected void initBaseViews() {
        ViewGroup content = findViewById(android.R.id.content);
        mRequestLayout = BaseViews.requestLayout(this, content);
        // Both fields are the same view, so a tap anywhere on the failure layout is the retry.
        mLoadingFailureLayout = mFailureRetryText = BaseViews.failureLayout(this, content);
        BaseViews.attach(content, content, mRequestLayout, mLoadingFailureLayout);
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

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, getString(resId), type);
    }

    public void goBack() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // swipes is null until onCreate has set it.
        if (swipes != null) {
            // The detector watches every event, but its result is not used, so the views below
            // still get every touch.
            swipes.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Swipe hooks; the hosts hand them to their page.
     */
    public void left2Right() {
    }

    public void right2Left() {
    }

    /**
     * Hands a result that no fragment asked for (such as the picker's, code 77, started from this
     * screen) on to the fragments, which start the picker through their screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity puts a fragment's index in the upper 16 bits of the codes
        // it starts. Only codes whose upper bits are zero, the ones this screen started, are
        // passed on: 77 >> 16 is 0. A negative code is never passed on.
        if (requestCode >> 16 == 0 && getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // The fragment list can hold null entries for removed fragments.
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
