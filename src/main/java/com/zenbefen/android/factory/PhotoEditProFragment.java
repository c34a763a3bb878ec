/*
 * Lets the user pick, fetch or receive one picture, edit it in five separate editor activities and
 * save it. The current image sits in imag_path, a working JPEG under Variable.IMAGE_EDIT. Each
 * editor gets that path and returns a new file, which onActivityResult decodes, shows and saves
 * again as the next working file. A picked photo waits, through the Timer, TimerTask and Handler,
 * until the image view has a width, because it is compressed against that view. Saving moves the
 * working file to a timestamped name, then either reports it through the "editPro" event or opens
 * the save screen, which can close this one with "PhotoEditPro_close".
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jarlen.photoedit.operate.OperateUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WaterMarkUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoEditProFragment extends BaseSimpleFragment {
    public ImageView photoedit_image;
    public TextView photoedit_edit;
    public TextView photoedit_fliter;
    public TextView photoedit_layer;
    private TextView save_image;
    /**
     * Request codes for the five editor activities. onActivityResult handles all five in the same
     * way, so they only separate editor results from the picker's MediaSelectorUtil.REQUEST_CODE.
     */
    private static final int PHOTO_CROP_WITH_DATA = 3000;
    private static final int PHOTO_FLITER_WITH_DATA = 3001;
    private static final int PHOTO_LAYOUT_WITH_DATA = 3002;
    private static final int PHOTO_MOSAIC_WITH_DATA = 3003;
    private static final int PHOTO_WATERMAKR_WITH_DATA = 3004;
    private OperateUtils operateUtils;
    /**
     * Read from the "WATER_MARK" argument. When set, compressed() stamps the sign-in fields onto a
     * picked photo. Given or fetched pictures go through openGivenPhoto() and get no watermark.
     */
    private boolean needWaterMark = false;
    /**
     * Path of the current working image, or null or empty while none is open. Every tool button
     * and the save menu check it before doing anything.
     */
    private String imag_path = null;
    /**
     * True when the caller asked for edit mode, and forced true by openGivenPhoto(). It decides
     * whether saving posts "editPro" or opens the save screen.
     */
    private boolean edit = false;
    /**
     * Passed back unchanged as the action of the "editPro" event.
     */
    private String action = "";
    private String signInTime = "";
    private String signInDate = "";
    private String signInName = "";
    private String signInPlace = "";
    private TextView photoEditMosaic;
    private TextView photoEditWaterMark;
    /**
     * Name of the working file written after each editor result and after a non-edit save. The
     * first working copy is named "photoedit_tmp" instead, so two working files can exist side by
     * side under Variable.IMAGE_EDIT.
     */
    private static final String TMP_NAME = "PhotoEditTmp";
    private MediaSelectorUtil mediaSelectorUtil;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        mContentView = (ViewGroup) inflater.inflate(R.layout.photoedit_main_layout, null);
        photoedit_image = mContentView.findViewById(R.id.photoedit_image);
        photoedit_edit = mContentView.findViewById(R.id.photoedit_edit);
        photoedit_fliter = mContentView.findViewById(R.id.photoedit_fliter);
        photoedit_layer = mContentView.findViewById(R.id.photoedit_layer);
        photoEditMosaic = mContentView.findViewById(R.id.photoedit_mosaic);
        photoEditWaterMark = mContentView.findViewById(R.id.photoedit_watermark);
        ResourceUtils.setCompoundDrawables(photoedit_edit, Util.toDip(20), Util.toDip(20),
                1);
        ResourceUtils.setCompoundDrawables(photoedit_fliter, Util.toDip(22), Util.toDip(22),
                1);
        ResourceUtils.setCompoundDrawables(photoedit_layer, Util.toDip(22), Util.toDip(22),
                1);
        ResourceUtils.setCompoundDrawables(photoEditMosaic, Util.toDip(22), Util.toDip(22),
                1);
        ResourceUtils.setCompoundDrawables(photoEditWaterMark, Util.toDip(22), Util.toDip(22),
                1);

        // Working files are written straight into this directory, so it is created before any
        // picture is opened, fetched or picked.
        File file = new File(Variable.IMAGE_EDIT);
        if (!file.exists()) {
            file.mkdirs();
        }
        // These arguments are read before the empty-path check below, so a caller that passes no
        // file and no "img_uri" starts the picker instead of showing a preview.
        imag_path = getArguments().getString(Constants.FILE);
        edit = getArguments().getBoolean(Constants.EDIT);
        action = getArguments().getString(Constants.ACTION);
        needWaterMark = getArguments().getBoolean("WATER_MARK");
        signInTime = getArguments().getString("SIGNIN_TIME");
        signInDate = getArguments().getString("SIGNIN_DATE");
        signInName = getArguments().getString("SIGNIN_NAME");
        signInPlace = getArguments().getString("SIGNIN_PLACE");

        // operateUtils and mediaSelectorUtil are built before the picker call below, so they exist
        // before any picker result comes back.
        operateUtils = new OperateUtils((Activity) mContext);

        mediaSelectorUtil = new MediaSelectorUtil.Builder()
                .with((Activity) mContext).build();

        // A picture that is only on the server (its URL in "img_uri") is fetched first.
        if (TextUtils.isEmpty(imag_path) && !TextUtils.isEmpty(getArguments().getString("img_uri"))) {
            fetchPhoto(getArguments().getString("img_uri"));
        } else if (TextUtils.isEmpty(imag_path)) {
            choicePhotoWrapper();
        } else {
            openGivenPhoto();
        }

        setListener();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    /**
     * 设置按钮的监听事件
     */
    private void setListener() {
        // Each tool button passes the current working path to its own editor activity under its
        // own request code. A click while no image is open does nothing.
        photoedit_edit.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(imag_path)) {
                    Intent intent = new Intent(mContext, PhotoEditProDetail1Activity.class);
                    // The file goes out in the "imag_path" extra, and onActivityResult reads the
                    // edited file's path from the same key of the result.
                    intent.putExtra("imag_path", imag_path);
                    startActivityForResult(intent, PHOTO_CROP_WITH_DATA);

                }
            }
        });

        photoedit_fliter.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(imag_path)) {
                    Intent intent = new Intent(mContext, PhotoEditProDetail2Activity.class);
                    intent.putExtra("imag_path", imag_path);
                    startActivityForResult(intent, PHOTO_FLITER_WITH_DATA);
                }
            }
        });
        photoedit_layer.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(imag_path)) {
                    Intent intent = new Intent(mContext, PhotoEditProDetail3Activity.class);
                    intent.putExtra("imag_path", imag_path);
                    startActivityForResult(intent, PHOTO_LAYOUT_WITH_DATA);
                }
            }
        });
        /**
         * 马赛克
         */
        photoEditMosaic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imag_path)) {
                    Intent intent = new Intent(mContext, PhotoEditProDetail4Activity.class);
                    intent.putExtra("imag_path", imag_path);
                    startActivityForResult(intent, PHOTO_MOSAIC_WITH_DATA);
                }
            }
        });
        /**
         * 水印
         */
        photoEditWaterMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imag_path)) {
                    Intent intent = new Intent(mContext, PhotoEditProDetail5Activity.class);
                    intent.putExtra("imag_path", imag_path);
                    startActivityForResult(intent, PHOTO_WATERMAKR_WITH_DATA);
                }
            }
        });
    }

    /**
     * Shows the given file as it is and makes a working copy named "photoedit_tmp". Unlike a
     * picked photo, it is neither compressed against the view nor watermarked.
     */
    private void openGivenPhoto() {
        // Because edit is forced here, saving a handed-in or fetched picture always goes through
        // the "editPro" event and never opens the save screen.
        edit = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imag_path);
        photoedit_image.setImageBitmap(bitmap);
        // The editors overwrite and this screen deletes the working file, so it works on its
        // own copy and leaves the caller's file in place.
        imag_path = SaveBitmap(bitmap, "photoedit_tmp");
    }

    /**
     * Fetches the picture at the URL into a file under Variable.IMAGE_EDIT off the main thread, then
     * opens that file on the main thread as a given one. Nothing opens when the fetch fails.
     */
    private void fetchPhoto(final String uri) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // A fixed name under Variable.IMAGE_EDIT. imag_path is only set once the copy has
                // finished, so the buttons and saving stay inactive during the download.
                final String path = Variable.IMAGE_EDIT + "photoedit_fetched.jpg";
                try {
                    FileUtils.copy(new URL(uri).openStream(), path);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imag_path = path;
                        openGivenPhoto();
                    }
                });
            }
        });
    }

    private void choicePhotoWrapper() {
        // Asks the picker for one photo. The choice is handled in onActivityResult under
        // MediaSelectorUtil.REQUEST_CODE.
        mediaSelectorUtil.pickMultiplePhoto(1, null, true);
    }

    @Override
    protected void initActionBar() {
        // Builds a back view and a save text view. The save view is registered as menu id 102,
        // which onMenuClick maps to saveImageToDMIC().
        super.initActionBar();
        actionBar.setBackgroundColor(0xff333333);
        actionBar.hideDivider();
        TextView backView = new TextView(mContext);
        backView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        backView.setText(ResourceUtils.getString(R.string.app_back));
        backView.setTextColor(getResources().getColor(R.color.white));
        backView.setTextSize(15);
        backView.setGravity(Gravity.CENTER);
        backView.setCompoundDrawables(getResources().getDrawable(R.drawable.photoedit_back), null, null, null);
        ResourceUtils.setCompoundDrawables(backView, Util.toDip(20), Util.toDip(20), 0);
        backView.setPadding(Util.dip2px(5), 0, 0, 0);
        actionBar.setBackView(backView);

        save_image = new TextView(mContext);
        save_image.setTextColor(getResources().getColor(R.color.white));
        save_image.setText(getString(R.string.save));
        save_image.setTextSize(15);
        save_image.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rightviewpar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.toDip(45));
        rightviewpar.setMargins(0, 0, Util.toDip(15), 0);
        save_image.setLayoutParams(rightviewpar);
        actionBar.addMenu(102, save_image);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        KeyboardUtils.hideSoftInput(v);
        switch (mid) {
            // The back button is handled the same way whether or not edit is set.
            case HogeActionBar.BACK_ID:
                goBack();
                break;
            case 102:
                saveImageToDMIC();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The save screen's device-save button posts this action, so confirming there closes this
        // editor as well.
        if (eventBean != null && TextUtils.equals("PhotoEditPro_close", eventBean.action)) {
            goBack();
        }
    }

    private void saveImageToDMIC() {
        // Like the tool buttons, saving waits for an image: none is open while a picture is still
        // fetched, or after its fetch failed.
        if (TextUtils.isEmpty(imag_path)) {
            return;
        }
        // Names come from the current time in milliseconds, such as 1234567890123.jpg, so saves
        // made in different milliseconds land in different files.
        String imageName = System.currentTimeMillis() + ".jpg";
        File file = new File(imag_path);
        // A rename that fails (e.g. onto another volume) is done as a copy; when that fails too,
        // nothing is saved and the working file stays.
        if (!file.renameTo(new File(Variable.IMAGE_EDIT, imageName))
                && !FileUtils.copyFile(imag_path, Variable.IMAGE_EDIT + imageName)) {
            return;
        }
        // After a rename the old path no longer exists, so this delete only removes a working file
        // that was copied.
        FileHelper.deleteFile(new File(imag_path));
        imag_path = Variable.IMAGE_EDIT + imageName;
        // In edit mode the caller gets the new path through the "editPro" event. Otherwise the
        // save screen is opened with the path in Constants.FILE, and work goes on on a copy, so
        // later edits leave the saved file in place.
        if (edit) {
            EventUtil.getInstance().post("editPro", action, imag_path);
            this.goBack();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.FILE, imag_path);
            Go2Util.goTo(mContext, Go2Util.join("PhotoEditPro", "PhotoEditProSave", null), null, null, bundle);
            imag_path = SaveBitmap(BitmapFactory.decodeFile(imag_path), TMP_NAME);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MediaSelectorUtil.REQUEST_CODE:
                List<MediaEntity> mMediaEntityList = MediaSelectorUtil.getResult(data);
                // Without a picked photo there is nothing to edit, so an empty or missing result
                // closes this screen.
                if (mMediaEntityList == null || mMediaEntityList.size() == 0) {
                    goBack();
                    return;
                }

                if (mMediaEntityList != null && mMediaEntityList.size() > 0) {
                    MediaEntity mediaEntity = mMediaEntityList.get(0);
                    // The picked file itself is never changed. compressed() decodes it and writes
                    // the result to a working file.
                    imag_path = mediaEntity.getLocalPath();
                    // compressionFiller is given the image view, which reports width 0 before
                    // layout. The TimerTask therefore first fires 10 ms after scheduling and then
                    // every 1000 ms, until myHandler sees a width and runs compressed().
                    if (photoedit_image.getWidth() == 0) {
                        timer.schedule(task, 10, 1000);
                    } else {
                        compressed();
                    }
                }
                break;
            case PHOTO_CROP_WITH_DATA:
            case PHOTO_FLITER_WITH_DATA:
            case PHOTO_LAYOUT_WITH_DATA:
            case PHOTO_MOSAIC_WITH_DATA:
            case PHOTO_WATERMAKR_WITH_DATA:
                // A null result or an empty path leaves the current image in place. Otherwise the
                // returned file is decoded and shown, and deleted only after decoding. The bitmap
                // is then written as the TMP_NAME working file, so an editor's output file never
                // outlives this step.
                if (data != null) {
                    String addPath = data.getStringExtra("imag_path");
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(addPath)) {
                        bitmap = BitmapFactory.decodeFile(addPath);
                        photoedit_image.setImageBitmap(bitmap);
                        FileHelper.deleteFile(new File(addPath));
                        imag_path = SaveBitmap(bitmap, TMP_NAME);
                        LogUtil.e("temoName : " + imag_path);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片后压缩等处理
     */
    private void compressed() {
        // The picked file is scaled against photoedit_image and watermarked when asked for. The
        // result is saved as "photoedit_tmp", which becomes imag_path.
        Bitmap bitmap = operateUtils.compressionFiller(imag_path, photoedit_image);

        if (needWaterMark) {
            bitmap = addWaterMark(bitmap);
        }

        photoedit_image.setImageBitmap(bitmap);
        imag_path = SaveBitmap(bitmap, "photoedit_tmp");
    }

    /**
     * Each WaterMarkUtil call returns the bitmap the next call draws on, so the order sets the
     * layering. First come 70 dp masks across the full width at the top and bottom, then the time
     * (30 dp text) and date (12 dp text) near the top left, then optional name and place rows at
     * the bottom right, and last a white line.
     */
    private Bitmap addWaterMark(Bitmap bitmap) {
        Bitmap topMask = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_mask2);
        topMask = WaterMarkUtil.scaleWithWH(topMask, bitmap.getWidth(), Util.dip2px(70));
        bitmap = WaterMarkUtil.createWaterMarkLeftTop(bitmap, topMask, 0, 0);

        Bitmap bottomMask = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_mask1);
        bottomMask = WaterMarkUtil.scaleWithWH(bottomMask, bitmap.getWidth(), Util.dip2px(70));
        bitmap = WaterMarkUtil.createWaterMarkLeftBottom(bitmap, bottomMask, 0, 0);

        bitmap = WaterMarkUtil.drawTextToLeftTop(bitmap, signInTime, Util.dip2px(30), Color.WHITE, Util.dip2px(29), Util.dip2px(10));
        bitmap = WaterMarkUtil.drawTextToLeftTop(bitmap, signInDate, Util.dip2px(12), Color.WHITE, Util.dip2px(29), Util.dip2px(40));

        Bitmap textBitmap;
        // Each row draws its 12 dp text at a right offset of 15 dp and places a 12×12 dp icon at
        // the text's measured width plus 17 dp. For example, 60 px of text at density 1 gives the
        // text offset 15 px and the icon offset 77 px. An empty name skips the whole row.
        if (!TextUtils.isEmpty(signInName)) {
            textBitmap = WaterMarkUtil.drawTextToRightBottom(bitmap, signInName, Util.dip2px(12), Color.WHITE, Util.dip2px(15), Util.dip2px(35));
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_name);
            iconBitmap = WaterMarkUtil.scaleWithWH(iconBitmap, Util.dip2px(12), Util.dip2px(12));
            bitmap = WaterMarkUtil.createWaterMarkRightBottom(textBitmap, iconBitmap, WaterMarkUtil.getTextRect(signInName, Util.dip2px(12)).width() + Util.dip2px(17), Util.dip2px(33));
        }

        // The place row sits 15 dp from the bottom, below the name row at 35 dp. Their icons use
        // 13 and 33 dp, 2 dp less than their text.
        if (!TextUtils.isEmpty(signInPlace)) {
            textBitmap = WaterMarkUtil.drawTextToRightBottom(bitmap, signInPlace, Util.dip2px(12), Color.WHITE, Util.dip2px(15), Util.dip2px(15));
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_place);
            iconBitmap = WaterMarkUtil.scaleWithWH(iconBitmap, Util.dip2px(12), Util.dip2px(12));
            bitmap = WaterMarkUtil.createWaterMarkRightBottom(textBitmap, iconBitmap, WaterMarkUtil.getTextRect(signInPlace, Util.dip2px(12)).width() + Util.dip2px(17), Util.dip2px(13));
        }

        bitmap = WaterMarkUtil.drawLineToLeftTop(bitmap, Color.WHITE, Util.dip2px(2), Util.dip2px(40), Util.dip2px(15), Util.dip2px(11));
        return bitmap;
    }

    /**
     * 保存图片到本地
     */
    public String SaveBitmap(Bitmap bitmap, String temName) {
        File dirs = new File(Variable.IMAGE_EDIT);
        if (!dirs.exists()) {
            dirs.mkdir();
        }

        File file = new File(Variable.IMAGE_EDIT + temName + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus and cancels the timer, so the TimerTask stops posting
        // width checks.
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        timer.cancel();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Once the view has a width,
     * it cancels the timer before compressing so the polling stops.
     */
    final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (photoedit_image.getWidth() != 0) {
                    timer.cancel();
                    compressed();
                }
            }
        }
    };

    /**
     * Runs the TimerTask on its own background thread. The task only posts messages, and all view
     * work is left to myHandler.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    };

}
