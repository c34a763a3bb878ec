/*
 * A subclass supplies the layout through getResId and finds its views in initSingleView; this base
 * then wires the favourite, back and play clicks, reads the stored favourite flag and requests the
 * article. loadDetail parses the news_detail response into detail, which playVideo later reads,
 * and fills the title, cover and web view from an asset template. The favourite lives only in
 * shared preferences, under a key built from sign and id. The player is created on the first play
 * and then follows the screen's rotation, resume, pause and destroy.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * A video news page: the article of the bundle's "id" from the "news_detail" api, its video's cover
 * (a tap plays it in the player), its text in the web view through the asset template, the bottom
 * bar and the favourite. A style gives its layout, template and views through the hooks.
 */
public abstract class VideoDetailBaseActivity extends BaseSimpleActivity {

    protected View mEmptySpace;
    protected WebView mWebView;
    protected RelativeLayout video_layout;
    protected ImageView news_wabao_img, video_back, video_more, video_play_img, video_img;
    protected VideoDownloadIcon video_download;
    /** The bottom bar the style picked; "1" in buttom_comment_style2 picks style 2. */
    protected View detailBottomView;
    protected String buttom_comment_style2;
    /**
     * Taken from the bundle's "id"; with no bundle it is null, which both the request url and the
     * favourite key then contain as the text "null".
     */
    protected String id;
    /**
     * Null until a parsable response arrives, and again after an unparsable one; playVideo does
     * nothing while it is null.
     */
    protected JSONObject detail;
    protected VideoPlayerBase mVideoPlayer;
    /**
     * Mirrors the stored "1"/"0" flag for this article.
     */
    private boolean isFavor;

    /**
     * Layout resource inflated as the content view.
     */
    protected abstract int getResId();

    /**
     * Name of the asset the article is shown in: {{title}}, {{source}}, {{publish_time}} and
     * {{content}} in it are replaced.
     */
    protected abstract String getTemplate();

    /**
     * Finds the style's views, once the layout is shown.
     */
    protected abstract void initSingleView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = bundle == null ? null : bundle.getString("id");
        // Runs before the layout is set, so the style settings are ready when initSingleView runs.
        initModuleData();
        setContentView(mLayoutInflater.inflate(getResId(), null));
        // initSingleView must set video_play_img, which gets a click handler with no null check,
        // and mWebView, video_img and video_layout, which are used once the article loads and on
        // the first play.
        initSingleView();
        setTopRightLayout();
        // The wabao image and the download icon are hidden for every style, and the bottom bar is
        // shown.
        Util.setVisibility(news_wabao_img, View.GONE);
        Util.setVisibility(video_download, View.GONE);
        Util.setVisibility(detailBottomView, View.VISIBLE);
        if (detailBottomView != null) {
            detailBottomView.findViewById(R.id.news_detail_favor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    faver();
                }
            });
        }
        if (video_back != null) {
            video_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        // Any stored value but "1", including a missing key, means not a favourite.
        isFavor = "1".equals(SharedPreferenceService.getInstance(mContext).get(favorKey(), "0"));
        // Also called on opening, so the style shows the stored state.
        handlerFavoriteAction(isFavor);
        loadDetail();
    }

    protected void initModuleData() {
        // Defaults to "0" when the attribute is missing.
        buttom_comment_style2 = ConfigureUtils.getMultiValue(module_data, "attrs/buttom_comment_style2", "0");
    }

    /**
     * The top right of the bar; the plain style keeps only the title there.
     */
    protected void setTopRightLayout() {
    }

    private void loadDetail() {
        // The id is appended as it is, without URL encoding.
        String url = ConfigureUtils.getUrl(api_data, "news_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    detail = new JSONObject(response);
                } catch (Exception e) {
                    detail = null;
                }
                // A body that is not a JSON object ends in the no-data toast; an object with
                // error_code shows its error_message instead.
                if (detail == null || detail.has("error_code")) {
                    showToast(detail == null ? getString(R.string.no_data) : detail.optString("error_message"), 0);
                    return;
                }
                actionBar.setTitle(detail.optString("title"));
                ImageLoaderUtil.loadingImg(mContext, detail.optString("indexpic"), video_img);
                // Placeholders are replaced one after another, with optString giving "" for a
                // missing field; a "{{content}}" inside the title would therefore also become the
                // content in the last step.
                String html = readTemplate()
                        .replace("{{title}}", detail.optString("title"))
                        .replace("{{source}}", detail.optString("source"))
                        .replace("{{publish_time}}", detail.optString("publish_time"))
                        .replace("{{content}}", detail.optString("content"));
                mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(error, 0);
            }
        });
    }

    private String readTemplate() {
        try {
            InputStream in = getAssets().open(getTemplate());
            // The \A delimiter makes the first token the whole stream, so one next() reads the
            // file; an empty file gives an empty string.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return text;
        } catch (Exception e) {
            // If the asset cannot be opened or read, the template is the placeholder alone and the
            // page shows the bare content.
            return "{{content}}";
        }
    }

    /**
     * Plays the article's video in the player, in place of its cover.
     */
    protected void playVideo() {
        // Before the article loads, or when it has no video, nothing happens and the cover stays.
        if (detail == null || Util.isEmpty(detail.optString("video"))) {
            return;
        }
        if (mVideoPlayer == null) {
            mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
            // Sized 16 by 9 at the screen width, starting in portrait.
            mVideoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).onOrientationPortrait();
            // Added to video_layout once; later plays reuse this player and only change its title
            // and url.
            video_layout.addView(mVideoPlayer);
        }
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        mVideoPlayer.setProgramName(detail.optString("title"));
        mVideoPlayer.setVideoUrl(detail.optString("video"));
    }

    /**
     * Adds the article to the favourites, or takes it out when it is in them.
     */
    protected void faver() {
        // Toggled and written at once, with no request, so the state is kept on this device only.
        isFavor = !isFavor;
        SharedPreferenceService.getInstance(mContext).put(favorKey(), isFavor ? "1" : "0");
        handlerFavoriteAction(isFavor);
    }

    /**
     * The favourite state of the article changed (or was read on opening).
     */
    protected void handlerFavoriteAction(boolean isAdd) {
    }

    private String favorKey() {
        // For example, sign news1 and id 42 give news_favor_news1_42.
        return "news_favor_" + sign + "_" + id;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer != null) {
            // Only landscape switches the player to landscape; any other orientation sets it back
            // to portrait.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mVideoPlayer.onOrientationLandscape();
            } else {
                mVideoPlayer.onOrientationPortrait();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player exists only after a first play, hence the null checks here and in onPause and
        // onDestroy.
        if (mVideoPlayer != null) {
            mVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.onDestroy();
        }
    }
}
