/*
 * Shows the saved picture named in Constants.FILE together with its file size, and offers two ways
 * on. One passes the same path to the "ResourceSaveFromPhotoEdit" route. The other confirms with a
 * toast, posts "PhotoEditPro_close" so the edit fragment closes, and finishes this screen. A
 * "PhotoEditPro_close_save" event also finishes it, and onDestroy clears the bus's sticky events
 * and unregisters.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.file.FileSizeHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

public class PhotoEditProSaveActivity extends BaseSimpleActivity {
    private RoundedImageView photoedit_save_image;
    private ImageView photoedit_save_resource;
    private ImageView photoedit_save_sdcard;
    private TextView photoedit_save_size;
    private String save_path;
    /**
     * Stays 0 when the size lookup throws, so the label then shows the formatted size of 0.
     */
    private long size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedit_save_main);
        EventUtil.getInstance().register(this);
        // bundle comes from BaseSimpleActivity. save_path has to be set before bindViews(), which
        // loads both the image and the size label from it.
        save_path = bundle.getString(Constants.FILE);
        try {
            size = new FileSizeHelper().getFileSizes(new File(save_path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(save_path);
        bindViews();
        setListener();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.BACK_ID:
                KeyboardUtils.hideSoftInput(v);
                finish();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sticky events are dropped before unregistering, so they are not delivered again to a
        // later screen.
        EventUtil.getInstance().removeAllSticky();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Lets another screen close this one by posting this action.
        if (eventBean != null && TextUtils.equals("PhotoEditPro_close_save", eventBean.action)) {
            this.finish();
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    private void setListener() {
        photoedit_save_resource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the saved path on under Constants.FILE, the same key this screen was
                // opened with. This screen stays open underneath.
                bundle.putString(Constants.FILE, save_path);
                Go2Util.goTo(mContext, Go2Util.join("photoedit", "ResourceSaveFromPhotoEdit", null), null, null, bundle);
            }
        });

        photoedit_save_sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen already moved the file to its final name, so this only confirms
                // and closes both screens.
                showToast(getString(R.string.save_success));
                EventUtil.getInstance().post("PhotoEditPro_close", "PhotoEditPro_close", "");
                finish();
            }
        });
    }

    private void bindViews() {
        photoedit_save_image = findViewById(R.id.photoedit_save_image);
        photoedit_save_size = findViewById(R.id.photoedit_save_size);
        photoedit_save_resource = findViewById(R.id.photoedit_save_resource);
        photoedit_save_sdcard = findViewById(R.id.photoedit_save_sdcard);

        // The preview is loaded from the file, with the default logo as placeholder, and the size
        // label uses the size read in onCreate.
        ImageLoaderUtil.loadingImg(mContext, new File(save_path), photoedit_save_image, R.drawable.default_logo_50);
        photoedit_save_size.setText("大小：" + new FileSizeHelper().FormetFileSize(size));

    }
}
