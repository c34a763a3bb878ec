package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11VodDetailVideoFragment;

/**
 * One video of a column, opened from the related strip with its "id" and "vod_bean": the video page
 * that plays it and shows the column's other videos.
 */
public class ModMixMediaStyle11VodDetail1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VodBean bean = (VodBean) bundle.getSerializable("vod_bean");
        ModMixMediaStyle11VodDetailVideoFragment fragment = new ModMixMediaStyle11VodDetailVideoFragment(sign, bundle.getString("id"), bean);
        // Besides what its constructor takes, the fragment also gets the whole bundle as its
        // arguments.
        fragment.setArguments(bundle);
        // This runs on every create, so after recreation a restored fragment is replaced by a new
        // one. It commits even when the state is already saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }
}
