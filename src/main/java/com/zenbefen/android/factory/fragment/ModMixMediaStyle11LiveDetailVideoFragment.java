/*
 * Shows one live channel: a video player on top, a program list child fragment below and an
 * optional share button in the action bar. The content view is built once. It requests the channel
 * detail, and the response sets the title, video ratio, logo, live stream and ads, then starts
 * live statistics. The program fragment calls back through MixMediaListener to switch streams,
 * update program names, share or go full screen. Lifecycle calls are forwarded to the player.
 * onStop ends statistics and reports a disconnect, and onStart restarts them after a return.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle11LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Serves as both the program fragment's MixMediaListener and the player's VideoPlayListener, so
 * callbacks from either land in the methods below.
 */
public class ModMixMediaStyle11LiveDetailVideoFragment extends BaseSimpleFragment implements MixMediaListener, VideoPlayListener {
    private ModMixMediaStyle11LiveProgramFragment mProgramFragment;
    private RelativeLayout root_layout, video_container;
    private VideoPlayerBase mVideoPlayer;
    private ScheduledExecutorService mScheduledExecutorService;//直播统计的线程池

    private RelativeLayout program_layout;//节目单的handmark
    /**
     * Holds the channel loaded by getChannelData. It is null until a successful response arrives,
     * and onStart checks it before restarting statistics.
     */
    private MixMediaChannelBean bean;
    private Map<String, String> sharemap;
    private String channelId, brief,
            live_shareImage_isLogo, logo, content_url;//分享用的东西
    /**
     * The 4:3 ratio is used until channel data supplies its own. day, nowPosition and isFirst are
     * passed to the program fragment when initView builds it.
     */
    private int ratioWidth = 4, ratioHeight = 3, nowPosition = 0, day = 0;
    private boolean isFirst = true;
    private String channel_name = "", program_name = "";
    //直播统计bean
    private CloudStatisticsShareBean statisticsShareBean;
    //控制视频退出与加载
    private int videoState = 0;// -1 : 退出直播，0 : 初始化状态

    /**
     * Takes the channel id. A fragment recreated by the system comes through the no-arg
     * constructor and takes the id from its arguments, the host's bundle.
     */
    public ModMixMediaStyle11LiveDetailVideoFragment(String id) {
        this.channelId = id;
    }

