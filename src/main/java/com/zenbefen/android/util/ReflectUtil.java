package com.zenbefen.android.util;

import android.support.v4.app.Fragment;

public class ReflectUtil {

    /**
     * A new instance of the named fragment class, or null when the app has no such fragment.
     */
    public static Fragment getFragment(String className) {
        try {
            // The class needs a public no-argument constructor; a missing class or constructor, or
            // a class that is no Fragment, all end in null.
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.e("no fragment " + className);
            return null;
        }
    }
}
