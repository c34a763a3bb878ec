package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.NewsFeedsUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;

/**
 * Loads the app's settings from assets/config.json and sets the app-wide Variable values before any
 * screen starts.
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so getInstance already returns this while they run.
        instance = this;
        // Ends with a dot: package a.b gives "a.b.".
        Variable.GENERAL_PACKAGE_NAME = getPackageName() + ".";
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
        Variable.IMAGE_EDIT = dir("image_edit");
        Variable.FILE_PATH = dir("files");
        ConfigureUtils.init(this);
        NewsFeedsUtil.init(this);
    }

    /**
     * The app's own dir of that name, made if missing, as a path ending in "/".
     */
    private String dir(String name) {
        File dir = new File(getFilesDir(), name);
        // The result is ignored: an existing dir is fine, and a failed make still yields the path.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
