/*
 * Shows the detail screen for one column item: it requests the item by the id in the activity
 * bundle, keeps the first parsed VodBean, and swaps an audio or video detail fragment into
 * root_view. Control runs loadVodData, then getDetailFragment, then gotoChild, with bean and
 * mFragment as the state these steps share. A new intent clears bean and reloads 100 ms later.
 * Swipe gestures go to the current fragment, and back first turns a landscape screen to portrait
 * before leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class ModMixMediaStyle11ColumnDetail1Activity extends BaseActivity implements HomeEvent {

    /**
     * Holds the loading and failure views as well as the detail fragment that gotoChild puts into
     * it.
     */
    private RelativeLayout root_view;
    private String id;
    private BaseSimpleFragment mFragment;
    /**
     * First item of the last successful parse; getDetailFragment turns a null here into the
     * failure view.
     */
    private VodBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia11_vod_detail_layout);
        root_view = this.findViewById(R.id.root_view);
        initBaseViews();
        loadVodData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();
        // Clearing bean means a reload that parses no items shows the failure view instead of a
        // fragment for the previous item.
        bean = null;
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVodData();
            }
        }, 100);
    }

    private void loadVodData() {
        // Kept in a field so getDetailFragment hands the fragment the same id the request used.
        id = bundle.getString("id");
        // For example, a base url for "column" followed by "&id=42" fetches the item with id 42.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    showLoadingFailureContainer(false, root_view);
                } else {
                    // A parse exception is only logged; bean keeps its current value, and
                    // getDetailFragment decides between content and failure.
                    try {
                        ArrayList<VodBean> vodBeans = MixMediaJsonParse.getVodList(response);
                        if (vodBeans != null && vodBeans.size() > 0) {
                            // Only the first item is used; any further items are ignored.
                            bean = vodBeans.get(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getDetailFragment();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                if (Util.isConnected()) {
                    // The toast depends on Util.isConnected(), while the failure view is shown in
                    // either case.
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, root_view);
                // mFailureRetryText is inherited and may be null; when present, a tap shows the
                // progress view and runs the whole request again.
                if (mFailureRetryText != null) {
                    mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressView(false, root_view);
                            loadVodData();
                        }
                    });
                }

            }
        });
    }

    /**
     * Audio or video fragment is chosen by is_audio; both receive sign, id, the bean and the
     * activity bundle as arguments.
     */
    private void getDetailFragment() {
        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
        } else {
            showContentView(false, root_view);
            if (ConvertUtils.toBoolean(bean.getIs_audio())) {
                mFragment = new ModMixMediaStyle11VodDetailAudioFragment(sign, id, bean);
            } else {
                mFragment = new ModMixMediaStyle11VodDetailVideoFragment(sign, id, bean);
            }
            // The activity's bundle, not the gotoChild parameter, becomes the fragment's
            // arguments.
            mFragment.setArguments(bundle);
            // gotoChild ignores its parameter, so null is enough here.
            gotoChild(null);
        }
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment root_view already holds, so a reload swaps the
        // fragment rather than stacking a second one.
        ft.replace(R.id.root_view, mFragment);
        // Lets the commit go through when the response arrives after the activity saved its state,
        // at the cost of losing this change if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void goBack() {
        // In landscape, back only asks for portrait; a second back in portrait leaves through
        // super.goBack().
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is always consumed here so every press goes through goBack and its orientation
        // step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
