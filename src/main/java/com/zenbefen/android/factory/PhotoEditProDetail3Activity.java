/*
 * Puts a single movable text watermark on the image at the "imag_path" extra and saves the
 * composited view back to that file. fillContent decodes the image into an OperateView and, once
 * the view is posted, adds a default text overlay. The font grid, the colour list and the edit
 * dialog all restyle that overlay through setTextStyle, which reads the shared font and colorIndex
 * fields. The radio group switches between the font panel and the colour panel. Confirm draws the
 * view into a bitmap after a 300 ms delay, writes it, and returns RESULT_OK with the path.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.OperateView;
import cn.jarlen.photoedit.operate.TextObject;
import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.adapter.ColorAdapter;
import com.zenbefen.android.factory.adapter.FontAdapter;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.PhotoEditProUtil;
import com.zenbefen.android.factory.util.SoftKeyboardStateUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Arrays;
import java.util.List;

public class PhotoEditProDetail3Activity extends PhotoEditProBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private String imag_path;
    private ImageView photoedit_image;
    private RelativeLayout photoedit_image_layer;
    private ImageView photoedit_cancle;
    private ImageView photoedit_confirm;
    private LinearLayout photoedit_image_bottom;

    private View rootLayout;
    private RadioGroup textRg;
    private RadioButton textFontRb;
    private RadioButton textColorRb;
    private RecyclerView photoedit_font_gridlayout;
    private RecyclerView colorRv;

    private View photoeditFontLayout;
    private View photoeditColorLayout;

    private OperateUtils operateUtils;
    private OperateView operateView;

    /**
     * The only overlay this screen edits; it is null until the posted creation in fillContent
     * runs.
     */
    private TextObject cur_TextOverLay = null;
    private String font = null;

    private int colorIndex;

    private FontAdapter fontAdapter;
    private ColorAdapter colorAdapter;
    private List<Integer> fontColorList;

    /**
     * Slot 0 is later overwritten with a drawable id through the list returned by Arrays.asList in
     * initFontsLayout, so only indexes 1 and up still hold colours.
     */
    private Integer[] fontColors = {Color.WHITE, Color.BLACK, 0xFF656565, 0xFF999999, 0xFF588EEB,
            0xFFDC4F65, 0xFF317737, 0xFF92834C, 0xFF7E1D77, 0xFF1D7B7E, 0xFF90B946};

    /**
     * Last text the user entered; it pre-fills the edit dialog on the next tap.
     */
    private String watermarkText = "";
    private String watermarkDefaultText = "点击输入文字";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imag_path = getIntent().getStringExtra("imag_path");

        setContentView(R.layout.photoedit_detail3_layout);

        initView();

        operateUtils = new OperateUtils(PhotoEditProDetail3Activity.this);

        actionBar.setVisibility(View.GONE);

        fillContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        rootLayout = findViewById(R.id.root_layout);

        photoedit_image = findViewById(R.id.photoedit_image);
        photoedit_image_layer = findViewById(R.id.photoedit_image_layer);
        photoedit_cancle = findViewById(R.id.photoedit_cancle);
        photoedit_confirm = findViewById(R.id.photoedit_confirm);
        photoedit_image_bottom = findViewById(R.id.photoedit_image_bottom);

        textRg = findViewById(R.id.photoedit_text_rg);
        textFontRb = findViewById(R.id.photoedit_text_font_rb);
        textColorRb = findViewById(R.id.photoedit_text_color_rb);
        photoedit_font_gridlayout = findViewById(R.id.photoedit_font_gridlayout);
        photoeditFontLayout = findViewById(R.id.photoedit_font_layout);
        photoeditColorLayout = findViewById(R.id.photoedit_color_layout);
        colorRv = findViewById(R.id.photoedit_color_rv);

        int iconWidht = Util.dip2px(22);
        ResourceUtils.setCompoundDrawables(textFontRb, iconWidht, iconWidht, 1);
        ResourceUtils.setCompoundDrawables(textColorRb, iconWidht, iconWidht, 1);
        initFontsLayout();

        setListener();
    }

    private void setListener() {

        textRg.setOnCheckedChangeListener(this);

        photoedit_cancle.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Intent cancelData = new Intent();
                PhotoEditProDetail3Activity.this.setResult(RESULT_CANCELED, cancelData);
                finish();
            }
        });

        photoedit_confirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                DialogUtil.showProgress(mContext, "正在处理中...", false);
                // The save and the capture run 300 ms later on the handler, after the progress
                // dialog has been requested.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        operateView.save();

                        // The progress dialog is dismissed and the activity finished only when a
                        // bitmap is produced.
                        Bitmap resultBitmap = getBitmapByView(operateView);
                        if (resultBitmap != null) {
                            FileUtils.writeImage(resultBitmap, imag_path, 100);
                            Intent backData = new Intent();
                            backData.putExtra("imag_path", imag_path);
                            PhotoEditProDetail3Activity.this.setResult(RESULT_OK, backData);

                            DialogUtil.dismissProgress();
                            finish();
                        }
                    }
                }, 300);

            }
        });

        // Restores the two lists that the watermark tap hides (in fillContent) once the keyboard
        // from the edit dialog closes.
        SoftKeyboardStateUtil softKeyboardStateUtil = new SoftKeyboardStateUtil(rootLayout);
        softKeyboardStateUtil.addSoftKeyboardStateListener(new SoftKeyboardStateUtil.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                ResourceUtils.setVisibility(photoedit_font_gridlayout, View.VISIBLE);
                ResourceUtils.setVisibility(colorRv, View.VISIBLE);
            }
        });

    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the view's size;
     * Bitmap.createBitmap throws if either size is 0, so the view must already be laid out.
     */
    public Bitmap getBitmapByView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    private void setTextStyle(TextObject textOverlay, String textStr) {
        // Index 0 is mapped to white explicitly because fontColors[0] now holds a drawable id, not
        // a colour.
        if (colorIndex == 0) {
            textOverlay.setColor(Color.WHITE);
        } else {
            textOverlay.setColor(fontColors[colorIndex]);
        }

        // Font and colour changes pass null, so the current text is kept; an empty dialog entry
        // likewise leaves the text unchanged.
        if (!TextUtils.isEmpty(textStr)) {
            textOverlay.setText(textStr);
        }

        textOverlay.setTypeface(font);
        textOverlay.commit();
        operateView.postInvalidate();
    }

    private void fillContent() {

        Bitmap resizeBmp = BitmapFactory.decodeFile(imag_path);

        operateView = new OperateView(this, resizeBmp);
        // Asks for a layout of exactly the bitmap's pixel size, so a capture at that size matches
        // the source dimensions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resizeBmp.getWidth(), resizeBmp.getHeight());
        operateView.setLayoutParams(layoutParams);
        photoedit_image_layer.addView(operateView);
        operateView.setMultiAdd(false);

        // Runs after the view is attached, so getTextObject receives a view that is already in the
        // layer.
        operateView.post(new Runnable() {
            @Override
            public void run() {
                cur_TextOverLay = operateUtils.getTextObject(watermarkDefaultText, operateView, 5, 150, 100);
                if (cur_TextOverLay != null) {
                    setTextStyle(cur_TextOverLay, watermarkDefaultText);
                    operateView.addItem(cur_TextOverLay);
                }
            }
        });

        operateView.setOnTextWatermarkListener(new OperateView.OnTextWatermarkListener() {
            @Override
            public void onClick() {

                // Hides the panels while the edit dialog and keyboard are up; onSoftKeyboardClosed
                // makes them visible again.
                ResourceUtils.setVisibility(photoedit_font_gridlayout, View.INVISIBLE);
                ResourceUtils.setVisibility(colorRv, View.INVISIBLE);

                showDialog();

            }
        });
    }

    private void initFontsLayout() {

        PhotoEditProUtil.initFontsArray(mContext);
        // Fonts are shown three per row.
        photoedit_font_gridlayout.setLayoutManager(new GridLayoutManager(mContext, 3));

        fontAdapter = new FontAdapter(mContext);
        photoedit_font_gridlayout.setAdapter(fontAdapter);

        fontAdapter.appendData(PhotoEditProUtil.fontsName);

        fontAdapter.setFontChanger(new FontAdapter.FontChanger() {
            @Override
            public void changefont(String font) {
                PhotoEditProDetail3Activity.this.font = font;
                if (cur_TextOverLay != null) {
                    setTextStyle(cur_TextOverLay, null);
                }
            }
        });

        // Arrays.asList returns a list backed by fontColors, so set(0, …) also writes into
        // fontColors[0]; the adapter then shows the drawable at position 0 instead of a white
        // swatch.
        fontColorList = Arrays.asList(fontColors);
        fontColorList.set(0, R.drawable.photoedit_bg);
        colorAdapter = new ColorAdapter(mContext, fontColorList);
        colorAdapter.setOnClickColorListener(new ColorAdapter.OnClickColorListener() {
            @Override
            public void onClickColor(int position) {
                colorIndex = position;
                // cur_TextOverLay is null until the posted overlay creation has run, or after an
                // empty text made none; the colour then applies to the next overlay.
                if (cur_TextOverLay != null) {
                    setTextStyle(cur_TextOverLay, null);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRv.setLayoutManager(layoutManager);
        colorRv.setAdapter(colorAdapter);

        photoedit_font_gridlayout.addItemDecoration(new SpaceItemDecoration(12));

    }

    private void showDialog() {

        DialogUtil.showCustomEditDialog(mContext, "文字", "", "输入水印文字", watermarkText, new DialogUtil.OnEditDialogClickListener() {
            @Override
            public void onClick(String content) {

                watermarkText = content;
                // When the view reports it is empty, a fresh overlay is built from the entered
                // text; otherwise the existing overlay is restyled with it.
                if (operateView.isEmpty()) {
                    cur_TextOverLay = operateUtils.getTextObject(watermarkText, operateView, 5, 150, 100);
                    if (cur_TextOverLay != null) {
                        setTextStyle(cur_TextOverLay, watermarkText);
                        operateView.addItem(cur_TextOverLay);
                    }
                } else {
                    setTextStyle(cur_TextOverLay, watermarkText);
                }

            }
        });
    }

    /**
     * 样式设置SpaceItemDecoration
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        /**
         * The spacing is given in dip and stored in pixels.
         */
        public SpaceItemDecoration(int space) {
            this.mSpace = Util.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each item gets half the space on each side, so two neighbours are separated by the
            // full space; for an odd pixel count such as 33, each side gets 16 and the gap is 32.
            outRect.left = mSpace / 2;
            outRect.right = mSpace / 2;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Exactly one panel is visible at a time; an id matching neither button leaves the panels
        // unchanged.
        if (checkedId == textFontRb.getId()) {
            ResourceUtils.setVisibility(photoeditFontLayout, View.VISIBLE);
            ResourceUtils.setVisibility(photoeditColorLayout, View.GONE);
        } else if (checkedId == textColorRb.getId()) {
            ResourceUtils.setVisibility(photoeditFontLayout, View.GONE);
            ResourceUtils.setVisibility(photoeditColorLayout, View.VISIBLE);
        }

    }
}
