/*
 * Single-photo editing screen: the user picks one image, it is compressed to fit the preview
 * ImageView and saved as a temp JPEG, and each tool button opens an editor activity with that
 * file's path. The path flows photoPath → compressed() → camera_path → editor intent extra
 * "camera_path". Each editor returns a result path that is decoded and shown. A photo must be
 * picked before any tool runs. Because compression is sized against the preview, it waits for
 * layout: when the view still has zero width, a Timer polls once a second through a Handler until
 * the width is known.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jarlen.photoedit.operate.OperateUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.detail.AddTextActivity;
import com.zenbefen.android.factory.detail.AddWatermarkActivity;
import com.zenbefen.android.factory.detail.BorderActivity;
import com.zenbefen.android.factory.detail.EnhanceActivity;
import com.zenbefen.android.factory.detail.ImageCropActivity;
import com.zenbefen.android.factory.detail.ImageFilterActivity;
import com.zenbefen.android.factory.detail.MosaicActivity;
import com.zenbefen.android.factory.detail.RotateActivity;
import com.zenbefen.android.factory.detail.TuYaActivity;
import com.zenbefen.android.factory.detail.WarpActivity;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.MediaSelectorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoEdit1Fragment extends BaseSimpleFragment implements View.OnClickListener {
	/**
	 * Reuses the media selector's request code so its result is recognised in onActivityResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_PHOTO = MediaSelectorUtil.REQUEST_CODE;


	private String tempPhotoPath;
	private File mCurrentPhotoFile;


	/**
	 * Created in getContentView after the layout is inflated; compressed() uses it to scale the
	 * picked file to the preview.
	 */
	OperateUtils operateUtils;
	
	private ImageView pictureShow;
	
	private Button phopo_pick_but,action_filter,action_wrap,action_frame,action_draw,action_mosaic,
		action_crop,action_addwm,action_enchance,action_rotate,action_addtv;

	/**
	 * Path of the compressed temp JPEG that every editor receives; it is set only by compressed(),
	 * so editor results do not replace it.
	 */
	private String camera_path;
	
	/**
	 * Editor class and request code chosen by the last tool click, then used together to launch
	 * it.
	 */
	private Class<?> intentClass;
	private int intentType = 0;
	/**
	 * Each editor gets its own request code, but onActivityResult handles all of them the same
	 * way.
	 */
	private static final int PHOTO_CROP_WITH_DATA = 3027;// 图片裁剪
	private static final int PHOTO_FILTER_WITH_DATA = 3028;//滤镜
	private static final int PHOTO_TEST_TEXT_DATA = 3034;
	private static final int PHOTO_DRAW_WITH_DATA = 3026;// 涂鸦
	private static final int PHOTO_FRAME_WITH_DATA = 3024;//边框
	private static final int PHOTO_ADD_TEXT_DATA = 3033;//文字
	private static final int PHOTO_ADD_WATERMARK_DATA = 3032;//水印
	private static final int PHOTO_MOSAIC_WITH_DATA = 3025;//马赛克
	private static final int PHOTO_WARP_WITH_DATA = 3031;//扭曲
	private static final int PHOTO_ENHANCE_WITH_DATA = 3029;//增益
	private static final int PHOTO_REVOLVE_WITH_DATA = 3030;//旋转
	
	private String photoPath = null;
	//缩放比例
	private int scale = 2; 
	@Override
	protected View getContentView(LayoutInflater inflater) {
		super.getContentView(inflater);
		// initView must run after this inflation, since it looks up views inside mContentView; the
		// context cast to Activity assumes an activity host.
		mContentView = (ViewGroup) inflater.inflate(R.layout.photoedit_main, null);
		initView();
		operateUtils= new OperateUtils((Activity) mContext);
		return mContentView;
	}


	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.photo_edit_pro_edit_frag_title));
	}

	private void initView() {
		pictureShow = mContentView.findViewById(R.id.pictureShow);
		phopo_pick_but = mContentView.findViewById(R.id.phopo_pick_but);
		action_filter = mContentView.findViewById(R.id.action_filter);
		action_wrap = mContentView.findViewById(R.id.action_wrap);
		action_frame = mContentView.findViewById(R.id.action_frame);
		action_draw = mContentView.findViewById(R.id.action_draw);
		action_mosaic = mContentView.findViewById(R.id.action_mosaic);
		action_crop = mContentView.findViewById(R.id.action_crop);
		action_addwm = mContentView.findViewById(R.id.action_addwm);
		action_enchance = mContentView.findViewById(R.id.action_enchance);
		action_rotate = mContentView.findViewById(R.id.action_rotate);
		action_addtv = mContentView.findViewById(R.id.action_addtv);
		
		action_filter.setOnClickListener(this);
		action_wrap.setOnClickListener(this);
		action_frame.setOnClickListener(this);
		action_draw.setOnClickListener(this);
		action_mosaic.setOnClickListener(this);
		action_crop.setOnClickListener(this);
		action_addwm.setOnClickListener(this);
		action_enchance.setOnClickListener(this);
		action_rotate.setOnClickListener(this);
		action_addtv.setOnClickListener(this);
		
		phopo_pick_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choicePhotoWrapper();
			}
		});
	}

	/**
	 *  图片压缩填充
	 *  photoPath：要压缩的路径
	 */
	private void compressed(){
		// compressionFiller takes the preview view as its target, which is why this is only called
		// once pictureShow has a non-zero width.
		Bitmap resizeBmp = operateUtils.compressionFiller(photoPath,pictureShow);
		pictureShow.setImageBitmap(resizeBmp);
		// The fixed name "saveTemp" makes every new pick overwrite the same file; a null result
		// leaves camera_path null.
		camera_path = SaveBitmap(resizeBmp,"saveTemp");
	}


	/**
	 * 将Bitmap 图片保存到本地
	 *
	 * @param bitmap
	 */
	public String SaveBitmap(Bitmap bitmap,String name) {
		String file_path = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Variable.IMAGE_EDIT);
			if (!dir.exists()) {
				// mkdir creates only the last directory level, not missing parents.
				dir.mkdir();
			}
			File file = new File(Variable.IMAGE_EDIT +name+ ".jpg");
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
					out.flush();
					out.close();
				}
				file_path = file.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file_path;
	}



	private void choicePhotoWrapper() {
		// Asks for at most one photo; the selection comes back through onActivityResult with
		// REQUEST_CODE_CHOOSE_PHOTO.
		new MediaSelectorUtil.Builder().with((Activity) mContext).build().pickMultiplePhoto(1, null, true);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE_PHOTO: {
			List<MediaEntity> mediaEntities = MediaSelectorUtil.getResult(data);
			if (mediaEntities != null && mediaEntities.size() > 0) {
				// Only the first chosen item is used.
				photoPath = mediaEntities.get(0).getLocalPath();
				if (pictureShow.getWidth() == 0){
					// A zero width means layout hasn't happened yet, so polling starts after 10 ms
					// and repeats every 1000 ms until the handler sees a width.
					timer.schedule(task, 10, 1000);
				} else {
					compressed();
				}
			}
			break;
		}
		
		case PHOTO_CROP_WITH_DATA:// 裁剪
		case PHOTO_TEST_TEXT_DATA:
		case PHOTO_DRAW_WITH_DATA: // 涂鸦
		case PHOTO_FRAME_WITH_DATA://边框
		case PHOTO_MOSAIC_WITH_DATA://马赛克
		case PHOTO_FILTER_WITH_DATA://滤镜
		case PHOTO_ADD_TEXT_DATA://文字
		case PHOTO_ADD_WATERMARK_DATA://水印
		case PHOTO_ENHANCE_WITH_DATA://增益
		case PHOTO_REVOLVE_WITH_DATA://翻转
		case PHOTO_WARP_WITH_DATA://扭曲
			// Editors return the path of their output in the "camera_path" extra; a missing intent
			// leaves the preview unchanged.
			if (data == null) {
				return;
			}
			String resultPath = data.getStringExtra("camera_path");
			if (!TextUtils.isEmpty(resultPath)) {
				Bitmap image = BitmapFactory.decodeFile(resultPath);
				pictureShow.setImageBitmap(image);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Without a picked photo there is no camera_path to edit, so a toast is shown instead of
		// launching an editor.
		if (photoPath == null){
			Toast.makeText(mContext, getString(R.string.photo_edit_pro_image_toast), Toast.LENGTH_SHORT).show();
			return;
		}
		int id = v.getId();
		if (id == R.id.action_filter) {
			intentClass = ImageFilterActivity.class;
			intentType = PHOTO_FILTER_WITH_DATA;
		} else if (id == R.id.action_wrap) {
			intentClass=WarpActivity.class;
			intentType=PHOTO_WARP_WITH_DATA;
		} else if (id == R.id.action_crop) {
			intentClass = ImageCropActivity.class;
			intentType = PHOTO_CROP_WITH_DATA;
		} else if (id == R.id.action_draw) {
			intentClass = TuYaActivity.class;
			intentType = PHOTO_DRAW_WITH_DATA;
		} else if (id == R.id.action_frame) {
			intentClass = BorderActivity.class;
			intentType = PHOTO_FRAME_WITH_DATA;
		} else if (id == R.id.action_addtv) {
			intentClass = AddTextActivity.class;
			intentType = PHOTO_ADD_TEXT_DATA;
		} else if (id == R.id.action_addwm) {
			intentClass = AddWatermarkActivity.class;
			intentType = PHOTO_ADD_WATERMARK_DATA;
		} else if (id == R.id.action_mosaic) {
			intentClass = MosaicActivity.class;
			intentType = PHOTO_MOSAIC_WITH_DATA;
		} else if (id == R.id.action_enchance) {
			intentClass = EnhanceActivity.class;
			intentType = PHOTO_ENHANCE_WITH_DATA;
		} else if (id == R.id.action_rotate) {
			intentClass = RotateActivity.class;
			intentType = PHOTO_REVOLVE_WITH_DATA;
		}
		// The editor reads the input path from "camera_path" and its result comes back under the
		// request code chosen above.
		Intent editorIntent = new Intent(mContext, intentClass);
		editorIntent.putExtra("camera_path", camera_path);
		startActivityForResult(editorIntent, intentType);
	}

	/**
	 * Created on the main thread, so its messages run there; timer ticks arrive on the Timer's own
	 * thread and are forwarded here so view access and compression happen on the UI thread.
	 */
	final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (pictureShow.getWidth() != 0) {
					Log.i("LinearLayoutW", pictureShow.getWidth() + "");
					Log.i("LinearLayoutH", pictureShow.getHeight() + "");
					// Stops polling before compressing so the image is processed once per pick.
					timer.cancel();
					compressed();
				}
			}
		}
	};
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			myHandler.sendMessage(message);
		}
	};
}
