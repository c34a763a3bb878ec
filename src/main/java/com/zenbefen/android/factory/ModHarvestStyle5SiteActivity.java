/*
 * Hosts one ModHarvestStyle5ContentFragment in a FrameLayout built in code with id
 * harvest5_site_content. On a fresh start, the fragment is given the sign, the site id and whether
 * SubscribeActionUtil.subscribeMap marks the site subscribed. After a recreation, the fragment
 * manager restores the fragment it already holds, so no second one is added.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;

/**
 * One subscription site's screen: its content (ModHarvestStyle5ContentFragment) for the site
 * whose id is under "id" in the bundle, titled with "title".
 */
public class ModHarvestStyle5SiteActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container needs this id both for the replace below and for restoring the fragment
        // after recreation.
        content.setId(R.id.harvest5_site_content);
        setContentView(content);
        if (savedInstanceState == null) {
            String site_id = bundle.getString("id", "");
            Bundle args = new Bundle();
            args.putString("sign", sign);
            args.putString("site_id", site_id);
            // A site absent from the map, or mapped to null or false, starts as not subscribed.
            args.putBoolean("is_subscribe", Boolean.TRUE.equals(SubscribeActionUtil.subscribeMap.get(site_id)));
            ModHarvestStyle5ContentFragment fragment = new ModHarvestStyle5ContentFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.harvest5_site_content, fragment).commit();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bundle.getString("title", ""));
    }
}
