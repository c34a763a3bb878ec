/*
 * Shows one live topic: a video player above a pager with two child fragments (Spot13LiveFragment
 * and Spot13ChatFragment), plus an optional brief, a viewer count and a shake-for-prize button.
 * getContentView builds everything once, reads module settings, wires listeners and requests the
 * detail. setData2View then hands the result to both child pages and to setVideoDatas, which plays
 * the topic's items one after another. While the page is resumed, a 30-second poll fetches shake
 * activities, whose countdown and animation meet in shakehandler; after a freshHotBtn event, a
 * second poll toggles a red tip for new comments.
 */
package com.zenbefen.android.factory.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Passed to the player as its VideoPlayListener in initView, so the player's callbacks arrive in
 * loadVideoUrl, fullScreen, share, back and the empty hooks below. The fragment also registers
 * with EventUtil and LoginUtil in getContentView, and unregisters from both in onDestroy and again
 * in onDetach.
 */
public class ModSpotStyle13DetailFragment extends BaseSimpleFragment implements VideoPlayListener {

    private FragmentPagerView mPagerView;
    private TextView mMenuTv1, mMenuTv2;

    /**
     * Theme color from the app-wide colorScheme setting, default #4c8fcc. It colors the selected
     * tab label, the sort label and the prize popup's commit button.
     */
    private int sort_text_color;
    private boolean isShowBrief;
    /**
     * When true, showMenu adds a report item, which opens this module's SpotCreateReport page
     * through report.
     */
    private boolean open_report = false;
    /**
     * Kept as the raw setting string. Only "1" adds the action-bar more button, and sharing also
     * needs the topic status to be "1".
     */
    private String isOpenShare;
    /**
     * Built once in initAinm. set plays all four together when a shake starts; reverseAnim rewinds
     * each animator on its own after the prize request answers.
     */
    private                                ObjectAnimator     moveXAnimator    = null;
    private                                ObjectAnimator     moveYAnimator    = null;
    private                                ObjectAnimator     scaleXAnimator   = null;
    private                                ObjectAnimator     scaleYAnimator   = null;
    private                                AnimatorSet        set              = null;
    /**
     * Half the screen width and height minus 20 dp, set in initAinm; they decide how far the shake
     * button travels toward the top left.
     */
    private                                int                x                = 0;
    private                                int                y                = 0;
    private VideoPlayerBase mVideoViewLayout;
    private               String                     topic_id;
    private               String                     content;
    private               String                     content_title;
    private               String                     userid;
    private               String                     username;
    private               String                     updateTime       = "";
    /**
     * Topic review status from the detail, "" when absent. showMenu offers sharing only for "1",
     * and manageMenu picks its two actions from this value.
     */
    private               String                     status;
    private               String                     current_program_name;
    /**
     * Playable items of the topic; null or empty means the page shows no player at all.
     * currentPlayerIndex selects the item playing.
     */
    private               ArrayList<SpotLiveInfo>    infos;
    private               SpotBean                   spotBean;
    private               Spot13ChatFragment         chatFragment;
    private               Spot13LiveFragment         liveFragment;
    /**
     * True only when the detail's tuwenol_manage equals "1"; it adds the manage item to the menu.
     */
    private       boolean             isManage            = false;
    /**
     * Index into infos. The completion listener adds one, and a strip tile sets it directly.
     * setVideoDatas ignores a value outside 0..infos.size()-1, so nothing new starts after the
     * last item ends.
     */
    private       int                 currentPlayerIndex  = 0;
    /**
     * Aspect ratio passed to the player. It stays 4:3 until setVideoDatas reads the current item's
     * own ratio.
     */
    private       int                 ratioWidth          = 4;
    private       int                 ratioHeight         = 3;
    private       String              liveChat;
    private       List<Fragment>      views;
    /**
     * Set to -1 in onStop, so the next onStart knows the page is returning from a stop and
     * restarts statistics. It is 0 before the first stop.
     */
    private       int                 videoState          = 0;
    /**
     * Executor returned by SpotUtil.onSpotLiveStatistic when the topic has video; it is released
     * and nulled in onStop.
     */
    private       ScheduledExecutorService mScheduledExecutorService;
    private       ImageView           mMenuSortIv;
    private       TextView            mMenuSortTv;
    private       View                etvBottomLine;
    private       View                mMenuRightLine;
    private       TextView        intro;
    private       TextView        intro_btn;
    /**
     * Set by the chat page's send callback. While true, onPause and onStop leave the player
     * running; a finishComment event clears it.
     */
    private       boolean         isGotoCommentPage;
    private       PopupWindow     moreOperatePop;
    private       View            operateView;
    private       TextView        mMenuOnlinePerson;
    /**
     * Current order of the live page. It is read from the contentSortType setting, passed to
     * Spot13LiveFragment, and flipped by the sort control.
     */
    private       boolean         contenSortType;
    private       CloudStatisticsShareBean statisticsShareBean;
    /**
     * True when infos is non-empty after setData2View. It chooses which statistics calls
     * onStatisticsAction and onStop make.
     */
    private       boolean         isExistVideo;
    /**
     * Built by setVideoDatas for the current item and handed to the player in loadVideoUrl, which
     * does not read its own url argument.
     */
    private       PlayBean        currentPlayBean;

