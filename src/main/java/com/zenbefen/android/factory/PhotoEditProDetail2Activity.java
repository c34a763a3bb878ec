/*
 * Lets the user pick a filter for the image file whose path arrives in the "imag_path" extra, then
 * writes the filtered result back to that same file. initView shows a progress dialog and decodes
 * the full image and a small thumbnail on a pooled thread, then returns to the UI thread to build
 * one preview item per entry in PhotoEditProUtil.fileName. Tapping an item re-filters the full
 * bitmap in the background and moves the round selection mask to that item. Confirm saves
 * resultBitmap and returns RESULT_OK with the path, while cancel returns RESULT_CANCELED.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.PhotoEditProUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.util.ArrayList;

public class PhotoEditProDetail2Activity extends PhotoEditProBaseActivity {

    /**
     * Serves as both the source and the destination: it is read from the intent, overwritten on
     * confirm, and sent back in the result.
     */
    private String imag_path;
    private ImageView photoedit_image;
    private LinearLayout photoedit_fliter_layout;
    private HorizontalScrollView photoedit_fliter_hs_layout;
    private ImageView photoedit_cancle;
    private ImageView photoedit_confirm;

    private LinearLayout photoedit_image_bottom;

    /**
     * orBitmap is the full-size decode that every filter starts from, resultBitmap is what is
     * shown and saved (it starts as orBitmap), and thumbBitmap feeds only the preview icons.
     */
    private Bitmap orBitmap, resultBitmap, thumbBitmap;

    /**
     * Position of the currently selected item; it starts at 0 because the first item is drawn with
     * the selection mask.
     */
    private int lastIndex = 0;

    /**
     * Element i is the mask of item i, because addFliterLayout appends in the same order as the
     * loop index.
     */
    private ArrayList<ImageView> fliterMasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imag_path = getIntent().getStringExtra("imag_path");

        setContentView(R.layout.photoedit_detail2_layout);

        actionBar.setVisibility(View.GONE);

        initView();
    }

    private void initView() {

        photoedit_image = findViewById(R.id.photoedit_image);
        photoedit_fliter_layout = findViewById(R.id.photoedit_fliter_layout);
        photoedit_fliter_hs_layout = findViewById(R.id.photoedit_fliter_hs_layout);
        photoedit_cancle = findViewById(R.id.photoedit_cancle);
        photoedit_confirm = findViewById(R.id.photoedit_confirm);
        photoedit_image_bottom = findViewById(R.id.photoedit_image_bottom);

        setListener();

        //显示等待进度条
        DialogUtil.showProgress(mContext,
                getString(R.string.photo_edit_pro_edit_detail2_progress_01), false);
        // initFliterLayout reads thumbBitmap and resultBitmap, so it is posted to the UI thread
        // only after both decodes have finished here.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                orBitmap = BitmapFactory.decodeFile(imag_path);
                resultBitmap = orBitmap;
                thumbBitmap = BitmapCompressUtil.getSmallBitmap(imag_path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFliterLayout();
                    }
                });
            }
        });

    }

    private void setListener() {
        photoedit_cancle.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Intent cancelData = new Intent();
                PhotoEditProDetail2Activity.this.setResult(RESULT_CANCELED, cancelData);
                finish();
            }
        });

        photoedit_confirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Overwrites the source file at quality 100; if no other item was tapped, this
                // writes the unfiltered decode back.
                FileUtils.writeImage(resultBitmap, imag_path, 100);
                Intent backData = new Intent();
                backData.putExtra("imag_path", imag_path);
                PhotoEditProDetail2Activity.this.setResult(RESULT_OK, backData);
                finish();
            }
        });
    }


    private void initFliterLayout() {
        photoedit_image.setImageBitmap(resultBitmap);

        PhotoEditProUtil.initAcvArray(mContext);
        // Clearing the views and the masks together keeps fliterMasks positions aligned with the
        // new items.
        photoedit_fliter_layout.removeAllViews();
        fliterMasks.clear();

        for (int i = 0; i < PhotoEditProUtil.fileName.size(); i++) {
            addFliterLayout(i);
        }

        // Closes the progress dialog that initView opened.
        DialogUtil.dismissProgress();
    }

    private void addFliterLayout(final int index) {
        final String fileName = PhotoEditProUtil.fileName.get(index);
        final String fliterName = PhotoEditProUtil.nameList.get(index);
        View fliterItem = mLayoutInflater.inflate(R.layout.photoedit_detail2_fliter_item, null);
        ImageView fliter_item_iv = fliterItem.findViewById(R.id.photoedit_fliter_item_iv);
        TextView fliter_item_tv = fliterItem.findViewById(R.id.photoedit_fliter_item_tv);
        final ImageView fliterMaskIv = fliterItem.findViewById(R.id.photoedit_fliter_item_mask_iv);

        // Previews are rendered from the small thumbnail, while the full-size orBitmap is filtered
        // only when an item is tapped.
        fliter_item_iv.setImageBitmap(PhotoEditProUtil.getGPUImageBM(mContext, thumbBitmap, fileName));
        fliter_item_tv.setText(fliterName);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(70), Util.toDip(70));
        // Only the first item gets a left margin, so the strip reads 15, item, 15, item, 15… in
        // dip; it also starts with the selection mask to match lastIndex = 0.
        if (index == 0) {
            params.leftMargin = Util.toDip(15);
            fliterMaskIv.setImageResource(R.drawable.photoedit_fliter_round_bg);
        }
        params.rightMargin = Util.toDip(15);
        params.gravity = Gravity.CENTER_VERTICAL;

        fliterItem.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the already selected item does nothing, so no redundant filter pass
                // runs.
                if (lastIndex != index) {
                    DialogUtil.showProgress(mContext,
                            getString(R.string.photo_edit_pro_edit_detail2_progress_02), false);
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            // Always filters orBitmap rather than resultBitmap, so choosing
                            // filters one after another never stacks them.
                            resultBitmap = PhotoEditProUtil.getGPUImageBM(mContext, orBitmap, fileName);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    photoedit_image.setImageBitmap(resultBitmap);
                                    // The old mask must be cleared before lastIndex is moved to
                                    // this item, or the previous selection would stay marked.
                                    fliterMasks.get(lastIndex).setImageResource(R.drawable.transparence);
                                    fliterMaskIv.setImageResource(R.drawable.photoedit_fliter_round_bg);
                                    lastIndex = index;
                                    DialogUtil.dismissProgress();
                                }
                            });
                        }
                    });

                }
            }
        });
        fliterMasks.add(fliterMaskIv);
        photoedit_fliter_layout.addView(fliterItem, params);
    }
}
