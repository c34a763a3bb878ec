/*
 * An activity that lets the user pick images or videos and returns them to the caller with
 * setResult. Callers launch it through startSelect and its two wrappers, which pack count, mode
 * and media type into the intent. onCreate copies those values into the arguments of a
 * MultiMediaSelectorFragment that it places in the image_grid container. The fragment reports
 * picks through the Callback methods, which add to, remove from or replace resultList and refresh
 * the "(n/max)" counter. The list is returned under EXTRA_RESULT with RESULT_OK from the bottom
 * bar, a single pick or a camera shot; the back button returns RESULT_CANCELED.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.widget.MultiMedia;
import com.zenbefen.android.factory.tuji.widget.MultiMediaEnum;
import com.zenbefen.android.factory.tuji.widget.MultiMediaSelectorFragment;

import java.io.File;
import java.util.ArrayList;

public class MultiMediaSelector extends BaseSimpleActivity implements MultiMediaSelectorFragment.Callback, View.OnClickListener {

    /**
     * 最大图片选择次数，int类型
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * 图片选择模式，int类型
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";

    /**
     * 默认选择的数据集
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    /**
     * Holds the MultiMediaEnum value() of the kind of media to pick.
     */
    public static final String EXTRA_SELECT_TYPE = "select_type";

    /** 是否显示拍摄图片 */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    /** 选择结果，返回为 ArrayList&lt;MultiMedia&gt; */
    public static final String EXTRA_RESULT = "select_result";

    /** 单选 */
    public static final int MODE_SINGLE = 0;
    /** 多选 */
    public static final int MODE_MULTI = 1;

    public static final String ACTION_PREVIEW_IMG_ADD = "intent_preview_img_add";
    public static final String ACTION_PREVIEW_IMG_EDIT = "intent_preview_img_edit";

    /**
     * Overwritten in onCreate from the EXTRA_SELECT_TYPE extra.
     */
    private int mType = MultiMediaEnum.IMAGE.value();

    private TextView tv_count;
    private View layout_bottom;

    private ArrayList<MultiMedia> resultList = new ArrayList<MultiMedia>();
    private int mDefaultCount; //最大可选数量


    /**
     * Both wrappers fix the media type and pass everything else through to startSelect.
     */
    public static void startSelectImage(Activity activity, int requestCode, int selectedCount, int selectedMode) {
        startSelect(activity, requestCode, selectedCount, selectedMode, MultiMediaEnum.IMAGE);
    }

    public static void startSelectVideo(Activity activity, int requestCode, int selectedCount, int selectedMode) {
        startSelect(activity, requestCode, selectedCount, selectedMode, MultiMediaEnum.VIDEO);
    }

    public static void startSelect(Activity activity, int requestCode, int selectedCount, int selectedMode, MultiMediaEnum selectedType) {
        Intent intent = new Intent(activity, MultiMediaSelector.class);
        intent.putExtra(EXTRA_SELECT_COUNT,
                selectedCount);
        intent.putExtra(EXTRA_SELECT_MODE,
                selectedMode);
        intent.putExtra(EXTRA_SELECT_TYPE, selectedType.value());
        // The caller gets the selection back in its onActivityResult under the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(this).inflate(R.layout.multi_media_select, null);
        setContentView(contentView);
        layout_bottom = contentView.findViewById(R.id.layout_bottom);
        tv_count = contentView.findViewById(R.id.tv_count);
        Intent intent = getIntent();
        // Missing extras default to a maximum of 5, multi-select mode and type 0.
        mDefaultCount = intent.getIntExtra(MultiMediaSelector.EXTRA_SELECT_COUNT, 5);
        int selectedMode = intent.getIntExtra(MultiMediaSelector.EXTRA_SELECT_MODE, MultiMediaSelector.MODE_MULTI);
        mType = intent.getIntExtra(MultiMediaSelector.EXTRA_SELECT_TYPE, 0);
        Bundle bundle = new Bundle();
        bundle.putInt(MultiMediaSelector.EXTRA_SELECT_COUNT, mDefaultCount);
        bundle.putInt(MultiMediaSelector.EXTRA_SELECT_MODE, selectedMode);
        bundle.putInt(MultiMediaSelector.EXTRA_SELECT_TYPE, mType);
        // The camera entry is always turned off when this activity creates the fragment.
        bundle.putBoolean(MultiMediaSelector.EXTRA_SHOW_CAMERA, false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, MultiMediaSelectorFragment.class.getName(), bundle))
                .commit();
        // The bottom bar acts as the confirm button and is the only view routed to onClick.
        layout_bottom.setOnClickListener(this);
    }

    boolean isInit;

    @Override
    protected void onResume() {
        super.onResume();
        // The title, the bottom bar and the counter are set only on the first resume; later
        // resumes leave them unchanged.
        if (!isInit) {
            isInit = true;
            // For images, the confirm bar is shown. For videos, it is hidden. For any other type
            // value, neither the title nor the bar is changed here.
            if (mType == MultiMediaEnum.IMAGE.value()) {
                actionBar.setTitle(getResources().getString(R.string.title_image));
                layout_bottom.setVisibility(View.VISIBLE);
            } else if (mType == MultiMediaEnum.VIDEO.value()) {
                actionBar.setTitle(getResources().getString(R.string.title_select_video));  // 选择视频
                layout_bottom.setVisibility(View.GONE);
            }
            // Counter text is the selection size over the maximum, for example "(2/5)" when two of
            // five are chosen.
            tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
        }
    }

    /**
     * 完成图片选择
     */
    public void finishSelect() {
        Intent data = new Intent();
        // Returns RESULT_OK even when nothing is selected, in which case EXTRA_RESULT holds an
        // empty list.
        data.putExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSingleMediaSelected(MultiMedia media) {//单选
        Intent data = new Intent();
        // The pick is appended to any earlier selections, and this path alone adds the
        // "change_path" extra set to "true".
        resultList.add(media);
        data.putExtra(EXTRA_RESULT, resultList);
        data.putExtra("change_path", "true");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onMediaSelected(MultiMedia media) {
        // The contains check uses MultiMedia's equals, so an item reported twice is stored only
        // once.
        if (!resultList.contains(media)) {
            resultList.add(media);
        }
        tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
    }

    @Override
    public void onMediaUnselected(MultiMedia media) {
        // Unselecting an item not in the list changes nothing except refreshing the counter.
        if (resultList.contains(media)) {
            resultList.remove(media);
        }
        tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
    }

    @Override
    public void onCameraShot(File imageFile) {
        if (imageFile != null) {
            Intent data = new Intent();
            // Builds an image entry from the file's absolute path and name, stamped with the
            // current time and with the remaining fields null, then finishes at once. A null file
            // is ignored and the picker stays open.
            MultiMedia mMedia = new MultiMedia(imageFile.getAbsolutePath(), null, imageFile.getName(), System.currentTimeMillis(), null, MultiMediaEnum.IMAGE);
            resultList.add(mMedia);
            data.putExtra(EXTRA_RESULT, resultList);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // The back button cancels the picker, returning RESULT_CANCELED with no data.
            case HogeActionBar.BACK_ID:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.layout_bottom) {
            finishSelect();
        }
    }

    @Override
    public void onMediaSelectList(ArrayList<MultiMedia> list) {
        if (list != null) {
            // Adopts the fragment's list itself rather than a copy, so later adds and removes act
            // on that same list. A null list keeps the current selection.
            this.resultList = list;
            tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
        }
    }
}