    public ModMixMediaStyle11LiveDetailVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (channelId == null && getArguments() != null) {
            channelId = getArguments().getString("id");
        }
        // Registering lets onEventMainThread receive refreshDrama events through EventUtil.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The view and player are built only on the first call; later calls return the cached
        // view. getChannelData is called before initView, so initView sees the channel fields as
        // they stand at that moment.
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mContentView = inflater.inflate(R.layout.mixmedia11_video_main_layout, null);
            root_layout = mContentView.findViewById(R.id.root_layout);
            video_container = mContentView.findViewById(R.id.video_container);
            mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
            program_layout = mContentView.findViewById(R.id.program_layout);
            getChannelData();
            initView();
        }
        // The cached view may still be attached to the parent from an earlier creation. Android
        // throws when a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        // The share button is added only when attrs/isOpenShare converts to true. Its menu id 3 is
        // the id that onMenuClick maps to share.
        boolean isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true);
        if (isOpenShare) {
            int pading = Util.toDip(12);
            ImageView menuView = new ImageView(mContext);
            menuView.setPadding(pading, pading, pading, pading);
            ThemeUtil.setImageResource(mContext,menuView,R.drawable.mixmedia_share_icon);
            actionBar.addMenu(3, menuView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onResume();
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));//悬浮窗
                }
            }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //退出重进，直播统计继续进行
        if (videoState == -1 && bean != null) {
            onStatisticsAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoPlayer.onStop();
        videoState = -1;//退出直播
        //退出时断开直播统计
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean, mVideoPlayer.getCurrentPosition());
    }

    /**
     * 开始直播统计
     */
    private void onStatisticsAction() {
        // Keeps the executor returned for the statistics bean so that onStop can release it.
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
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

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.BACK_ID:
                back();
                break;
            case 3:
                share();
                break;
        }
    }

    private void initView() {
        // The player starts with the default 4:3 ratio and the screen width, turns on
        // auto-rotation and uses the portrait layout. getChannelData's response sets the layout
        // data again with the channel's ratio.
        mVideoPlayer.showWithActionBar(actionBar).setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setOnVideoPlayListener(this)
                .setAutoRoate(true)
                .onOrientationPortrait();
        video_container.addView(mVideoPlayer);
        // The program list is built with the current channel_name, day, nowPosition and isFirst
        // values, and it gets this fragment as its listener.
        mProgramFragment = new ModMixMediaStyle11LiveProgramFragment(module_data, channel_name, channelId, day, nowPosition, isFirst, false);
        mProgramFragment.setLiveInteractiveListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.program_layout, mProgramFragment).commit();
    }

    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            // Example: for channel 12 the URL is the configured channel_detail address followed by
            // &channel_id=12&ad_group=mobile. The configured address must therefore already
            // contain a query.
            String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channelId + "&ad_group=mobile";
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!Util.isEmpty(response)) {
                        // Only the first channel in the response is used. An empty parse result,
                        // e.g. a removed channel, leaves the page as it is.
                        List<MixMediaChannelBean> channels = MixMediaJsonParse.getChannelData(response);
                        if (channels.isEmpty()) {
                            return;
                        }
                        bean = channels.get(0);
                        channel_name = bean.getName();
                        program_name = bean.getCur_program_name();
                        sharemap = bean.getShareMap();
                        logo = bean.getLogo_square();
                        content_url = bean.getContent_url();
                        actionBar.setTitle(channel_name);
                        // The channel's ratio replaces the 4:3 default, and the player layout is
                        // recomputed with it before the stream is handed over.
                        ratioWidth = bean.getRatioWidth();
                        ratioHeight = bean.getRatioHeight();
                        mVideoPlayer.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                                .setUploadData(true, channelId, channel_name, "", "")
                                .displayLogo(logo)
                                .setProgramName(channel_name + " " + bean.getCur_program_name())
                                .onOrientationPortrait();
                        isFirst = true;
                        // The stream is marked live and playable. It is passed to the player
                        // together with the ads parsed from the same response.
                        PlayBean playBean = new PlayBean();
                        playBean.setCanplay(true);
                        playBean.setLive(true);
                        playBean.setM3u8(bean.getM3u8());
                        playBean.setId(bean.getId());
                        mVideoPlayer.initAdData(ADJsonUtil.parseAdData(response), playBean);
                        day = 0;

                        // Statistics start only after a channel has loaded, because the statistics
                        // bean is built from it.
                        statisticsShareBean = ModMixMediaUtil.getLiveCloudBean(bean);
                        onStatisticsAction();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // An error shows a toast only while a connection exists.
                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the program list and sets mCanL2R to false, and portrait restores both.
        // Any other orientation value leaves the layout unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            mVideoPlayer.onOrientationLandscape();
            program_layout.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            mVideoPlayer.onOrientationPortrait();
            program_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void loadVideoUrl(String url) {
        // An empty URL is ignored and the current stream keeps playing.
        if (!TextUtils.isEmpty(url)) {
            mVideoPlayer.setVideoUrl(url);
        }
    }

    /**
     * Only the orientation is requested here. The player and program list switch when
     * onConfigurationChanged runs.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // Example: with program_name News and the prefix Watch, the title becomes Watch News. With
        // no prefix it stays the default Chinese title around News.
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String shareUrl = "";
        // Prefer the configured share site. Otherwise append the parameters to content_url, using
        // & or ? depending on whether it already has a query. Without channel data there is no
        // content_url, and only the title is shared.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + channelId;
        } else if (TextUtils.isEmpty(content_url)) {
            shareUrl = "";
        } else if (content_url.contains("?")) {
            shareUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + channelId;
        } else {
            shareUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + channelId;
        }

        bundle.putString("content", brief);
        // The logo is attached as the picture unless live_shareImage_isLogo is exactly the string
        // 1.
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", shareUrl);
        // The statistics bean goes to the share screen with the bundle. It is null until channel
        // data has loaded.
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {
    }

    /**
     * Switching to a new URL reuses the ad data the player already holds.
     */
    @Override
    public void loadVideoHandler(String url, ArrayList<VideoRateBean> channel_stream) {
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), url);
    }

    /**
     * Switching to a new PlayBean also reuses the player's current ad data.
     */
    @Override
    public void loadVideoHandler(final PlayBean bean, ArrayList<VideoRateBean> channel_stream) {
        mVideoPlayer.initAdData(mVideoPlayer.getAdbasebean(), bean);
    }

    /**
     * These names feed the share title and the player label. For example, channel A and program B
     * give the label A B.
     */
    @Override
    public void setProgramText(String channel_name, String name) {
        this.channel_name = channel_name;
        this.program_name = name;
        mVideoPlayer.setProgramName(channel_name + " " + name);
    }

    @Override
    public void onDetach() {
        mVideoPlayer.onDestroy();
        super.onDetach();
        // Clears the support Fragment's private mChildFragmentManager by reflection, so a
        // reattached fragment creates a new child manager instead of reusing one bound to the old
        // host. If the library lacks this field, the wrapped exception crashes the app.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void back() {
        // In landscape, back first returns to portrait. Only a back press in portrait leaves the
        // page.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first granted screen-capture result is kept in the shared Variable fields and
        // recorded in preferences. Later results are ignored while CAPTUREINTENT is set.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK && null == Variable.CAPTUREINTENT) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Events without an object are dropped before the sign check. Only refreshDrama events for
        // this module's sign reach super and the player. Their object must be a
        // ModMixMediaStyle11LiveProgramAdapter, or the cast throws.
        if (eventBean.object == null) return;
        if (sign.equals(eventBean.sign) && eventBean.action.equals("refreshDrama")) {
            super.onEventMainThread(eventBean);
            ModMixMediaStyle11LiveProgramAdapter adapter = (ModMixMediaStyle11LiveProgramAdapter) eventBean.object;
            mVideoPlayer.setDramaAdapter(adapter);
        }
    }
}
