/*
 * Video detail screen variant that gives VideoDetailBaseActivity its layout, template name and
 * view bindings, and can place a favourite button at the top right of the action bar. Whether that
 * button is used comes from config in initModuleData, where "1" turns it on and the default is
 * "0". setTopRightLayout builds the button only when the option is on, and onMenuClick acts on it
 * only then; favourite changes update its icon and, with the style-2 bottom bar, that bar too.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;

public class VideoDetailStyle1Activity extends VideoDetailBaseActivity {
	private ImageView favorMenu;
	private String vodDetailTopRightIsCollect; //右上角文章收藏按钮，默认为不显示。1：显示，0：不显示
	/**
	 * Ties the menu added in setTopRightLayout to the case handled in onMenuClick.
	 */
	private final int FAVOR_ID = 512;//收藏菜单id
	
	@Override
	protected int getResId() {
		return R.layout.news_detail_layout_style1;
	}
	@Override
	protected String getTemplate() {
		return "newspage.html";
	}
	@Override
	protected void initSingleView() {
		mEmptySpace = findViewById(R.id.empty_space);
		mWebView = findViewById(R.id.webView);
		news_wabao_img = findViewById(R.id.news_wabao_img);
		video_back = findViewById(R.id.video_back);
		video_more = findViewById(R.id.video_more);
		video_play_img = findViewById(R.id.video_play_img);
		video_img = findViewById(R.id.video_img);

		video_layout = findViewById(R.id.video_layout);
		// "1" picks the style-2 bottom bar, which also gets favourite callbacks in
		// handlerFavoriteAction.
		if(TextUtils.equals("1", buttom_comment_style2)){
			detailBottomView = findViewById(R.id.detail_bottom_style2);
		}else {
			detailBottomView = findViewById(R.id.detail_bottom_layout6);
		}
		video_download = findViewById(R.id.video_download);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onMenuClick(int resId, View v) {
		super.onMenuClick(resId, v);
		switch (resId) {
		case FAVOR_ID:
			// Any value other than "1" makes the click do nothing here.
			if(TextUtils.equals("1", vodDetailTopRightIsCollect)){
				faver();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initModuleData() {
		super.initModuleData();
		vodDetailTopRightIsCollect = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/vodDetailTopRightIsCollect", "0");
	}
	@Override
	protected void setTopRightLayout() {
		if (TextUtils.equals("1", vodDetailTopRightIsCollect)) {
			// With the option on, the action bar is made transparent with no title, the video back
			// view is hidden, and the icon sits in a 30x29 dip box with 8 dip right padding.
			actionBar.setBackgroundColor(0);
			actionBar.setTitle("");
			actionBar.setDividerColor(0);
			RelativeLayout top_layout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.toDip(30), Util.toDip(29));
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			favorMenu = new ImageView(mContext);
			favorMenu.setPadding(0, 0, Util.toDip(8), 0);
			top_layout.addView(favorMenu, lp);
			ThemeUtil.setImageResource(mContext, favorMenu, R.drawable.news_detail_icon_xinhuashe_favor);
			actionBar.addMenu(FAVOR_ID, top_layout, false);
			actionBar.setVisibility(View.VISIBLE);
			actionBar.setTitle("");
			Util.setVisibility(actionBar.getTitleView(), View.GONE);
			Util.setVisibility(video_back, View.GONE);
		}else {
			super.setTopRightLayout();
		}

	}
	
	@Override
	protected void handlerFavoriteAction(boolean isAdd) {
		super.handlerFavoriteAction(isAdd);
		// favorMenu stays null when the option is off, so only the bottom bar is updated then.
		if(favorMenu != null){
			favorMenu.setImageResource(isAdd ? R.drawable.news_detail_icon_xinhuashe_favored : R.drawable.news_detail_icon_xinhuashe_favor);
		}
		if(detailBottomView instanceof NewsDetailBottomStyle2){
			((NewsDetailBottomStyle2)detailBottomView).favorCallBack(isAdd);
		}
	}
	@Override
	protected void faver() {
		super.faver();
	}
	
	/****************************横竖屏切换时，根据活动需求自己定制*************************************/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The favourite icon is hidden in landscape and shown again in portrait; favorMenu is null
		// when the option is off.
		if (this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {
			//收藏功能
			Util.setVisibility(favorMenu, View.GONE);
		}else 
		if (this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT) {
			//收藏功能
			Util.setVisibility(favorMenu, View.VISIBLE);
		}
	}
	
}
