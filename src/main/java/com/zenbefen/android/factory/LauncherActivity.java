/*
 * Builds the launcher rows from configuration in two passes that append to parallel lists, names
 * for labels and targets for what a tap opens, so one position indexes both. Module entries get a
 * two-slot target of uniqueid and an empty string, and screen entries get sign, target and params.
 * On a tap, an empty second slot takes the module path through Go2Util.goTo, and anything else
 * opens a detail screen with its params copied into the bundle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the configured modules that have a home in this app, then the configured screens that no
 * such home opens ("screens": name, sign, target, optional params), and opens the one tapped.
 */
public class LauncherActivity extends BaseSimpleActivity {

    /**
     * Kept the same length and order as targets, so the adapter position of a row finds its
     * target.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String[]> targets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Modules appear in the iteration order of module_map's values.
        for (Map<String, String> module : ConfigureUtils.module_map.values()) {
            if (!TextUtils.isEmpty(module.get("native_ui"))) {
                names.add(module.get("name"));
                // The empty second slot is what the tap handler checks to open this as a module
                // home.
                targets.add(new String[]{module.get("uniqueid"), ""});
            }
        }
        // A missing "screens" value falls back to an empty array, so this loop adds nothing.
        JSONArray screens = JSON.parseArray(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "screens", "[]"));
        for (int i = 0; i < screens.size(); i++) {
            JSONObject screen = screens.getJSONObject(i);
            names.add(screen.getString("name"));
            targets.add(new String[]{screen.getString("sign"), screen.getString("target"), screen.getString("params")});
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] target = targets.get(position);
                // A screen whose "target" is missing or empty also lands here, opened as a module
                // by its sign.
                if (TextUtils.isEmpty(target[1])) {
                    Bundle bundle = new Bundle();
                    // The module home is given a menu height of 0.
                    bundle.putInt(Constants.MENU_HEIGHT, 0);
                    Go2Util.goTo(mContext, Go2Util.join(target[0], "", null), "", "", bundle);
                } else {
                    // A screen's "params" go to it as strings in its bundle.
                    Bundle bundle = new Bundle();
                    // Null params parse to null, which the loop below treats as no keys.
                    JSONObject params = JSON.parseObject(target[2]);
                    for (String key : params == null ? new ArrayList<String>() : params.keySet()) {
                        // getString gives the text form of any value type, so {"id":5} puts "5"
                        // under "id".
                        bundle.putString(key, params.getString(key));
                    }
                    Go2Util.startDetailActivity(mContext, target[0], target[1], null, bundle);
                }
            }
        });
        setContentView(listView);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.app_name));
    }
}
