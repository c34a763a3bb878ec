package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zenbefen.android.factory.util.ModInfo5Util;
import com.zenbefen.android.util.CustomToast;

/**
 * Shows the module home that ModInfo5Util builds from the bundle under the extra "extra"; a module
 * whose home is not in this app gives a toast.
 */
public class ModuleHomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = ModInfo5Util.getFragment(getIntent().getBundleExtra("extra"));
        if (fragment == null) {
            CustomToast.showToast(this, getString(R.string.go2_not_in_app), 0);
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * Hands a result that no fragment asked for (such as the picker's, code 77, started from this
     * screen) on to the fragments, which start the picker through their screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >> 16 == 0 && getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
