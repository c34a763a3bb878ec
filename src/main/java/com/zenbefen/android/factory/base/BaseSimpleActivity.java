package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * A screen with the action bar above its content. It reads its module from the bundle under the
 * extra "extra": "sign" names the module, whose settings and api URLs it then holds.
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
    protected HogeActionBar actionBar;
    /** The loading and failure views of the content, set by initBaseViews. */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        bundle = getIntent().getBundleExtra("extra");
        sign = bundle == null ? null : bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(this);

        Map<String, String> app = ConfigureUtils.config_map;
        actionBar = new HogeActionBar(this);
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(app, "attrs/navBarBackground", "#d7282e")));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(app, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.setOnMenuClickListener(this);
    }

    /**
     * Shows view below the action bar, then lets the screen set up the bar in initActionBar.
     */
    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(46));
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        initActionBar();
    }

    protected void initActionBar() {
    }

    protected void initBaseViews(View content) {
        mRequestLayout = content.findViewById(R.id.request_layout);
        mLoadingFailureLayout = content.findViewById(R.id.loading_failure_layout);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    /**
     * A tap on the action bar; -2 is its back button.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == -2) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }
}
