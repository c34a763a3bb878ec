/*
 * Base activity for the photo editing screens: on every start it turns the status bar opaque dark
 * grey (0xFF333333) on API 23 and above, and it keeps an image path that subclasses can use.
 */
package com.zenbefen.android.factory;

import android.os.Build;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.jaeger.library.StatusBarUtil;

public class PhotoEditProBaseActivity extends BaseSimpleActivity {
	
	protected String imagePath;
	 
	@Override
	public void left2Right() {

	}

    @Override
    protected void onStart() {
        super.onStart();
        // 设置状态栏
        setStatusBar(0xFF333333, false);
    }
    
    /**
     * On older API levels nothing is changed; with isDarkMode false the system UI flags are reset
     * to visible.
     */
    private void setStatusBar(int color,boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColorNoTranslucent(this, color);//设置状态栏
            if (!isDarkMode) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
