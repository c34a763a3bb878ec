package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * A screen with the action bar above its content. It reads its module from the bundle under the
 * extra "extra": "sign" names the module, whose settings and api URLs it then holds. A swipe from
 * left to right leaves it.
 */
public class BaseSimpleActivity extends FragmentActivity implements HogeActionBar.OnMenuClickListener {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected HogeActionBar actionBar;
    /** The loading and failure views of the content, set by initBaseViews; a tap on the latter retries. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected View mFailureRetryText;
    /** Holds the content below (or under) the action bar. */
    private FrameLayout contentFrame;
    private GestureDetector swipes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        // No "extra" bundle gives a null sign, which is passed on to getModuleData as it is.
        bundle = getIntent().getBundleExtra("extra");
        sign = bundle == null ? null : bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // module_data must be non-null here.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        fdb = Util.getFinalDb();
        // The bar is made here, so setContentView works only after this onCreate has run.
        actionBar = BaseViews.actionBar(this, module_data, null, this);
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
        // The screen sets up its bar here, so that the views it adds there exist in its onCreate.
        initActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes below the bar by default.
        setContentView(layoutResID, true);
    }

    /**
     * Shows the layout below the action bar, or under it when not belowActionBar.
     */
    public void setContentView(int layoutResID, boolean belowActionBar) {
        // Each call starts a new frame, and initBaseViews works on the latest, so call it after
        // the setContentView it belongs to.
        contentFrame = new FrameLayout(this);
        mLayoutInflater.inflate(layoutResID, contentFrame);
        showContent(belowActionBar);
    }

    /**
     * Shows view below the action bar.
     */
    @Override
    public void setContentView(View view) {
        contentFrame = new FrameLayout(this);
        contentFrame.addView(view);
        showContent(true);
    }

    private void showContent(boolean belowActionBar) {
        // This is super, because this class's own setContentView would wrap the tree a second
        // time.
        super.setContentView(BaseViews.withActionBar(this, actionBar, contentFrame, belowActionBar));
    }

    protected void initActionBar() {
    }

    /**
     * The loading and failure views of the layout shown, or new ones laid over it.
     */
    protected void initBaseViews() {
        // Before any setContentView the frame is null, so new views are made but not attached.
        initBaseViews(contentFrame);
    }

    protected void initBaseViews(View content) {
        mRequestLayout = BaseViews.requestLayout(this, content);
        // Both fields hold the same view, so a click listener set on the failure view is the
        // retry.
        mLoadingFailureLayout = mFailureRetryText = BaseViews.failureLayout(this, content);
        // Views the given content already holds stay where they are; the others go over the frame.
        BaseViews.attach(contentFrame, content, mRequestLayout, mLoadingFailureLayout);
    }

    public void showToast(String msg) {
        showToast(msg, 0);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(int resId, int type) {
        showToast(getString(resId), type);
    }

    /**
     * A tap on the action bar; BACK_ID is its back button.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        // Other ids are left to subclasses that override this.
        if (mid == HogeActionBar.BACK_ID) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Calls callBack once the user has granted all the permissions.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        PermissionUtil.request(this, requestCode, permissions, callBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * An event on the bus, for screens that register with EventUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipes != null) {
            // The detector only watches: its result is ignored and every event still reaches the
            // views, so taps keep working.
            swipes.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A swipe from left to right leaves the screen.
     */
    protected void left2Right() {
        goBack();
    }

    protected void right2Left() {
    }
}