    private LinearLayout spot_live_detail_hor_ll, column_layout, spot_live_detail_videolayout_ll;
    private HorizontalScrollView spot_live_detail_hor;
    private ImageView mMenuRedTip;
    /**
     * Shake-activity poll. It is started in each onResume and released in onPause, onDestroy and
     * onDetach.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Comment poll, created once by getLastMessage; it is released and nulled in onDestroy and
     * onDetach.
     */
    private ScheduledExecutorService commentExecutorService;
    /**
     * Largest create_time received so far, kept as a string and compared numerically; every
     * comment poll sends it.
     */
    private String lastCommentTime;
    private ImageView spot_shake_btn;
    /**
     * Latest shake activity from getSpotShake; null means none is active. An action of "yao"
     * routes the trigger to the shake listener, and any other action routes it to the button tap.
     */
    private SpotShakeBean            shakeBean;
    private RelativeLayout intro_layout;
    private FrameLayout pager_layout;
    private ShakeListener mShakeListener = null;
    /**
     * Message codes for shakehandler: SHAKE_START begins the animation and the prize request, and
     * SHAKE_SHOW ends the countdown.
     */
    private static final int    SHAKE_START       = 1;
    private static final int    SHAKE_SHOW        = 2;
    private              Timer  timer;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. startTime's Timer thread sends SHAKE_SHOW here, so the view changes run on
     * that looper instead of the timer thread.
     */
    private              Handler shakehandler     = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHAKE_START:
                    // Set first, so onShake ignores further shakes until getSpotShake clears the
                    // flag for a new activity.
                    isShake = true;
                    set.start();
                    // The prize is requested 1500 ms into the 3000 ms grow animation. Both the
                    // success path and the error path of getShakePrize then rewind it through
                    // reverseAnim.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getShakePrize();
                        }
                    }, 1500);
                    break;
                case SHAKE_SHOW:
                    // Once the countdown has reached zero, the button is hidden and the timer is
                    // stopped.
                    if (time_out == 0) {
                        timer.cancel();
                        spot_shake_btn.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private       TimerTask       task;
    /**
     * Guards against one activity being triggered twice by repeated shakes; getSpotShake resets it
     * to false when an activity arrives.
     */
    private       boolean         isShake          = false;
    /**
     * Seconds left before the shake button hides. It is parsed from the activity's time_out and
     * decremented once a second by startTime's task.
     */
    private       int             time_out;
    private       LinearLayout    main_layout;
    private LinearLayout              mMenuRightLl;

    /**
     * Builds the page only on the first call. Order matters here. topic_id and the settings must
     * be read before initView, because creatFragment passes topic_id and contenSortType to the
     * child pages and initView reads sort_text_color. setListener must follow initView, which
     * creates every view it attaches to, including mPagerView.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.spot2_detail_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            topic_id = getArguments().getString("id");
            getMultiValueParams();
            initBaseViews(mContentView);
            initView();
            setListener();
            getDetailData();
            EventUtil.getInstance().register(this);
            LoginUtil.getInstance(mContext).register(this);
        }
        // A view can have only one parent. Removing it from the container it was attached to
        // before lets the caller add it again, instead of addView throwing IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * The bar starts transparent and untitled, so the player at the top shows through.
     * setVideoDatas gives it a color and a title only when the topic has no video.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setTitle("");
        actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        actionBar.setDividerColor(ResourceUtils.getColor(R.color.transparent));
        ImageView img = new ImageView(mContext);
        img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, img, R.drawable.spot_detail_more);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        img.setLayoutParams(lp);
        // The more button, menu id 3, is added only when sharing is switched on; onMenuClick sends
        // that id to showMenu.
        if (TextUtils.equals("1", isOpenShare)) {
            actionBar.addMenu(3, img, false);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 3:
                showMenu(isManage);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * Content is laid out from the top of the screen, under the action bar. That is why the
     * no-video branch of setVideoDatas pushes column_layout down.
     */
    @Override
    protected boolean isBelowActionBar() {
        return false;
    }


    private void getMultiValueParams() {
        // Settings arrive as strings, and "1" switches a feature on. The "0" defaults leave the
        // brief, sharing and reporting off.
        isShowBrief = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isShowBrief", "0"));
        isOpenShare = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");
        sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");
        contenSortType = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/contentSortType", "0"));
        open_report = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/hasReportFunction", "0"));
    }

    /**
     * Finds the views, prepares the shake animation, creates the player and builds the pager. The
     * player is attached at the default 4:3 before any detail data exists; setVideoDatas applies
     * the real ratio later.
     */
    private void initView() {
        intro = mContentView.findViewById(R.id.spot_detail_intro);
        intro_layout = mContentView.findViewById(R.id.spot_detail_intro_layout);
        intro_btn = mContentView.findViewById(R.id.spot_detail_intro_btn);
        intro_btn.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#4c8fcc"));
        etvBottomLine = mContentView.findViewById(R.id.etv_bottom_line);
        main_layout = mContentView.findViewById(R.id.main_layout);
        spot_live_detail_videolayout_ll = mContentView.findViewById(R.id.spot_live_detail_videolayout_ll);
        spot_live_detail_hor = mContentView.findViewById(R.id.spot_live_detail_hor);
        spot_live_detail_hor_ll = mContentView.findViewById(R.id.spot_live_detail_hor_ll);
        pager_layout = mContentView.findViewById(R.id.pager_layout);
        //摇一摇
        spot_shake_btn = mContentView.findViewById(R.id.spot_shake_btn);
        // Must follow the lookup of spot_shake_btn just above, because every animator built there
        // targets that view.
        initAinm();
        //直播相关
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext, 11);
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this).setAutoRoate(true).onOrientationPortrait();
        spot_live_detail_videolayout_ll.addView(mVideoViewLayout);
        mVideoViewLayout.setTopShareBtnVisible(false);
        //视频播放完成后进行下一个视频播放
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // Example: with three items, finishing index 2 makes it 3. That fails the range
                // check in setVideoDatas, so playback stops after the last item instead of
                // wrapping around.
                currentPlayerIndex++;
                setVideoDatas();
            }
        });


        column_layout = mContentView.findViewById(R.id.spot2_column_layout);
        mMenuTv1 = mContentView.findViewById(R.id.menu_tv1);
        mMenuTv2 = mContentView.findViewById(R.id.menu_tv2);
        liveChat = ConfigureUtils.getMultiValue(module_data, "attrs/liveChat", "");
        // An empty liveChat setting selects the spot_live_chat label for the second tab; any other
        // value selects spot_chat.
        if (Util.isEmpty(liveChat)) {
            mMenuTv2.setText(R.string.spot_live_chat);
        } else {
            mMenuTv2.setText(R.string.spot_chat);
        }
        mMenuRedTip = mContentView.findViewById(R.id.menu_red_tip);
        mMenuRightLine = mContentView.findViewById(R.id.menu_right_line);
        mMenuRightLl = mContentView.findViewById(R.id.menu_right_ll);
        mMenuSortTv = mContentView.findViewById(R.id.menu_sort_tv);
        mMenuSortIv = mContentView.findViewById(R.id.menu_sort_iv);
        mMenuOnlinePerson = mContentView.findViewById(R.id.menu_online_person);
        mMenuSortTv.setTextColor(sort_text_color);
        // Matches the sort icon and label to the configured contenSortType before the first
        // toggle.
        resetSortViewAndText(mMenuSortIv, mMenuSortTv);
        creatFragment();
    }

    private void creatFragment() {
        // 创建列表
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        views = new ArrayList<>();
        // Index 0 becomes the live page and index 1 the chat page. This order must match
        // changeState, the page listener and the two tab clicks, which all use 0 and 1.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                //时间轴
                liveFragment = new Spot13LiveFragment(module_data, topic_id, contenSortType);
                views.add(liveFragment);
            }
            if (i == 1) {
                //聊天
                chatFragment = new Spot13ChatFragment(module_data, topic_id);
                // The chat page reports whether it is leaving for the comment page; onPause and
                // onStop read that flag to keep the player going.
                chatFragment.setOnSendMsgListener(new Spot13ChatFragment.OnSendMsgListener() {
                    @Override
                    public void sendMsgListener(boolean isGotoComment) {
                        isGotoCommentPage = isGotoComment;
                    }
                });
                views.add(chatFragment);
            }
        }
        mPagerView.setViews(views, getChildFragmentManager());
        pager_layout.addView(mPagerView);
        // Highlights the first tab to match the pager's first page.
        changeState(0);
    }

    /**
     * Position 0 gives the first tab the theme color and shows the sort control. Any other
     * position gives the theme color to the second tab and hides the control, so sorting is
     * offered only on the live page.
     */
    private void changeState(int position) {
        if (position == 0) {
            mMenuTv1.setTextColor(sort_text_color);
            mMenuTv2.setTextColor(0xff666666);
            Util.setVisibility(mMenuRightLl, View.VISIBLE);
            Util.setVisibility(mMenuRightLine, View.VISIBLE);
        } else {
            mMenuTv1.setTextColor(0xff666666);
            mMenuTv2.setTextColor(sort_text_color);
            // INVISIBLE rather than GONE keeps the control's space, so the tab row keeps its
            // layout when pages change.
            Util.setVisibility(mMenuRightLl, View.INVISIBLE);
            Util.setVisibility(mMenuRightLine, View.INVISIBLE);
        }
    }

    private void setListener() {
        //网络连接失败后点击重新加载
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailData();
            }
        });
        mMenuRightLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is flipped, shown, and posted as a freshList event under this module's
                // sign, with the new boolean as payload.
                contenSortType = !contenSortType;
                resetSortViewAndText(mMenuSortIv, mMenuSortTv);
                EventUtil.getInstance().post(sign, "freshList", contenSortType);
            }
        });
        intro_btn.setOnClickListener(new OnClickEffectiveListener() {
            // Per-listener state that starts false. The first tap expands the brief to unlimited
            // lines, and the next tap collapses it back to one.
            boolean isExpend;

            @Override
            public void onClickEffective(View v) {
                isExpend = !isExpend;
                if (isExpend) {
                    intro.setMaxLines(Integer.MAX_VALUE);
                    intro_btn.setText("收起");
                } else {
                    intro.setMaxLines(1);
                    intro_btn.setText("详情");
                }

            }
        });
        // Keeps the tab highlight in step with swipes; the pager has only positions 0 and 1.
        mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        changeState(0);
                        break;
                    case 1:
                        changeState(1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mMenuTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerView.getViewPager().setCurrentItem(0, true);
            }
        });
        mMenuTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerView.getViewPager().setCurrentItem(1, true);
            }
        });
        // For action "yao", a tap does nothing, because onShake handles that activity. Otherwise a
        // logged-out user gets a toast and, 2000 ms later, the login page. A logged-in user's tap
        // hides the button and requests the prize at once, without the grow animation.
        spot_shake_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shakeBean != null) {
                    if (TextUtils.equals("yao", shakeBean.getAction())) {

                    } else {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            showToast("请登录", 0);
                            new Handler() {
                                public void handleMessage(Message msg) {
                                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                                }
                            }.sendEmptyMessageDelayed(0, 2000);
                        } else {
                            Util.setVisibility(spot_shake_btn, View.GONE);
                            getShakePrize();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the topic detail by topic_id. A valid response whose first item parses is shown
     * through setData2View. An empty list, a null first item or a request error shows the failure
     * layout, whose click calls this method again.
     */
    private void getDetailData() {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails this check changes nothing on screen.
                if (ValidateHelper.isHogeValidData(mContext, response,false)) {
                    ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(response);
                    if (list != null && list.size() != 0) {
                        spotBean = list.get(0);
                        if (spotBean == null) {
                            showLoadingFailureContainer(false,main_layout);
                        } else {
                            setData2View();
                        }
                    } else {
                        showLoadingFailureContainer(false,main_layout);
                    }
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast appears only when there is no connection, but the failure layout is
                // shown for every error.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false,main_layout);
            }
        });
    }


    /**
     * Polls for comments newer than the latest one shown, every 30000 ms. The task is created only
     * once, in a field of its own (the shake poll has another); each poll asks with the latest
     * create_time that the chat's pages have shown.
     */
    private void getLastMessage(final String create_time) {
        // Keeps the larger value. With lastCommentTime at "120", a call with "95" leaves it at
        // "120", and a call with "130" raises it to "130". The first call always stores its
        // argument.
        if (lastCommentTime == null || ConvertUtils.toLong(create_time) > ConvertUtils.toLong(lastCommentTime)) {
            lastCommentTime = create_time;
        }
        //定时器只创建一次，保存在类变量中
        if (commentExecutorService == null) {
            // The runnable reads lastCommentTime each time it runs, not when it was created, so
            // later events move the poll forward without a new task.
            commentExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&create_time=" + lastCommentTime + "&topic_id=" + topic_id;
                    mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            // Any valid response counts as new comments and shows the red tip;
                            // anything else hides it. Both changes are posted through
                            // runOnUiThread.
                            if (mMenuRedTip != null) {
                                if (ValidateHelper.isHogeValidData(mContext, response,false)) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMenuRedTip.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMenuRedTip.setVisibility(View.GONE);
                                        }
                                    });

                                }
                            }
                        }
                    }, null);
                }
            }, 30000);
        }
    }
    /**
     * Fills the page from spotBean once the detail arrives: the child pages first, then the fields
     * that menus, sharing and reporting read, then the brief, viewer count, player and statistics.
     * It runs again after every manage action that is not a delete, because that reloads the
     * detail.
     */
    private void setData2View() {
        showContentView(false,main_layout);
        if (liveFragment != null) {
            liveFragment.setSpotBean(spotBean);
        }
        if (chatFragment != null) {
            chatFragment.setSpotBean(spotBean);
        }
        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
        status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
        updateTime = spotBean.getCreate_time();
        content_title = spotBean.getTitle();
        content = spotBean.getBrief();
        userid = spotBean.getUser_id();
        username = spotBean.getUsername();
        infos = spotBean.getSpot_live_infos();
        // The brief shows, collapsed to one line, only when it is non-empty and isShowBrief is on.
        // Otherwise the brief row and its divider are removed.
        if (!TextUtils.isEmpty(content)) {
            if (isShowBrief) {
                Util.setVisibility(intro_layout, View.VISIBLE);
                Util.setVisibility(etvBottomLine, View.VISIBLE);
                intro.setMaxLines(1);
                intro.setText(getString(R.string.spot_detail_introduce) + content);
            } else {
                Util.setVisibility(etvBottomLine, View.GONE);
                Util.setVisibility(intro_layout, View.GONE);
            }
        } else {
            Util.setVisibility(etvBottomLine, View.GONE);
            Util.setVisibility(intro_layout, View.GONE);
        }
        // The count stays hidden when it is empty or "0". Above 10000, it is shown in units of ten
        // thousand with one decimal, rounded half up.
        if (!TextUtils.isEmpty(spotBean.getClickCount()) && !TextUtils.equals("0", spotBean.getClickCount())) {
            mMenuOnlinePerson.setVisibility(View.VISIBLE);
            //人数
            if (ConvertUtils.toInt(spotBean.getClickCount()) > 10000) {
                // Example: 123456 / 10000 gives 12.3456, which is scaled to 12.3 and joined with
                // the mix_wan string. Exactly 10000 is not above the limit, so it shows as 10000.
                float click_num = new BigDecimal(ConvertUtils.toFloat(spotBean.getClickCount()) / 10000f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                mMenuOnlinePerson.setText(getResources().getString(R.string.spot_online_person, click_num + mContext.getString(R.string.mix_wan)));
            } else {
                mMenuOnlinePerson.setText(getResources().getString(R.string.spot_online_person, spotBean.getClickCount()));
            }
        }
        // Starts the current item, or sets up the no-video layout when there are no items;
        // isExistVideo is derived from the same infos right after.
        setVideoDatas();
        isExistVideo = infos != null && infos.size() > 0;
        statisticsShareBean = SpotUtil.getCloudBean(spotBean);
        onStatisticsAction();
    }


    /**
     * 填充数据
     */
    private void setVideoDatas() {
        // Shows the player for the item at currentPlayerIndex and rebuilds the strip. With no
        // items, it hides the player and the strip and turns the transparent bar into a titled,
        // colored one.
        if (infos != null && infos.size() > 0) {
            Util.setVisibility(spot_live_detail_videolayout_ll, View.VISIBLE);
            // An index past the end, as after the last item completes, leaves the player and the
            // strip as they are.
            if (currentPlayerIndex >= 0 && currentPlayerIndex <= infos.size() - 1) {
                final SpotLiveInfo info = infos.get(currentPlayerIndex);
                final String url = infos.get(currentPlayerIndex).getUrl();
                current_program_name = infos.get(currentPlayerIndex).getName();
                currentPlayBean = new PlayBean();
                currentPlayBean.setCanplay(true);
                currentPlayBean.setId(info.getId());
                currentPlayBean.setM3u8(info.getUrl());
                // Only a type of exactly "live" marks the stream as live; an empty or different
                // type is passed as not live.
                currentPlayBean.setLive(!TextUtils.isEmpty(info.getType()) && info.getType().equals("live"));
                mVideoViewLayout.showWithActionBar(actionBar);
                // Runs 10 ms later and reads currentPlayerIndex again at that point. It reapplies
                // the layout data with the item's ratio, sets the audio flag, and then calls
                // loadVideoUrl.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ratioWidth = infos.get(currentPlayerIndex).getRatioWidth();
                        ratioHeight = infos.get(currentPlayerIndex).getRatioHeight();
                        // A missing or zero side, such as 0:9 or 16:0, falls back to 4:3 for both
                        // values.
                        if (ratioWidth < 1 || ratioHeight < 1) {
                            ratioWidth = 4;
                            ratioHeight = 3;
                        }

                        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                                .showWithActionBar(actionBar).setAutoRoate(true)
                                .onOrientationPortrait();
                        mVideoViewLayout.setTopShareBtnVisible(false);
                        mVideoViewLayout.setIs_audio(infos.get(currentPlayerIndex).getIsAudio());
                        loadVideoUrl(url);
                        if (infos.get(currentPlayerIndex).getIndexPic() != null && !TextUtils.isEmpty(infos.get(currentPlayerIndex).getIndexPic().getUrl())) {

                        }
                    }
                }, 10);
                // The tile strip is built only for two or more items; with a single item, the
                // strip's visibility is left unchanged here.
                if (infos.size() > 1) {
                    updateRecommend(currentPlayerIndex);
                }
            }
        } else {
            // No items: the player and the strip are hidden, and the bar gets the content title
            // and an opaque color.
            Util.setVisibility(spot_live_detail_hor, View.GONE);
            Util.setVisibility(spot_live_detail_videolayout_ll, View.GONE);
            actionBar.setTitle(content_title);
            // If the module has no navBarBackground of its own, the app-wide one is used.
            // Otherwise firstNavbarBackground is used, falling back to the module's
            // navBarBackground.
            if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {
                actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", ""));
            } else {
                actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", "")));
            }
            // Because content starts under the bar (isBelowActionBar is false), the tab row's top
            // margin is then set to the bar's measured height. That height is 0 if the bar has not
            // been measured yet.
            actionBar.setDividerColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarDividerColor", ConfigureUtils.getMultiValue(module_data, "attrs/navbarDividerColor", "#333333")));
            ((LinearLayout.LayoutParams) (column_layout.getLayoutParams())).topMargin = actionBar.getMeasuredHeight();
            column_layout.invalidate();
        }
    }

    /**
     * Takes the views as arguments but reads the shared contenSortType, so callers must flip the
     * flag first, as the sort click does.
     */
    private void resetSortViewAndText(ImageView spot_out_sort_iv, TextView spot_out_sort_tv) {
        if (contenSortType) {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_up);
            spot_out_sort_tv.setText("正序");
        } else {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_down);
            spot_out_sort_tv.setText("倒序");
        }
    }

    /**
     * Called from setVideoDatas after currentPlayBean is built. The url argument is not read; the
     * player takes everything from currentPlayBean, and the item's name, or an empty string,
     * becomes the bar title.
     */
    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setProgramName(current_program_name);
        actionBar.setTitleWithLength(TextUtils.isEmpty(current_program_name) ? "" : current_program_name);
        mVideoViewLayout.setPlayBean(currentPlayBean);
    }

    @Override
    public void finish() {
    }

    @Override
    public void left2Right() {}

    /**
     * Only requests landscape; onConfigurationChanged then switches the player and hides the rest
     * of the page.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * In landscape, the share page opens directly and is flagged as coming from full-screen video.
     * In portrait, the same menu as the more button appears.
     */
    @Override
    public void share() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            goShare(true);
        } else {
            showMenu(isManage);
        }

    }

    @Override
    public void comment() {
    }

    /**
     * In landscape, back first returns to portrait; only a back in portrait leaves the page.
     */
    @Override
    public void back() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    /**
     * 显示标题右侧的分享和管理按钮
     *
     * @param showManage
     */
    private void showMenu(boolean showManage) {
        // Nothing happens before the detail has loaded. The items depend on three flags:
        // showManage adds 管理, sharing needs both isOpenShare and status "1", and open_report adds
        // 举报. Example: a manager with sharing on, status "1" and reporting off sees 管理 and 分享.
        if (spotBean != null) {
            String[] items;
            if (showManage) {
                if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
                    if (open_report) {
                        items = new String[]{"管理", "分享", "举报"};
                    } else {
                        items = new String[]{"管理", "分享"};
                    }
                } else {
                    if (open_report) {
                        items = new String[]{"管理", "举报"};
                    } else {
                        items = new String[]{"管理"};
                    }
                }

            } else {
                if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
                    if (open_report) {
                        items = new String[]{"分享", "举报"};
                    } else {
                        items = new String[]{"分享"};
                    }

                } else {
                    if (open_report) {
                        items = new String[]{"举报"};
                    } else {
                        // A non-manager with neither sharing nor reporting gets no dialog at all.
                        return;
                    }
                }
            }
            MMAlert.showAlert(
                    mContext, null, items,
                    null, new MMAlert.OnAlertSelectObj() {
                        @Override
                        public void onClick(String title, int whichButton) {
                            // The choice is matched by its label text, so these strings must stay
                            // identical to the ones put into items above.
                            if (TextUtils.equals("管理", title)) {
                                manageMenu(status, topic_id);
                            } else if (TextUtils.equals("分享", title)) {
                                goShare(false);
                            } else if (TextUtils.equals("举报", title)) {
                                report(topic_id);
                            }
                        }
                    }, null, false);
        }
    }

    /**
     * Hands the topic's id, title, brief and author to this module's report page.
     */
    private void report(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("content_title", content_title);
        bundle.putString("content", content);
        bundle.putString("userid", userid);
        bundle.putString("username", username);
        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateReport", null), "", "", bundle);
    }

    /**
     * Offers two actions by status: "0" or "2" get 通过 and 删除, "1" gets 打回 and 删除, and any other
     * status shows nothing. The first button always sends an audit request and the second a
     * delete.
     */
    public void manageMenu(String status, final String id) {
        String[] items;
        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
            items = new String[]{"通过", "删除"};
        } else if (TextUtils.equals("1", status)) {
            items = new String[]{"打回", "删除"};
        } else {
            return;
        }
        MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                // Stored in the static SpotManageUtil.MANAGE_CALLBACK before either request is
                // sent. A successful delete leaves the page, and any other success reloads the
                // detail so that the status and menus update.
                SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                    @Override
                    public void manageSuccess(String tag) {
                        super.manageSuccess(tag);
                        if (TextUtils.equals("delete", tag)) {
                            goBack();
                        } else {
                            //重新加载数据
                            getDetailData();
                        }
                        clearManageCallBack();
                    }

                    @Override
                    public void manageFailed() {
                        super.manageFailed();
                        clearManageCallBack();
                    }
                };
                switch (whichButton) {
                    case 0:
                        String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
                        // Status "0" or "2" is sent as status=1, and status "1" as status=2. The
                        // status used is the one captured when the menu opened.
                        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                            url = url + "&status=1";
                        } else {
                            url = url + "&status=2";
                        }
                        SpotManageUtil.doPassOrBack(mContext, url);

                        break;
                    case 1:
                        // Every delete from this page is sent with type=1.
                        String deleteurl = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id + "&type=1";
                        SpotManageUtil.doDelete(mContext, deleteurl);
                        break;
                }
            }
        });
    }


    /**
     * 分享，分享出去的链接中带有outlink参数
     * 链接中已有？时前加&，否则前加？
     */
    private void goShare(boolean isFull) {
        // Does nothing before the detail loads or when both URLs are empty. content_url is
        // preferred over share_url when both are present.
        if (spotBean != null && (!TextUtils.isEmpty(spotBean.getShare_url()) || !TextUtils.isEmpty(spotBean.getContent_url()))) {
            String share_url = "";
            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                share_url = spotBean.getContent_url();
            } else {
                share_url = spotBean.getShare_url();
            }
            String outlink = "";
            if (share_url.contains("?")) {
                outlink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            } else {
                outlink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            }
            String pic_url = "";
            // pic_url stays empty if the index picture is missing, or if reading it throws.
            try {
                if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl()))
                    pic_url = spotBean.getIndexPic().url;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
            bundle.putString("title", spotBean.getTitle());
            bundle.putString("content_url", share_url + outlink);
            // The picture is requested at 640x480 dp converted to pixels. from_full_video is "1"
            // only for shares started from the landscape player.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
            bundle.putString("from_full_video", isFull ? "1" : "0");
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            Go2Util.goShareActivity(mContext, sign, bundle, null);
        }
    }

    /**
     * <视频推荐>
     */
    private void updateRecommend(int player_index) {
        //根据数据生成相应布局
        if (spot_live_detail_hor_ll.getChildCount() > 0) {
            // Old tiles are cleared, so each call rebuilds the whole strip from infos with the new
            // selection.
            spot_live_detail_hor_ll.removeAllViews();
        }
        // Each tile is a third of the screen width minus 8 dp, with a 5:3 shape. Example: on a
        // 1080 px screen at density 3, where 8 dp is 24 px, w = 360 - 24 = 336 and h = 336*3/5 =
        // 201 after integer division.
        int w = Variable.WIDTH / 3 - Util.dip2px(8);
        int h = (w * 3) / 5;
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            View view = mLayoutInflater
                    .inflate(R.layout.spot1_live_detail_reco_item, null);
            RelativeLayout rela = (RelativeLayout) view
                    .findViewById(R.id.item_rl);
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) rela
                    .getLayoutParams();
            pa.width = w;
            pa.height = h;
            pa.setMargins(0, 0, Util.dip2px(5), 0);
            ImageView item_iv = view.findViewById(R.id.item_iv);
            TextView item_tv = view.findViewById(R.id.item_tv);
            SpotUtil.loadImage(mContext, infos.get(i).getIndexPic(), item_iv, w, h, 0);
            item_tv.setText(TextUtils.isEmpty(infos.get(i).getName()) ? "" : infos.get(i).getName());
            // Only the playing tile's shape uses opaque red, and the others use a fully
            // transparent color, so the highlight follows each rebuild.
            if (i == player_index) {
                rela.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, 0xffff0000));
            } else {
                rela.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, 0x00000000));
            }
            final int index = i;
            rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tile that is already playing does nothing; any other tile
                    // switches playback and rebuilds the strip through setVideoDatas.
                    if (index != currentPlayerIndex) {
                        currentPlayerIndex = index;
                        setVideoDatas();
                    }
                }
            });
            spot_live_detail_hor_ll.addView(view);
        }
        if (spot_live_detail_hor_ll.getChildCount() > 0) {
            Util.setVisibility(spot_live_detail_hor, View.VISIBLE);
        } else {
            Util.setVisibility(spot_live_detail_hor, View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new shake poll at a 30000 ms interval, stored in
        // scheduledExecutorService. onPause releases it, so polling stops while the page is
        // paused.
        mVideoViewLayout.onResume();

        // 定时获取摇一摇活动
        scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getSpotShake();
            }
        }, 30000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped on the first start, because videoState stays 0 until a stop. After a return,
        // statistics restart once the detail has loaded.
        if (videoState == -1 && statisticsShareBean != null) {
            onStatisticsAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving for the comment page keeps the player going.
        if (!isGotoCommentPage) {
            mVideoViewLayout.onStop();
        }
        videoState = -1;
        // Only for video topics: stops the live statistics executor and reports a disconnect at
        // the player's current position.
        if (isExistVideo) {
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
                mScheduledExecutorService = null;
            }
            SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, mVideoViewLayout.getCurrentPosition());
        }
    }

    /**
     * Video topics start live statistics and keep the returned executor for onStop; other topics
     * report a finished detail page at once.
     */
    private void onStatisticsAction() {
        if (isExistVideo) {
            mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
        } else {
            SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isGotoCommentPage) {
            mVideoViewLayout.onPause();
        }
        // The released poll stays in the field, and the next onResume replaces it with a new one.
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        }
    }

    /**
     * Releases what the page started: the player, both polls, the shake countdown timer, and the
     * event and login registrations. onDetach repeats all of these except the timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoViewLayout.onDestroy();
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        }
        if (commentExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(commentExecutorService);
            commentExecutorService = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        EventUtil.getInstance().unregister(this);
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mVideoViewLayout.onDestroy();
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        }
        if (commentExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(commentExecutorService);
            commentExecutorService = null;
        }
        EventUtil.getInstance().unregister(this);
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // A freshHotBtn event carries a create_time string. It starts the comment poll on first
        // arrival and raises lastCommentTime after that. It is matched on the action alone, while
        // finishComment must also carry this module's sign.
        if (event != null && TextUtils.equals(event.action, "freshHotBtn")) {
            getLastMessage((String) event.object);
        }
        if (EventUtil.isEvent(event, sign, "finishComment")) {
            isGotoCommentPage = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape leaves only the player visible. Portrait brings back the tabs and the pager,
        // and shows the strip only for two or more items, the same condition setVideoDatas uses to
        // build it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.onOrientationLandscape();
            pager_layout.setVisibility(View.GONE);
            column_layout.setVisibility(View.GONE);
            spot_live_detail_hor.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.onOrientationPortrait();
            column_layout.setVisibility(View.VISIBLE);
            pager_layout.setVisibility(View.VISIBLE);
            if (infos != null && infos.size() > 1) {
                spot_live_detail_hor.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any earlier countdown is cancelled first. The first tick runs immediately, so a time_out of
     * 3 reaches zero on the third tick, about 2 seconds after the start. A time_out that starts at
     * zero or below goes negative and never reaches zero; it ticks until the next countdown or
     * until the page is destroyed.
     */
    private void startTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. At exactly zero, it hands SHAKE_SHOW to
                // shakehandler, which changes the views on its own looper.
                time_out--;
                if (time_out == 0) {
                    Message message = new Message();
                    message.what = SHAKE_SHOW;
                    shakehandler.sendMessage(message);
                }
            }
        };
        //异步定时器
        timer.schedule(task, 0, 1000);
    }

    /**
     * Needs an activity with a link, and the request adds the activity id. Any answer, success or
     * error, rewinds the animation and hides the button. Only a valid, non-empty prize list opens
     * the popup, using its first prize.
     */
    private void getShakePrize() {
        if (shakeBean != null && !TextUtils.isEmpty(shakeBean.getLink())) {
            String url = SpotUtil.getUrl(mContext, shakeBean.getLink()) + "&activity_id=" + shakeBean.getActivity_id();
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    reverseAnim();
                    if (ValidateHelper.isHogeValidData(mContext, response,false)) {
                        ArrayList<SpotShakePrize> prizeList = SpotJsonUtil.getSpotPrizeList(response);
                        if (prizeList != null && prizeList.size() > 0) {
                            initPopWindows(prizeList.get(0));
                        }
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    reverseAnim();
                }
            });
        }
    }

    private void initAinm() {
        // Example: on a 1080x1920 px screen at density 3, x = 540 - 60 = 480 and y = 960 - 60 =
        // 900. The button then moves 480 - 45 = 435 px left and 900 - 180 = 720 px up while
        // growing to four times its size over 3000 ms.
        x = Variable.WIDTH / 2 - Util.dip2px(20);
        y = Variable.HEIGHT / 2 - Util.dip2px(20);
        moveXAnimator = ObjectAnimator.ofFloat(spot_shake_btn, "translationX", 0, -x + Util.dip2px(15));
        moveYAnimator = ObjectAnimator.ofFloat(spot_shake_btn, "translationY", 0, -y + Util.dip2px(60));
        scaleXAnimator = ObjectAnimator.ofFloat(spot_shake_btn, "scaleX", 1, 4);
        scaleYAnimator = ObjectAnimator.ofFloat(spot_shake_btn, "scaleY", 1, 4);
        set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(moveXAnimator);
        animators.add(moveYAnimator);
        animators.add(scaleXAnimator);
        animators.add(scaleYAnimator);
        set.playTogether(animators);
        set.setDuration(3000);
        // The shake callback acts only on an activity with action "yao", and only while isShake is
        // false. Logged-out users get a toast and the login page 2000 ms later; logged-in users
        // send SHAKE_START to shakehandler.
        mShakeListener = new ShakeListener(mContext);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                if (shakeBean != null && TextUtils.equals("yao", shakeBean.getAction()) && !isShake) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        showToast("请登录", 0);
                        new Handler() {
                            public void handleMessage(Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
                            }
                        }.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        shakehandler.sendEmptyMessage(SHAKE_START);
                    }
                }
            }

            @Override
            public void onShakeOver() {
            }
        });
        spot_shake_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shakeBean != null) {
                    if (TextUtils.equals("yao", shakeBean.getAction())) {

                    } else {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            showToast("请登录", 0);
                            new Handler() {
                                public void handleMessage(Message msg) {
                                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                                }
                            }.sendEmptyMessageDelayed(0, 2000);
                        } else {
                            Util.setVisibility(spot_shake_btn, View.GONE);
                            getShakePrize();
                        }
                    }
                }
            }
        });
    }

    private void reverseAnim() {
        // The button is hidden first. Each animator then plays back from where it is to its start
        // value, so the button is at its original place and size for the next activity.
        Util.setVisibility(spot_shake_btn, View.GONE);
        moveXAnimator.reverse();
        moveYAnimator.reverse();
        scaleXAnimator.reverse();
        scaleYAnimator.reverse();
    }

    @SuppressLint("NewApi")
    private void initPopWindows(final SpotShakePrize bean) {
        operateView = LayoutInflater.from(mContext).inflate(R.layout.spot_shake_prize_layout, null);
        RelativeLayout spot_getprize_layout = operateView.findViewById(R.id.spot_getprize_layout);
        ImageView shake_del = operateView.findViewById(R.id.spot_getprize_del);
        ImageView shake_img = operateView.findViewById(R.id.spot_getprize_pic);
        TextView shake_text = operateView.findViewById(R.id.spot_getprize_infomation);
        TextView shake_commit = operateView.findViewById(R.id.spot_order_commit_but);
        // The popup covers the whole screen. It is constructed as focusable, then set to not
        // focusable with outside touches off; its two buttons dismiss it.
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(false);
        moreOperatePop.setFocusable(false);
        int corner = Util.toDip(5);
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(Color.parseColor("#ffffff"));
        // The eight values give the x and y radius for each of the four corners, all 5 dp.
        normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        spot_getprize_layout.setBackgroundDrawable(normal_drawable);
        ThemeUtil.setSolideBg(shake_commit, sort_text_color, 1);
        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), shake_img);
        shake_text.setText(bean.getStart_tip());
        shake_commit.setText(bean.getWin_text());
        shake_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The commit button opens the prize's win_url and then closes the popup.
                Go2Util.goTo(mContext, "", bean.getWin_url(), "", null);
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        shake_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        // Anchored to root_layout at the top, with no offset.
        moreOperatePop.showAtLocation(findViewById(R.id.root_layout), Gravity.TOP, 0, 0);
    }

    /**
     * Called by the resume poll. A valid response replaces shakeBean. A non-null bean resets
     * isShake, shows the button with its image, and restarts the countdown when time_out is set. A
     * null bean or a request error hides the button, and an invalid response leaves everything
     * unchanged.
     */
    private void getSpotShake() {
        String url = ConfigureUtils.getUrl(api_data, "graphic_shortcut") + "&id=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response,false)) {
                    shakeBean = SpotJsonUtil.getSpotShakeBean(response);
                    if (shakeBean != null) {
                        isShake = false;
                        spot_shake_btn.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.loadingImg(mContext, shakeBean.getImage(), spot_shake_btn);
                        // Without a time_out, no countdown runs, so the button stays until the
                        // next poll result or a prize request hides it.
                        if (!TextUtils.isEmpty(shakeBean.getTime_out())) {
                            time_out = ConvertUtils.toInt(shakeBean.getTime_out());
                            startTime();
                        }
                    } else {
                        spot_shake_btn.setVisibility(View.GONE);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                spot_shake_btn.setVisibility(View.GONE);
            }
        });
    }
}
