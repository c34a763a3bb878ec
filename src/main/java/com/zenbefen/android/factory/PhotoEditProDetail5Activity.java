/*
 * Places image or text watermarks over the image at the "imag_path" extra inside an OperateView,
 * then renders that view to a bitmap and writes it back to the same path. Saved watermark images
 * live in the app's files directory under watermark. scanWatermark lists them into
 * watermarkPathList, which backs the horizontal WatermarkAdapter, and tapping an entry adds that
 * image to the view through addPic. Uploading picks one photo, shows and adds it at once, and
 * copies it into the watermark directory under a timestamped name so later sessions list it. The
 * type group switches between image watermarks and a text watermark entered through a dialog.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.jarlen.photoedit.operate.ImageObject;
import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.OperateView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.adapter.WatermarkAdapter;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:水印
 */
public class PhotoEditProDetail5Activity extends PhotoEditProBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Timestamp pattern for copied watermark file names: date digits, an underscore, then time
     * digits down to the second.
     */
    private static final String FORMAT_DATA_TIME = "yyyyMMdd_HHmmss";
    /**
     * The picker is asked for at most one photo, and onActivityResult reads only the first result.
     */
    private static final int MAX_PICK_COUNT = 1;

    private RelativeLayout contentLayout;

    private RadioGroup typeRadioGroup;
    private RadioButton imageWatermarkRb;
    private RadioButton securityWatermarkRb;

    private ImageView cancelImageView;
    private ImageView okImageView;

    private ImageView uploadIv;
    private RecyclerView watermarkRv;

    private View watermarkShowView;

    private String dstDirPath;
    /**
     * Paths shown by the adapter, in order; the positions passed to addPic index this list.
     */
    private List<String> watermarkPathList = new ArrayList<>();
    private WatermarkAdapter watermarkAdapter;
    private List<File> cacheFileList;
    private OperateUtils operateUtils;
    private OperateView operateView;

    private MediaSelectorUtil mediaSelectorUtil;

    /**
     * Any SimpleDateFormat pattern can be passed.
     */
    public static String getCurrentDate(String pattern) {
        Date date = new Date();
        // Formats with the default locale and time zone; a pattern that SimpleDateFormat rejects
        // throws IllegalArgumentException.
        DateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before scanWatermark and onActivityResult, which both build paths from it.
        dstDirPath = mContext.getFilesDir() + "/watermark";
        imagePath = getIntent().getStringExtra("imag_path");
        setContentView(R.layout.photoedit_detail5_layout);
        operateUtils = new OperateUtils(this);
        mediaSelectorUtil = new MediaSelectorUtil.Builder().with(this).build();
        initView();
        setListener();
        actionBar.setVisibility(View.GONE);
        // fillContent creates operateView, which onCheckedChanged, addPic and the save step all
        // use, so it runs before any user input can reach those methods.
        fillContent();
        scanWatermark();
    }

    private void initView() {
        watermarkShowView = findViewById(R.id.photoedit_detail5_watermark_show_layout);
        contentLayout = findViewById(R.id.photoedit_detail5_content_layout);

        typeRadioGroup = findViewById(R.id.photoedit_detail5_type_rg);
        imageWatermarkRb = findViewById(R.id.photoedit_detail5_image_watermark_rb);
        securityWatermarkRb = findViewById(R.id.photoedit_detail5_security_watermark_rb);

        cancelImageView = findViewById(R.id.cancel_image);
        okImageView = findViewById(R.id.ok_image);

        uploadIv = findViewById(R.id.photoedit_detail5_upload_iv);
        watermarkRv = findViewById(R.id.photoedit_detail5_watermark_rv);
        watermarkAdapter = new WatermarkAdapter(mContext, watermarkPathList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        watermarkRv.setLayoutManager(layoutManager);
        watermarkRv.setAdapter(watermarkAdapter);

        int editModIconSize = Util.dip2px(22);
        ResourceUtils.setCompoundDrawables(imageWatermarkRb, editModIconSize, editModIconSize, 1);
        ResourceUtils.setCompoundDrawables(securityWatermarkRb, editModIconSize, editModIconSize, 1);

        // Checked before setListener, so it does not trigger onCheckedChanged; image mode is
        // simply the starting state.
        typeRadioGroup.check(imageWatermarkRb.getId());
    }

    private void setListener() {
        typeRadioGroup.setOnCheckedChangeListener(this);
        cancelImageView.setOnClickListener(this);
        okImageView.setOnClickListener(this);
        uploadIv.setOnClickListener(this);

        // Each tap decodes the file again and adds another item to the view.
        watermarkAdapter.setOnClickWatermarkListener(new WatermarkAdapter.OnClickWatermarkListener() {
            @Override
            public void onClickWatermark(int position) {
                addPic(position);
            }
        });
    }

    private void fillContent() {
        Bitmap resizeBmp = BitmapFactory.decodeFile(imagePath);
        operateView = new OperateView(PhotoEditProDetail5Activity.this, resizeBmp);
        // The view is given the decoded image's pixel width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resizeBmp.getWidth(), resizeBmp.getHeight());
        operateView.setLayoutParams(layoutParams);
        contentLayout.addView(operateView);
        operateView.setMultiAdd(true);
        // Tapping the text watermark inside the view reopens the text dialog.
        operateView.setOnSecurityWatermarkListener(new OperateView.OnSecurityWatermarkListener() {
            @Override
            public void onClick() {
                showDialog();
            }
        });
    }

    private void scanWatermark() {
        FileUtils.createOrExistsDir(dstDirPath);
        // A null or empty listing leaves the list unchanged and skips the adapter refresh.
        cacheFileList = FileUtils.listFilesInDir(dstDirPath);
        if (cacheFileList != null && !cacheFileList.isEmpty()) {
            for (File file : cacheFileList) {
                watermarkPathList.add(file.getAbsolutePath());
            }
            watermarkAdapter.notifyDataSetChanged();
        }
    }

    private void addPic(int position) {
        Bitmap bmp = BitmapFactory.decodeFile(watermarkPathList.get(position));
        ImageObject imgObject = operateUtils.getImageObject(bmp, operateView, 5, 150, 100);
        operateView.addItem(imgObject);
    }

    public Bitmap getBitmapByView(View v) {
        // Snapshots the view's current drawing at its laid-out size; a view with zero width or
        // height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    private void choicePhotoWrapper() {
        mediaSelectorUtil.pickMultiplePhoto(MAX_PICK_COUNT, null, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancelImageView.getId()) {
            final Intent cancelData = new Intent();
            setResult(Activity.RESULT_CANCELED, cancelData);
            finish();
        } else if (v.getId() == okImageView.getId()) {
            // The save step runs 300 ms after the progress dialog appears. save() is called on the
            // view before its snapshot is taken, and the snapshot overwrites the input file at
            // quality 100 before the path is returned.
            DialogUtil.showProgress(mContext, "正在处理中...", false);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    operateView.save();
                    Bitmap resultBitmap = getBitmapByView(operateView);
                    if (resultBitmap != null) {
                        cn.jarlen.photoedit.utils.FileUtils.writeImage(resultBitmap, imagePath, 100);
                        Intent intent = new Intent();
                        intent.putExtra("imag_path", imagePath);
                        setResult(Activity.RESULT_OK, intent);
                        DialogUtil.dismissProgress();
                        finish();
                    }
                }
            }, 300);
        } else if (v.getId() == uploadIv.getId()) {
            choicePhotoWrapper();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == imageWatermarkRb.getId()) {
            ResourceUtils.setVisibility(watermarkShowView, View.VISIBLE);
            // Image mode shows the watermark strip and allows box changes in the view.
            operateView.setEnableChangeBox(true);
            DialogUtil.dismissProgress();
        } else if (checkedId == securityWatermarkRb.getId()) {
            ResourceUtils.setVisibility(watermarkShowView, View.GONE);
            // Text mode hides the strip and disables box changes, then calls save on the view and
            // asks for the watermark text.
            operateView.setEnableChangeBox(false);
            operateView.save();
            showDialog();
        }
    }


    private void showDialog() {
        DialogUtil.showCustomEditDialog(mContext, "文字", "", "输入水印文字", "", new DialogUtil.OnEditDialogClickListener() {
            @Override
            public void onClick(String content) {
                // The entered text is handed to the view, and the view is redrawn to show it.
                operateView.setSecurityText(content);
                operateView.invalidate();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker answers with its request code; results are read whatever the resultCode.
            case MediaSelectorUtil.REQUEST_CODE:
                List<MediaEntity> mediaEntities = MediaSelectorUtil.getResult(data);
                if (mediaEntities != null && mediaEntities.size() > 0) {
                    // Only the first picked item is used.
                    String srcPath = mediaEntities.get(0).getLocalPath();
                    // The copy's name is "WM_", followed by the current timestamp and the file
                    // type that getFileType returns for the source path.
                    String dstPath = dstDirPath + "/WM_" + getCurrentDate(FORMAT_DATA_TIME) + cn.jarlen.photoedit.utils.FileUtils.getFileType(srcPath);
                    // The picked file's own path is listed and added now; the copy under dstPath
                    // is what later sessions find in the directory.
                    watermarkPathList.add(srcPath);
                    // Both notify calls use the new last index, so only the appended entry is
                    // refreshed.
                    watermarkAdapter.notifyItemInserted(watermarkPathList.size() - 1);
                    watermarkAdapter.notifyItemRangeChanged(watermarkPathList.size() - 1, 1);
                    addPic(watermarkPathList.size() - 1);
                    FileUtils.copyFile(srcPath, dstPath);
                }
                break;
            default:
                break;
        }
    }

}
