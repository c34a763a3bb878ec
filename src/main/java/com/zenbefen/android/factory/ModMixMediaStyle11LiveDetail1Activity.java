/*
 * Opens a live channel's detail screen, choosing an audio or a video fragment from the bundle's
 * isAudio value or, when that is empty, from the audio_only field of the first channel that a
 * channel_detail request returns. The chosen fragment gets the channel id and the activity bundle
 * and goes straight into android.R.id.content, as no layout is set. Picking the video fragment
 * also lets the sensor rotate the screen, so goBack first turns landscape to portrait. A failed
 * channel request shows a toast when connected and calls goBack.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11LiveDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11LiveDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

public class ModMixMediaStyle11LiveDetail1Activity extends BaseActivity implements HomeEvent {

    private String id;
    /**
     * Read through ConvertUtils.toBoolean; an empty value triggers the channel request instead.
     */
    private String isAudio;
    private BaseSimpleFragment mFragment;
    private String play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = bundle.getString("id");
        isAudio = bundle.getString("isAudio");
        play = bundle.getString("play");
        getLiveDtailData();
    }

    private void getLiveDtailData() {
        // Any nonempty isAudio skips the request, whether or not toBoolean reads it as true.
        if (TextUtils.isEmpty(isAudio)) {
            getChannelDataFromNet();
        } else {
            getDetailFragment();
        }
    }

    //为直播通道调专属接口，获取数据
    private void getChannelDataFromNet() {
        // For example, channel id 7 adds "&channel_id=7" to the base url for "channel_detail".
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response or empty channel list leaves the screen with no fragment and
                // no failure view; so does an answer that comes after the screen was left.
                if (!Util.isEmpty(response) && !isFinishing()) {
                    List<MixMediaChannelBean> mixMediaChannelBeans = MixMediaJsonParse.getChannelData(response);
                    if (mixMediaChannelBeans != null && mixMediaChannelBeans.size() > 0) {
                        MixMediaChannelBean channelBean = mixMediaChannelBeans.get(0);
                        // Replaces the empty bundle value with the first channel's audio_only;
                        // later channels are ignored.
                        isAudio = channelBean.getAudio_only();
                        getDetailFragment();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                goBack();
            }
        });
    }

    private void getDetailFragment() {
        // Any value toBoolean does not read as true gives the video fragment.
        if (ConvertUtils.toBoolean(isAudio)) {
            mFragment = new ModMixMediaStyle11LiveDetailAudioFragment(id);
        } else {
            mFragment = new ModMixMediaStyle11LiveDetailVideoFragment(id);
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // The fragment receives the same extras onCreate read, play included.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // android.R.id.content is used because onCreate sets no layout of its own.
        ft.replace(android.R.id.content, mFragment);
        // Allows the commit when the channel response arrives after the activity saved its state.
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
        // In landscape, back only asks for portrait; a press in portrait leaves through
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // saveSharePre runs after goBack, including when goBack only rotated, and only for the
            // audio fragment.
            if (mFragment != null) {
                if (mFragment instanceof ModMixMediaStyle11LiveDetailAudioFragment) {
                    ((ModMixMediaStyle11LiveDetailAudioFragment) mFragment).saveSharePre();
                }
            }
            // Back is always consumed so the default handling never bypasses goBack.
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
