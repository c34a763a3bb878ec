/*
 * Lets the user apply mosaic, rectangle or eraser strokes to the image whose path arrives in the
 * "imag_path" extra, with undo and redo, and writes the result back to that same path. onCreate
 * builds the views, registers listeners, and then gives DrawMosaicView the file as its background
 * and a mosaic made from the decoded bitmap as its paint source. Undo moves the last stroke from
 * the view's allPaths into removedPaths, and redo moves it back. Finishing a new stroke clears
 * removedPaths. updateStepStatus sets both arrow icons from these two lists and the count field.
 * Confirming saves and returns RESULT_OK with the path, and cancelling returns RESULT_CANCELED.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.MosaicTypePath;
import cn.jarlen.photoedit.mosaic.MosaicUtil;
import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:马赛克
 */
public class PhotoEditProDetail4Activity extends PhotoEditProBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Brush widths passed to setMosaicBrushWidth by the four size buttons; the normal button maps
     * to BIG_SIZE and the big button maps to SUPER_SIZE.
     */
    private static final int SMALL_SIZE = 10;
    private static final int MIDDLE_SIZE = 15;
    private static final int BIG_SIZE = 20;
    private static final int SUPER_SIZE = 25;

    /**
     * Caps both removedPaths, whose oldest entry is dropped when it is full, and the run of
     * consecutive undos tracked in count.
     */
    private static final int MAX_SAVE_NUM = 7;

    private DrawMosaicView mosaicView;

    private RadioGroup paintRadioGroup;
    private RadioButton rectangleRadioButton;
    private RadioButton mosaicRadioButton;
    private RadioButton eraserRadioButton;
    private RadioGroup brushRadioGroup;
    private RadioButton smallRadioButton;
    private RadioButton middleRadioButton;
    private RadioButton normalRadioButton;
    private RadioButton bigRadioButton;

    private ImageView cancelImageView;
    private ImageView okImageView;
    private ImageView previousIv;
    private ImageView nextIv;

    /**
     * Decoded copy of the input, kept only to build the mosaic source and recycled in onDestroy.
     */
    private Bitmap srcBitmap = null;
    /**
     * Undone strokes with the newest last, so redo takes from the end; the list is emptied
     * whenever a new stroke is finished.
     */
    private List<MosaicTypePath> removedPaths = new ArrayList<>();
    /**
     * Undos since the last reset; updateStepStatus sets it back to 0 once it reaches MAX_SAVE_NUM
     * or no strokes remain.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("imag_path");
        // The layout must be set before initView looks up its views, and setListener needs those
        // views to exist.
        setContentView(R.layout.photoedit_detail4_layout);
        initView();
        setListener();
        actionBar.setVisibility(View.GONE);
        mosaicView.setMosaicBackgroundResource(imagePath);
        srcBitmap = BitmapFactory.decodeFile(imagePath);
        // Strokes are painted from this mosaic of the decoded bitmap, while the background set
        // above shows the file itself.
        mosaicView.setMosaicResource(MosaicUtil.getMosaic(srcBitmap));
        // The small button is already checked, but no listener was registered at that point, so
        // the matching width is applied here directly.
        mosaicView.setMosaicBrushWidth(SMALL_SIZE);
        // Both lists start empty, so both arrows get their normal images.
        updateStepStatus();
    }

    private void initView() {
        mosaicView = findViewById(R.id.mosaic_view);

        brushRadioGroup = findViewById(R.id.photoedit_detail4_brush_rg);
        smallRadioButton = findViewById(R.id.photoedit_detail4_small_rb);
        middleRadioButton = findViewById(R.id.photoedit_detail4_middle_rb);
        normalRadioButton = findViewById(R.id.photoedit_detail4_normal_rb);
        bigRadioButton = findViewById(R.id.photoedit_detail4_big_rb);

        paintRadioGroup = findViewById(R.id.photoedit_detail4_paint_rg);
        rectangleRadioButton = findViewById(R.id.photoedit_detail4_rectangle_rb);
        mosaicRadioButton = findViewById(R.id.photoedit_detail4_mosaic_rb);
        eraserRadioButton = findViewById(R.id.photoedit_detail4_eraser_rb);

        cancelImageView = findViewById(R.id.cancel_image);
        okImageView = findViewById(R.id.ok_image);
        previousIv = findViewById(R.id.photoedit_previous_iv);
        nextIv = findViewById(R.id.photoedit_next_iv);

        int editModIconSize = Util.dip2px(22);
        ResourceUtils.setCompoundDrawables(rectangleRadioButton, editModIconSize, editModIconSize, 1);
        ResourceUtils.setCompoundDrawables(mosaicRadioButton, editModIconSize, editModIconSize, 1);
        ResourceUtils.setCompoundDrawables(eraserRadioButton, editModIconSize, editModIconSize, 1);

        int brushSmallIconSize = Util.dip2px(10);
        int brushMiddleIconSize = Util.dip2px(14);
        int brushNormalIconSize = Util.dip2px(18);
        int brushBigIconSize = Util.dip2px(22);
        ResourceUtils.setCompoundDrawables(smallRadioButton, brushSmallIconSize, brushSmallIconSize, 1);
        ResourceUtils.setCompoundDrawables(middleRadioButton, brushMiddleIconSize, brushMiddleIconSize, 1);
        ResourceUtils.setCompoundDrawables(normalRadioButton, brushNormalIconSize, brushNormalIconSize, 1);
        ResourceUtils.setCompoundDrawables(bigRadioButton, brushBigIconSize, brushBigIconSize, 1);

        // These checks run before setListener, so they only select the buttons and trigger no
        // onCheckedChanged call.
        paintRadioGroup.check(mosaicRadioButton.getId());
        brushRadioGroup.check(smallRadioButton.getId());
    }

    private void setListener() {
        cancelImageView.setOnClickListener(this);
        okImageView.setOnClickListener(this);
        previousIv.setOnClickListener(this);
        nextIv.setOnClickListener(this);

        paintRadioGroup.setOnCheckedChangeListener(this);
        brushRadioGroup.setOnCheckedChangeListener(this);

        // Runs when a stroke is completed; clearing the redo list here stops redo from stacking
        // old strokes on top of the changed drawing.
        mosaicView.setOnDrawFinishListener(new DrawMosaicView.OnDrawFinishListener() {
            @Override
            public void onDrawFinsh() {
                removedPaths.clear();
                updateStepStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancelImageView.getId()) {
            final Intent cancelData = new Intent();
            setResult(Activity.RESULT_CANCELED, cancelData);
            finish();
        } else if (v.getId() == okImageView.getId()) {
            // The save runs 300 ms after the progress dialog is shown. The result overwrites the
            // input file at quality 100, and the same path is returned to the caller.
            DialogUtil.showProgress(mContext, "正在处理中...", false);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bit = mosaicView.getMosaicBitmap();
                    FileUtils.writeImage(bit, imagePath, 100);
                    Intent okData = new Intent();
                    okData.putExtra("imag_path", imagePath);
                    setResult(Activity.RESULT_OK, okData);
                    DialogUtil.dismissProgress();
                    finish();
                }
            }, 300);
        } else if (v.getId() == R.id.photoedit_previous_iv) {
            previousStep();
        } else if (v.getId() == R.id.photoedit_next_iv) {
            nextStep();
        }
    }

    private void previousStep() {
        // Undo runs only when a stroke exists and fewer than MAX_SAVE_NUM undos have run since
        // count was last reset. Example: with 3 strokes and an empty history, one call moves the
        // third stroke into removedPaths, count becomes 1, and the view rebuilds from the
        // remaining 2.
        if (mosaicView.allPaths.size() != 0 && count < MAX_SAVE_NUM) {
            int size = mosaicView.allPaths.size();
            if (size > 0) {
                // At most MAX_SAVE_NUM undone strokes are kept: with 7 stored, the oldest is
                // discarded before the new one is added, and that stroke can no longer be redone.
                if (removedPaths.size() >= MAX_SAVE_NUM) {
                    removedPaths.remove(0);
                }
                removedPaths.add(mosaicView.allPaths.remove(size - 1));
            }
            count++;
            // updatePathMosaic rebuilds the drawing from allPaths and invalidate redraws it; both
            // follow every change to the lists.
            mosaicView.updatePathMosaic();
            mosaicView.invalidate();
            updateStepStatus();
        }
    }

    private void nextStep() {
        // Redo takes the most recently undone stroke and leaves count unchanged.
        if (removedPaths.size() != 0) {
            int size = removedPaths.size();
            if (size > 0) {
                // Redo puts the stroke back on top of all drawn ones; none of them is dropped.
                mosaicView.allPaths.add(removedPaths.remove(size - 1));
            }
            mosaicView.updatePathMosaic();
            mosaicView.invalidate();
            updateStepStatus();
        }
    }

    private void updateStepStatus() {
        // The previous arrow looks active only while strokes remain and the undo run is under the
        // cap; otherwise count resets. After the seventh consecutive undo, the arrow switches to
        // its normal image and count starts again from 0.
        if (mosaicView.allPaths.size() > 0 && count < MAX_SAVE_NUM) {
            previousIv.setImageResource(R.drawable.photoedit_previous_checked);
        } else {
            previousIv.setImageResource(R.drawable.photoedit_previous_normal);
            count = 0;
        }

        // The next arrow is active whenever anything can be redone.
        if (removedPaths.size() > 0) {
            nextIv.setImageResource(R.drawable.photoedit_next_checked);
        } else {
            nextIv.setImageResource(R.drawable.photoedit_next_normal);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both radio groups; the checked id alone tells which setting changed.
        if (checkedId == rectangleRadioButton.getId()) {
            mosaicView.setMosaicType(MosaicUtil.MosaicType.RECTANGLE);
        } else if (checkedId == mosaicRadioButton.getId()) {
            mosaicView.setMosaicType(MosaicUtil.MosaicType.MOSAIC);
            // Switching to mosaic or eraser refreshes the arrow icons; rectangle mode does not.
            updateStepStatus();
        } else if (checkedId == eraserRadioButton.getId()) {
            mosaicView.setMosaicType(MosaicUtil.MosaicType.ERASER);
            updateStepStatus();
        } else if (checkedId == smallRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(SMALL_SIZE);
        } else if (checkedId == middleRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(MIDDLE_SIZE);
        } else if (checkedId == normalRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(BIG_SIZE);
        } else if (checkedId == bigRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(SUPER_SIZE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded source bitmap after the base class teardown.
        recycle();
    }

    private void recycle() {
        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
    }
}
