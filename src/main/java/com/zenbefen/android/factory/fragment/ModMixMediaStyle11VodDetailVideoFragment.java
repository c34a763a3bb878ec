/*
 * Shows one video of a column from the VodBean the host passes in: getContentView fills the title,
 * time and brief, sets up the player in its portrait layout, starts the video's url and then calls
 * loadRelated. The related strip is not a ListView; each of the adapter's rows is built by getView
 * and added to a LinearLayout by hand. As the player's VideoPlayListener the page gets its
 * requests: fullScreen turns the activity to landscape, back turns it to portrait or leaves the
 * page, and onConfigurationChanged switches the player's layout and hides or shows the info area.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle11VodPlayerListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * A video of a column in the player, its title and time, and the column's other videos in a strip;
 * a tap on one of them opens it in ModMixMediaStyle11VodDetail1.
 */
public class ModMixMediaStyle11VodDetailVideoFragment extends BaseSimpleFragment implements VideoPlayListener {

    /**
     * The id passed in, used for the "column" request when the video has no column_id.
     */
    private String id;
    private VodBean bean;
    private VideoPlayerBase mVideoPlayer;
    private View infoLayout;
    private LinearLayout relatedLayout;
    /**
     * Used only to build the strip's row views; it is never set on a list.
     */
    private ModMixMediaStyle11VodPlayerListAdapter adapter;

    public ModMixMediaStyle11VodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id = id;
        this.bean = bean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mixmedia11_vod_video_layout, null);
        infoLayout = mContentView.findViewById(R.id.vod_video_info);
        relatedLayout = mContentView.findViewById(R.id.vod_video_related);
        ((TextView) mContentView.findViewById(R.id.vod_video_title)).setText(bean.getTitle());
        ((TextView) mContentView.findViewById(R.id.vod_video_time)).setText(bean.getCreate_time());
        ((TextView) mContentView.findViewById(R.id.vod_video_brief)).setText(bean.getBrief());
        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
        // The player takes this page's sign and module_data, 16, 9 and Variable.WIDTH, reports to
        // this page and starts in its portrait layout.
        mVideoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH)
                .setOnVideoPlayListener(this)
                .setProgramName(bean.getTitle())
                .onOrientationPortrait();
        ((RelativeLayout) mContentView.findViewById(R.id.vod_video_container)).addView(mVideoPlayer);
        // The url is set once the player sits in its container.
        mVideoPlayer.setVideoUrl(bean.getVideo());
        // The adapter has to exist before loadRelated's reply fills it.
        adapter = new ModMixMediaStyle11VodPlayerListAdapter(mContext, module_data);
        loadRelated();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(bean.getColumn_name());
    }

    /**
     * The column's other videos, from the "column" api.
     */
    private void loadRelated() {
        // A column_id of "5" gives "&id=5"; an empty one falls back to the id passed in, so id "7"
        // gives "&id=7".
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + (Util.isEmpty(bean.getColumn_id()) ? id : bean.getColumn_id());
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<VodBean> related = new ArrayList<>();
                for (VodBean item : MixMediaJsonParse.getVodList(response)) {
                    // The video on screen is left out by comparing ids, so the strip holds only
                    // the column's other videos.
                    if (!item.getId().equals(bean.getId())) {
                        related.add(item);
                    }
                }
                adapter.clearData();
                adapter.appendData(related);
                // The strip is cleared and rebuilt on each reply, with a fresh view for every row
                // since no view is handed to getView for reuse.
                relatedLayout.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    relatedLayout.addView(adapter.getView(i, null, relatedLayout));
                }
                // The strip's heading shows only when the column has at least one other video.
                Util.setVisibility(mContentView.findViewById(R.id.vod_video_related_title), related.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // mCanL2R is off in landscape and on again in portrait.
        mCanL2R = !landscape;
        if (landscape) {
            mVideoPlayer.onOrientationLandscape();
        } else {
            mVideoPlayer.onOrientationPortrait();
        }
        // The info area is hidden in landscape and shown again in portrait.
        infoLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadVideoUrl(String url) {
        // An empty url is ignored and the current video goes on.
        if (!Util.isEmpty(url)) {
            mVideoPlayer.setVideoUrl(url);
        }
    }

    /**
     * Only the orientation is requested here; the player's layout follows in
     * onConfigurationChanged.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void back() {
        // In landscape back first returns to portrait, and a second back leaves the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    /**
     * The player's share, comment and finish requests do nothing on this page.
     */
    @Override
    public void share() {
    }

    @Override
    public void comment() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void onResume() {
        // Each lifecycle call reaches the player after the base class has handled it.
        super.onResume();
        mVideoPlayer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoPlayer.onDestroy();
    }
}
