/*
 * Lets the user crop, rotate and flip one image passed in the "imag_path" extra, then returns the
 * edited file's path to the caller. Two radio tabs switch between a crop panel and a rotate panel.
 * In the crop panel a ratio is picked and the crop frame is active. In the rotate panel each
 * button transforms the view's bitmap on a worker thread and posts the result back to the UI
 * thread. Crop saves and the final confirm all write to the single file imag_path, while
 * imag_path_or tracks the base that both reset buttons reload. The flags isChanged, isCrop and
 * isRoate decide whether a tab switch commits edits to disk and whether confirm returns RESULT_OK
 * or RESULT_CANCELED.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jarlen.photoedit.utils.FileUtils;
import cn.jarlen.photoedit.utils.PhotoUtils;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

public class PhotoEditProDetail1Activity extends PhotoEditProBaseActivity{
	
	private LinearLayout photoedit_roate_layout;
	private LinearLayout photoedit_crop_layout;
	private RadioButton photoedit_crop_free;//自由
	private RadioButton photoedit_crop_1_1;//1:1
	private RadioButton photoedit_crop_2_3;
	private RadioButton photoedit_crop_3_2;
	private RadioButton photoedit_crop_3_4;
	private RadioButton photoedit_crop_4_3;
	private RadioButton photoedit_crop_16_9;
	private RadioButton photoedit_crop_9_16;
	private TextView photoedit_crop_confirm; //裁剪确认
	private TextView photoedit_crop_reset;//裁剪复位
	
	private ImageView photoedit_roate_left;//左旋
	private ImageView photoedit_roate_right;//右旋
	private ImageView photoedit_roate_vertical;//上下翻转
	private ImageView photoedit_roate_horizontal;
	private TextView photoedit_roate_reset;
	
	private ImageView photoedit_cancle;
	private RadioButton photoedit_crop;
	private RadioButton photoedit_roate;
	private ImageView photoedit_confirm;

	private CropImageView photoedit_image;
	/**
	 * Set once from the intent in onCreate; the reset buttons compare imag_path_or against it to
	 * tell whether edits have been committed to disk.
	 */
	private String primal_graph = null;//原始图片路径
	/**
	 * Starts equal to primal_graph and becomes imag_path after a tab switch saves edits; the first
	 * load and both resets read from it.
	 */
	private String imag_path_or = null;//当前编辑的图片
	/**
	 * One fixed file reused for every save: tab-switch commits, crop confirms and the final
	 * confirm each overwrite it.
	 */
	private String imag_path = Variable.IMAGE_EDIT + "PhotoCropTmp.jpg";//处理过图片存放路径
	/**
	 * Set after a rotate, flip or crop confirm; a tab switch writes to disk only while it is true.
	 */
	private boolean isChanged = false;//是否有修改
	/**
	 * Besides rotations and flips, picking any crop ratio also sets this, so confirm then returns
	 * a result.
	 */
	private boolean isRoate = false;//是否旋转
	/**
	 * Set only by a successful crop confirm; together with isRoate it decides whether confirm
	 * returns RESULT_OK.
	 */
	private boolean isCrop = false;//是否裁剪
	/**
	 * imag_path_or is assigned before initDate because initDate loads from it, and initView must
	 * run first so the crop view exists when initDate configures it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoedit_detail1_layout, false);
		actionBar.setVisibility(View.GONE);
		// The caller must supply this extra; new File with a null path throws
		// NullPointerException.
		primal_graph = getIntent().getStringExtra("imag_path");
		imag_path_or = primal_graph;
		initView();
		initDate();
	}
	private void initView() {
		
		photoedit_image = findViewById(R.id.photoedit_image);
		
		photoedit_crop_free = findViewById(R.id.photoedit_crop_free);//自由
		photoedit_crop_1_1 = findViewById(R.id.photoedit_crop_1_1);//1:1
		photoedit_crop_2_3 = findViewById(R.id.photoedit_crop_2_3);
		photoedit_crop_3_2 = findViewById(R.id.photoedit_crop_3_2);
		photoedit_crop_3_4 = findViewById(R.id.photoedit_crop_3_4);
		photoedit_crop_4_3 = findViewById(R.id.photoedit_crop_4_3);
		photoedit_crop_16_9 = findViewById(R.id.photoedit_crop_16_9);
		photoedit_crop_9_16 = findViewById(R.id.photoedit_crop_9_16);
		photoedit_crop_confirm = findViewById(R.id.photoedit_crop_confirm);
		photoedit_crop_reset = findViewById(R.id.photoedit_crop_reset);
		
		photoedit_roate_reset = findViewById(R.id.photoedit_roate_reset);//复位
		photoedit_roate_left = findViewById(R.id.photoedit_roate_left);//左旋
		photoedit_roate_right = findViewById(R.id.photoedit_roate_right);//右旋
		photoedit_roate_vertical = findViewById(R.id.photoedit_roate_vertical);//上下翻转
		photoedit_roate_horizontal = findViewById(R.id.photoedit_roate_horizontal);
		
		photoedit_cancle = findViewById(R.id.photoedit_cancle);
		photoedit_crop = findViewById(R.id.photoedit_crop);
		photoedit_roate = findViewById(R.id.photoedit_roate);
		photoedit_confirm = findViewById(R.id.photoedit_confirm);
		
		photoedit_roate_layout = findViewById(R.id.photoedit_roate_layout);
		photoedit_crop_layout = findViewById(R.id.photoedit_crop_layout);
		
		// The crop frame is on from the start; the tab listener below turns it off whenever the
		// crop tab is unchecked.
		photoedit_image.setCropEnabled(true);	
		// 22dp and 26dp, converted to pixels, are passed for the two tab buttons and the eight
		// ratio buttons respectively.
		int padding = Util.dip2px(22);
		int padding26 = Util.dip2px(26);
		ResourceUtils.setCompoundDrawables(photoedit_crop, padding, padding, 1);
		ResourceUtils.setCompoundDrawables(photoedit_roate, padding, padding, 1);
		
		ResourceUtils.setCompoundDrawables(photoedit_crop_free, padding26, padding26, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_1_1, padding26, padding26, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_2_3, padding26, padding26, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_3_2, padding26, padding26, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_3_4, padding26, padding26, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_4_3, padding26, padding26, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_16_9, padding26, padding26, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_9_16, padding26, padding26, 1);
		
		// Listeners are attached only after every view is found, since each handler references
		// several of them.
		setTypeListener();
		setCropListener();
		setRoateListener();
	}
	private void setTypeListener() {
		photoedit_crop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the crop tab has a listener: its unchecked state shows the rotate panel, so
				// each change leaves exactly one of the two panels visible.
				ResourceUtils.setVisibility(photoedit_crop_layout, isChecked?View.VISIBLE:View.GONE);
				ResourceUtils.setVisibility(photoedit_roate_layout, !isChecked?View.VISIBLE:View.GONE);
				
				photoedit_image.setCropEnabled(isChecked);
				if(isChanged){
					// Rotations live only in the view's bitmap. Running startCrop into imag_path
					// writes them to disk; once written, that file is the base, so the next reset
					// starts from the rotated image.
					photoedit_image.startCrop(Uri.fromFile(new File(imag_path)), null, new SaveCallback() {
						
						@Override
						public void onSuccess(Uri outputUri) {
							// From here on both resets reload the saved file instead of the
							// original.
							imag_path_or = imag_path;
						}
						
						@Override
						public void onError() {
							showToast("裁剪失败");
						}
					});
					// Cleared as soon as the save starts rather than in onSuccess; if the save
					// fails, imag_path_or keeps the old base and the edits remain only in the
					// view.
					isChanged = false;
				}
			}
		});
		
		photoedit_cancle.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// Cancel reports RESULT_CANCELED with no path, whatever was edited.
				Intent i = new Intent();
				setResult(RESULT_CANCELED, i);
				finish();
			}
		});
		photoedit_confirm.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				Intent intent = new Intent();
				// With neither flag set, for example when confirm is pressed right after opening,
				// the caller gets RESULT_CANCELED and no path.
				if(!isCrop && !isRoate){
					setResult(RESULT_CANCELED, intent);
				}else{
					// Saves what the view currently shows at quality 100, not the file at
					// imag_path_or, so the cast requires the view's drawable to be a
					// BitmapDrawable.
					Bitmap bit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
					FileUtils.writeImage(bit, imag_path, 100);
					// The result uses the same key the activity was started with.
					intent.putExtra("imag_path", imag_path);
					setResult(RESULT_OK,intent); 
				}
				finish();
			}
		});
	}
	
	
	/**
	 * Each transform replaces the view's bitmap with its output, so clicks compound; for example,
	 * two left turns give 180 degrees.
	 */
	private void setRoateListener() {
		
		photoedit_roate_reset.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// Reset reloads imag_path_or, the last committed base, and drops unsaved
				// rotations. Rotations already committed by a tab switch stay in place, so
				// confirm still returns them.
				isChanged = false;
				// Example: with nothing committed, imag_path_or equals primal_graph and isRoate
				// becomes false; after a tab-switch commit it stays true.
				isRoate = !imag_path_or.equals(primal_graph);
				photoedit_image.startLoad(Uri.fromFile(new File(imag_path_or)), null);
				photoedit_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		});
		photoedit_roate_left.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// The rotation runs off the UI thread; its result passes through tmpBit and is set
				// on the view inside runOnUiThread, where the flags are also raised.
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						// -90 turns the image left; the right button passes 90.
						tmpBit = PhotoUtils.rotateImage(tmpBit, -90);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
		photoedit_roate_right.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						tmpBit = PhotoUtils.rotateImage(tmpBit, 90);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
		photoedit_roate_vertical.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						// Vertical flip; the horizontal flip below passes the same two arguments
						// in swapped order.
						tmpBit = PhotoUtils.reverseImage(tmpBit, 1, -1);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
		photoedit_roate_horizontal.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						tmpBit = PhotoUtils.reverseImage(tmpBit, -1, 1);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
		
	}
	/**
	 * Hands the transformed bitmap from the worker thread to the UI runnable; all four transform
	 * buttons share this one field.
	 */
	private Bitmap tmpBit;
	/**
	 * Wires crop reset, crop confirm and the eight ratio buttons; each ratio button acts only when
	 * it becomes checked.
	 */
	private void setCropListener() {
		photoedit_crop_reset.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// Clears the crop flag unless a tab switch committed edits into the base, and keeps
				// isRoate. If a rotation was done earlier, confirm still returns a result.
				isCrop = !imag_path_or.equals(primal_graph);
				isChanged = false;
				photoedit_image.startLoad(Uri.fromFile(new File(imag_path_or)), null);
				photoedit_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		});
		photoedit_crop_confirm.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// The dialog is not cancelable and is dismissed in both callbacks, so every crop
				// attempt ends by closing it.
				DialogUtil.showProgress(mContext, "正在裁剪...", false);
				photoedit_image.startCrop(Uri.fromFile(new File(imag_path)), null, new SaveCallback() {
					
					@Override
					public void onSuccess(Uri outputUri) {
						// Loads the cropped file into the view so further crops or transforms work
						// on the cropped image; isChanged makes the next tab switch save it again
						// to imag_path.
						photoedit_image.startLoad(outputUri, null);
						isChanged = true;
						isCrop = true;
						DialogUtil.dismissProgress();
					}
					
					@Override
					public void onError() {
						showToast("裁剪失败");
						DialogUtil.dismissProgress();
					}
				});
			}
		});
		photoedit_crop_free.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The button being unchecked at the same moment fires with false and is ignored,
				// so only the newly chosen ratio is applied.
				if(isChecked){
					setCropMode(CropImageView.CropMode.FREE);
				}
			}
		});
		photoedit_crop_1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setCropMode(CropImageView.CropMode.SQUARE);
				}
			}
		});
		photoedit_crop_2_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setCropMode(CropImageView.CropMode.RATIO_2_3);
				}
			}
		});
		photoedit_crop_3_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setCropMode(CropImageView.CropMode.RATIO_3_2);
				}
			}
		});
		photoedit_crop_3_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setCropMode(CropImageView.CropMode.RATIO_3_4);
				}
			}
		});
		photoedit_crop_4_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setCropMode(CropImageView.CropMode.RATIO_4_3);
				}
			}
		});
		photoedit_crop_16_9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setCropMode(CropImageView.CropMode.RATIO_16_9);
				}
			}
		});
		photoedit_crop_9_16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setCropMode(CropImageView.CropMode.RATIO_9_16);
				}
			}
		});
	}
	
	/**
	 * Applies a ratio to the crop frame and also sets isRoate, so choosing a ratio alone lets
	 * confirm write the file and return RESULT_OK.
	 */
	private void setCropMode(CropImageView.CropMode mode) {
		isRoate = true;
		photoedit_image.setCropMode(mode);
	}
	/**
	 * Sets up a free-form crop frame with 1dp frame and guide lines, always-visible 5dp handles,
	 * 15dp touch padding and a 100dp minimum frame, then loads the current base image; the styling
	 * is applied before the load.
	 */
	private void initDate() {
		photoedit_image.setCropMode(CropImageView.CropMode.FREE);
		photoedit_image.setFrameStrokeWeightInDp(1);
		photoedit_image.setGuideStrokeWeightInDp(1);
		photoedit_image.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
		photoedit_image.setHandleSizeInDp(5);
		photoedit_image.setTouchPaddingInDp(15);
		photoedit_image.setMinFrameSizeInDp(100);
		photoedit_image.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
		photoedit_image.startLoad(Uri.fromFile(new File(imag_path_or)), null);
	}
}
