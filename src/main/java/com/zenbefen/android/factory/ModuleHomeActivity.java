package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.util.ModInfo5Util;
import com.zenbefen.android.util.CustomToast;

/**
 * Shows the module home that ModInfo5Util builds from the bundle under the extra "extra"; a module
 * whose home is not in this app gives a toast. Results the page starts through this screen reach it
 * as in the other hosts.
 */
public class ModuleHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has restored the page; building it again would
        // replace it with a fresh one.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = ModInfo5Util.getFragment(bundle);
        // null means the module's home is not in this app.
        if (fragment == null) {
            CustomToast.showToast(this, getString(R.string.go2_not_in_app), 0);
            // Closed at once, so no empty screen is left behind the toast.
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
