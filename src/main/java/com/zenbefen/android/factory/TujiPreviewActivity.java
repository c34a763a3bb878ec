/*
 * Shows a swipeable full-screen preview of a picture list passed in through the launching intent,
 * with the brief of the shown picture under it. In edit mode the user can delete the shown
 * picture, edit its brief or edit the image itself. The pager adapter reads picList directly, so
 * every change to the list is followed by notifyDataSetChanged. Brief and image edits come back as
 * events on the bus registered in onCreate and unregistered in onDestroy, and are applied to the
 * item at currentPos. The remaining list and the ids of deleted remote pictures are handed back as
 * the activity result on delete, back key or photo tap.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.ui.views.viewpager.PhotoViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;
import com.zenbefen.android.widget.fimg.zoom.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 图集图片预览
 */
public class TujiPreviewActivity extends BaseSimpleActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final int REQUEST_CODE_EDITCRIEF = 10009;
	PhotoViewPager  viewpager;
	private LinearLayout tuji_action_layout;

	private TextView tv_brief;
	
	/**
	 * Delete, edit-brief and edit-image buttons, all inside tuji_action_layout, which is shown
	 * only when the "edit" extra is true.
	 */
	private LinearLayout tv_delete,tv_editbrief,tv_edit_edit;

	PreviewPagerAdapter adapter;
	/**
	 * Mirrors picList size, set at creation and again after a delete that leaves pictures.
	 */
	private int count;


	/**
	 * Set through setOnImageDeleteListener; while null, deletes run without a callback.
	 */
	OnImageDeleteListener mOnImageDeleteListener;

	public interface OnImageDeleteListener{
		void onPreviewImageDelete(int position, TujiEditPicItem mTujiEditPicItem);
	}

	private boolean isEdit;
	private ArrayList<TujiEditPicItem> picList = new ArrayList<>();
	/**
	 * Ids of deleted pictures that were not local; local pictures are only dropped from picList.
	 */
	private ArrayList<String> delItems=new ArrayList<>();
	/**
	 * Index of the shown picture, updated in onPageSelected and used by delete, brief edit, image
	 * edit and the incoming edit events.
	 */
	private int currentPos=0;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.hideDivider();
		actionBar.setBackgroundColor(Color.parseColor("#0f0f0f"));
		actionBar.setTitleColor(Color.WHITE);
		actionBar.hideLeftMenu();
	}
	private int initPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_tuji);
		EventUtil.getInstance().register(this);
		tv_brief = findViewById(R.id.tv_brief);
		tv_brief.setMovementMethod(ScrollingMovementMethod.getInstance());
		tuji_action_layout = findViewById(R.id.tuji_action_layout);
		viewpager = findViewById(R.id.viewpager);
		
		tv_delete = findViewById(R.id.tv_delete);
		tv_editbrief = findViewById(R.id.tv_editbrief);
		tv_edit_edit = findViewById(R.id.tv_edit_edit);

		tv_delete.setOnClickListener(this);
		tv_editbrief.setOnClickListener(this);
		tv_edit_edit.setOnClickListener(this);
		viewpager.setOnPageChangeListener(this);
		
		// An out-of-range position is ignored at the range check below, leaving the pager on its
		// first page.
		initPosition = (getIntent().getIntExtra("position", 0));
		isEdit = getIntent().getBooleanExtra("edit", false);
		// 获取图片列表，显示的时候刚好显示当前这个
		picList = (ArrayList<TujiEditPicItem>) getIntent()
				.getSerializableExtra("pics");

		if (isEdit) {
			tuji_action_layout.setVisibility(View.VISIBLE);
		} else {
			tuji_action_layout.setVisibility(View.GONE);
		}

		// A missing list becomes an empty one so the size check below works; with no pictures no
		// adapter is set and no title or brief is shown.
		if (picList == null || picList.size() == 0) {
			picList = new ArrayList<>();
		}
		
		count = picList.size();

		if (count != 0) {
			adapter = new PreviewPagerAdapter(this);
			viewpager.setAdapter(adapter);
			if (initPosition>=0&&initPosition<count) {
				viewpager.setCurrentItem(initPosition);
			}
			// The title is one-based, so index 0 shows "图片1".
			actionBar.setTitle("图片" + (currentPos + 1));
			setbrief();
		}
	}

	/** 点击事件相关*/
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_delete) {
			DialogUtil.showCustomDialog(mContext, "",
					"确认删除这张图片?", "确认", new DialogUtil.OnDialogClickListener() {
						@Override
						public void onClick() {
							// The callback receives the index the item had before removal, and the
							// result is set right away so the caller sees the delete however the
							// screen is closed later.
							TujiEditPicItem item = picList.get(currentPos);
							if (!item.isLocal()) {
								delItems.add(item.getPic_id());
							}
							picList.remove(currentPos);
							if (mOnImageDeleteListener != null) {
								mOnImageDeleteListener.onPreviewImageDelete(currentPos, item);
							}
							setIntentResult();
							if (picList.size() > 0) {
								adapter.notifyDataSetChanged();
								// The adapter reads picList directly, so count is refreshed after
								// notifying. The pager may stay on the same index, so the brief is
								// set for the picture now shown.
								count = adapter.getCount();
								setbrief();
							} else {
								// Deleting the last picture closes the screen; the result was
								// already set just above.
								finish();
							}

						}
					}, true, "取消", new DialogUtil.OnDialogClickListener() {
						@Override
						public void onClick() {

						}
					},0);

		} else if (v.getId() == R.id.tv_editbrief) {
			// The edited brief returns through onEventMainThread with action
			// UPLOAD_TUJI_PIC_BRIEF.
			String brief = picList.get(currentPos).getDes();
			Bundle bundle = new Bundle();
			bundle.putString(Constants.Title, brief);
			bundle.putString(Constants.ACTION,"UPLOAD_TUJI_PIC_BRIEF");
			Go2Util.startDetailActivity(mContext, sign,
					"TujiPicItemBrief", null, bundle);
			
		}else if(v.getId() == R.id.tv_edit_edit){
			// Both the local path and the uri are passed; the new file path returns as an
			// ACTION_EDIT_PRO event.
			String path = picList.get(currentPos).getLocalPath();
			Bundle bundle = new Bundle();
			bundle.putString(Constants.FILE, path);
			bundle.putString(Constants.ACTION, Constants.ACTION_EDIT_PRO);
			String uri = picList.get(currentPos).getUri();
			bundle.putString("img_uri", uri);
			Go2Util.startDetailActivity(mContext, sign, "TujiPicItemEdit", null,
					bundle);
		}
	}
	
	

	@Override
	public void onPageScrollStateChanged(int state) {
		// Delete and brief buttons are disabled while the pager is dragging or settling, so they
		// act on a settled currentPos; the image-edit button stays enabled.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			tv_delete.setEnabled(true);
			tv_editbrief.setEnabled(true);
		} else {
			tv_delete.setEnabled(false);
			tv_editbrief.setEnabled(false);
		}

	}

	/** viewpagerlistener start */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		actionBar.setTitle("图片"+(position + 1));
		currentPos=position;
		setbrief();
	}
	

	public void setbrief() {
		// Reads the pager's current item rather than currentPos and needs picList to be non-empty;
		// an empty brief hides the text view.
		String brief = picList.get(viewpager.getCurrentItem()).getDes();
		if (Util.isEmpty(brief)) {
			tv_brief.setVisibility(View.GONE);
		} else {
			tv_brief.setText(brief);
			tv_brief.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 预览返回，设置intent
	 */
	public void setIntentResult() {
		// "pics" carries the whole remaining list and "delitems" the removed remote ids; each call
		// replaces the previous result.
		Intent mIntent = new Intent();
		mIntent.putExtra("pics", picList);
		mIntent.putStringArrayListExtra("delitems",delItems);
		setResult(Activity.RESULT_OK, mIntent);
	}
	/**调用此方法注册图片删除监听*/
	public void setOnImageDeleteListener(OnImageDeleteListener l){
		mOnImageDeleteListener = l;
	}


	private class PreviewPagerAdapter extends PagerAdapter {
		/**
		 * Set to the page count on notify; getItemPosition then returns POSITION_NONE for that
		 * many calls so existing pages are rebuilt, e.g. with 3 pictures the next 3 queries force
		 * recreation and later ones use the default.
		 */
		private int mChildCount = 0;
		private Context mContext;

		public PreviewPagerAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh; tapping its photo returns the result and closes the
			// screen.
			View view = View.inflate(TujiPreviewActivity.this,
					R.layout.preview_view_item_pic, null);
			PhotoView imageView = (PhotoView) view
					.findViewById(R.id.item_iv_pic);
			View view_loader = view.findViewById(R.id.view_loader);
			view.findViewById(R.id.view_loader).setVisibility(View.VISIBLE);

			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					setIntentResult();
					finish();
				}
			});
			TujiEditPicItem mPicItem = picList.get(position);
			try {
				if (mPicItem != null) {
					// Local items load from their local path, others from their uri; the loader
					// view is hidden either way, and a load error is printed while the page is
					// still added.
					if (mPicItem.isLocal()) {
						view_loader.setVisibility(View.GONE);
						ImageLoaderUtil.loadingImg(mContext,
								mPicItem.getLocalPath(), imageView,
								R.drawable.default_logo_50);
					} else {
						view_loader.setVisibility(View.GONE);
						ImageLoaderUtil.loadingImg(mContext, mPicItem.getUri(),
								imageView, R.drawable.default_logo_50);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// The returned view is the page key, matched by isViewFromObject.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			System.gc();
		}

		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

	}

	@Override
	public void left2Right() {

	}

	@Override
	public void right2Left() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the key is passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setIntentResult();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);

		if(eventBean==null){
			return;
		}
		if(TextUtils.equals(eventBean.action,"UPLOAD_TUJI_PIC_BRIEF")){

			// The event object is cast to String and stored as the brief of the item at
			// currentPos, then pages are rebuilt.
			String brief = (String)eventBean.object;
			picList.get(currentPos).setDes(brief);
			setbrief();

			adapter.notifyDataSetChanged();
		}else if(TextUtils.equals(eventBean.action, Constants.ACTION_EDIT_PRO)){

			String image_path = (String)eventBean.object;
			TujiEditPicItem item = picList
					.get(currentPos);
			// After an image edit the item is marked local with the new path, so pages load the
			// edited file and a later delete no longer records its id in delItems.
			if (item.isLocal()) {
				item.setLocalPath(image_path);
			} else {
				item.setLocal(true);
				item.setLocalPath(image_path);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}
}
