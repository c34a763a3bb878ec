/*
 * Hosts a ModSpotStyle13DetailFragment that fills the window's content area, built from the
 * "extra" bundle of the starting intent or of any later one. onCreate and onNewIntent both read
 * that bundle through getModuleDate and pass it to gotoChild, which swaps the fragment in. Swipe
 * events from HomeEvent go to the current fragment. The back key and toHome both go through
 * goBack, which leaves landscape before closing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle13DetailFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModSpotStyle13MergerDetailActivity extends BaseActivity implements HomeEvent {


    private BaseSimpleFragment mFragment;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getModuleDate reads its extras rather than those of the intent
        // that first started the activity.
        setIntent(intent);
        getModuleDate();
    }

    private void getModuleDate() {
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                goBack();
            }
        }
        // Returns false even after handling the key, so the event is reported as not consumed.
        return false;
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void rightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // A missing "extra" bundle leaves the current screen as it is.
        if (bundle != null) {
            // Each intent gets a new fragment with its bundle as arguments: an added fragment
            // takes no new arguments.
            if (mFragment == null || mFragment.isAdded()) {
                mFragment = new ModSpotStyle13DetailFragment();
            }
            mFragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The fragment replaces whatever occupies the activity's root content view.
            ft.replace(android.R.id.content, mFragment);
            // Commits even after the activity state has been saved, such as during onNewIntent, at
            // the risk that the change is lost on restore.
            ft.commitAllowingStateLoss();

        }
    }

    @Override
    public void goBack() {
        // In landscape, the first back press only switches to portrait. A second press, now in
        // portrait, closes the screen.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }

    }
}
