package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * Stands in for the video player library's player view. It decodes nothing: it shows the item (its
 * programme name and URL) and its play state, with a play/pause, a share and a full-screen button,
 * keeps the play position by the clock, and calls the listeners as the real player does.
 * onCompletion() is the end of an item.
 */
public class VideoPlayerBase extends RelativeLayout {

    private final TextView titleView;
    private final TextView urlView;
    private final TextView stateView;
    private final TextView playButton;
    private final TextView shareButton;
    private final TextView fullScreenButton;

    private VideoPlayListener playListener;
    private OnCompletionListener completionListener;
    private OnPlayStateListener playStateListener;
    private HogeActionBar actionBar;
    private Object adData;

    private int ratioWidth = 4, ratioHeight = 3, layoutWidth;
    private boolean landscape;
    private String programName;
    private String url;
    private boolean live;
    private boolean audio;
    private boolean playing;
    /** The page went to the background while the item played: play on when it comes back. */
    private boolean resumeOnShow;
    /** Played time before the current run, and when the current run started. */
    private long positionMs, startedAt;

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.CENTER);
        titleView = addText(infoLayout, 16, Color.WHITE);
        urlView = addText(infoLayout, 12, Color.LTGRAY);
        stateView = addText(infoLayout, 14, Color.LTGRAY);
        // The lines stand above the buttons and fit there, also in a low audio box.
        for (TextView line : new TextView[]{titleView, urlView, stateView}) {
            line.setPadding(Util.toDip(12), Util.toDip(2), Util.toDip(12), Util.toDip(2));
        }
        int controlId = View.generateViewId();
        LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        infoParams.addRule(ABOVE, controlId);
        addView(infoLayout, infoParams);

        LinearLayout controlLayout = new LinearLayout(context);
        controlLayout.setId(controlId);
        controlLayout.setBackgroundColor(0x99333333);
        playButton = addText(controlLayout, 14, Color.WHITE);
        View space = new View(context);
        controlLayout.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        shareButton = addText(controlLayout, 14, Color.WHITE);
        shareButton.setText(R.string.player_share);
        fullScreenButton = addText(controlLayout, 14, Color.WHITE);
        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlLayout, controlParams);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pause();
                } else if (url != null) {
                    start();
                }
                if (playStateListener != null) {
                    playStateListener.onPlayStateChange(playing);
                }
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.share();
                }
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener == null) {
                    return;
                }
                if (landscape) {
                    playListener.back();
                } else {
                    playListener.fullScreen();
                }
            }
        });
        showState();
    }

    private TextView addText(LinearLayout parent, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(Util.toDip(12), Util.toDip(6), Util.toDip(12), Util.toDip(6));
        parent.addView(view);
        return view;
    }

    /**
     * In portrait the player is width wide and keeps the item's ratio; a ratio below 1 falls back to 4:3.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        this.ratioWidth = ratioWidth < 1 || ratioHeight < 1 ? 4 : ratioWidth;
        this.ratioHeight = ratioWidth < 1 || ratioHeight < 1 ? 3 : ratioHeight;
        this.layoutWidth = width;
        layoutPlayer();
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.playListener = listener;
        return this;
    }

    /**
     * The real player turns with the device's sensor; the stand-in turns when the page tells it.
     */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        return this;
    }

    /**
     * The page's action bar, hidden while the player is full screen.
     */
    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    /**
     * The real player uploads play statistics; statistics are not part of the stand-in.
     */
    public VideoPlayerBase setUploadData(boolean upload, String id, String title, String column_id, String column_name) {
        return this;
    }

    /**
     * The real player lays the channel logo over the picture; the stand-in draws no picture.
     */
    public VideoPlayerBase displayLogo(String logo) {
        return this;
    }

    public VideoPlayerBase setProgramName(String programName) {
        this.programName = programName;
        showState();
        return this;
    }

    public VideoPlayerBase onOrientationPortrait() {
        landscape = false;
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
        }
        layoutPlayer();
        return this;
    }

    public VideoPlayerBase onOrientationLandscape() {
        landscape = true;
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
        layoutPlayer();
        return this;
    }

    private void layoutPlayer() {
        int width = landscape || layoutWidth <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : layoutWidth;
        int height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT
                : layoutWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutWidth * ratioHeight / ratioWidth;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            requestLayout();
        }
        fullScreenButton.setText(landscape ? R.string.player_exit_full_screen : R.string.player_full_screen);
    }

    public void setTopShareBtnVisible(boolean visible) {
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.playStateListener = listener;
    }

    /**
     * "1" marks an audio-only item.
     */
    public void setIs_audio(String is_audio) {
        this.audio = "1".equals(is_audio);
        showState();
    }

    /**
     * Plays the bean's stream, or nothing when it may not play.
     */
    public void setPlayBean(PlayBean bean) {
        play(bean != null && bean.isCanplay() ? bean.getM3u8() : null, bean != null && bean.isLive());
    }

    /**
     * Plays a URL given without its bean, taken as not live.
     */
    public void setVideoUrl(String url) {
        play(url, false);
    }

    /**
     * Plays the bean after its ad; the stand-in plays no ads.
     */
    public void initAdData(Object adData, PlayBean bean) {
        this.adData = adData;
        setPlayBean(bean);
    }

    public void initAdData(Object adData, String url) {
        this.adData = adData;
        setVideoUrl(url);
    }

    public Object getAdbasebean() {
        return adData;
    }

    /**
     * The real player shows the programme list in full screen; the stand-in shows none.
     */
    public void setDramaAdapter(BaseAdapter adapter) {
    }

    private void play(String url, boolean live) {
        this.url = TextUtils.isEmpty(url) ? null : url;
        this.live = live;
        positionMs = 0;
        playing = false;
        resumeOnShow = false;
        if (this.url != null) {
            start();
        } else {
            showState();
        }
    }

    private void start() {
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        showState();
    }

    private void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
        showState();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The played time of the current item in milliseconds.
     */
    public int getCurrentPosition() {
        return (int) (positionMs + (playing ? SystemClock.uptimeMillis() - startedAt : 0));
    }

    /**
     * The current item played to its end: stop and tell the completion listener.
     */
    public void onCompletion() {
        pause();
        if (completionListener != null) {
            completionListener.onComplement();
        }
    }

    public void onResume() {
        if (resumeOnShow && url != null) {
            resumeOnShow = false;
            start();
        }
    }

    public void onPause() {
        if (playing) {
            resumeOnShow = true;
            pause();
        }
    }

    public void onStop() {
        onPause();
    }

    /**
     * Releases the item; called more than once by the pages.
     */
    public void onDestroy() {
        pause();
        url = null;
        resumeOnShow = false;
        showState();
    }

    private void showState() {
        titleView.setText(programName == null ? "" : programName);
        urlView.setText(url == null ? "" : url);
        String state;
        if (url == null) {
            state = getContext().getString(R.string.player_stopped);
        } else if (playing) {
            state = getContext().getString(live ? R.string.player_live : R.string.player_playing);
        } else {
            state = getContext().getString(R.string.player_paused);
        }
        if (audio) {
            state += " · " + getContext().getString(R.string.player_audio);
        }
        stateView.setText(state);
        stateView.setTextColor(playing ? Color.GREEN : Color.LTGRAY);
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
    }
}
