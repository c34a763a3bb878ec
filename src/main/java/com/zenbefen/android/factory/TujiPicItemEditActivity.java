/*
 * Hosts the image-editing fragment full-screen, passing it the Bundle from the intent's "extra"
 * extra. Each new intent builds a fresh PhotoEditProFragment from the new bundle and replaces the
 * old one. Swipe callbacks go to the current fragment, and toHome goes back.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

/**
 * 图片编辑
 */
public class TujiPicItemEditActivity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent pixel format for the editor's window.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so getModuleDate reads the new intent's bundle rather than the first
        // one.
        setIntent(intent);
        getModuleDate();
    }


    private void getModuleDate() {
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }

    @Override
    public void left2Right() {
        // mFragment is set only by gotoChild; the check covers calls that come before it.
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
    public void rightClick() {

    }

    @Override
    public void gotoChild(Bundle bundle) {
        mFragment = new PhotoEditProFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction mFragmentTransction = getSupportFragmentManager().beginTransaction();
        // Replaces the whole content area without adding to the back stack, so back leaves the
        // activity.
        mFragmentTransction.replace(android.R.id.content, mFragment);

        // Allows committing after state has been saved, for example from onNewIntent, at the cost
        // of the change being lost if state is restored.
        mFragmentTransction.commitAllowingStateLoss();
    }


    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
