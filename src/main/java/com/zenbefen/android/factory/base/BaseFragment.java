/*
 * Resolves the page's module once in onCreate and keeps it in protected fields that subclasses
 * read afterwards, together with its api map, the shared request helper and the database. The view
 * is left for subclasses to build. The bus handler does nothing unless overridden.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * A plain page that builds its own view. Its module is the module_data given to it, else the one
 * its "sign" argument names.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected View mContentView;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both context fields are the host activity, which is known here because onCreate runs
        // once the page is attached.
        mContext = mActivity = getActivity();
        // module_data set before onCreate wins, and sign is then read from its "uniqueid", so the
        // two agree.
        if (module_data != null) {
            sign = module_data.get("uniqueid");
        } else {
            // With no arguments, sign is null and the module lookup runs with null.
            sign = getArguments() == null ? null : getArguments().getString("sign");
            module_data = ConfigureUtils.getModuleData(sign);
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        fdb = Util.getFinalDb();
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    /**
     * An event on the bus, for pages that register with EventUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
