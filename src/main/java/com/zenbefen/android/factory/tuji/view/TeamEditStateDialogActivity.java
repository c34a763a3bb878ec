/*
 * An activity with its action bar hidden lays out four placeholder items, the strings "0" to "3",
 * in a three-column grid with a custom item decoration.
 */
package com.zenbefen.android.factory.tuji.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.adapter.EditStateAdapter;
import com.zenbefen.android.factory.tuji.decoration.EditStateItemDecoration;

import java.util.ArrayList;

public class TeamEditStateDialogActivity extends BaseSimpleActivity {
    private RecyclerView rv_edit_state;
    private GridLayoutManager mGridLayoutManager;
    private EditStateAdapter mEditStateAdapter;
    /**
     * initView appends to this field without clearing it first, so each call adds another four
     * entries.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_state);
        initView();
    }

    /**
     * Only defers to the superclass, so it adds no behavior.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        // Builds the strings "0", "1", "2" and "3" as the adapter's items.
        for (int i = 0; i < 4; i++) {
            list.add(i + "");
        }
        rv_edit_state = findViewById(R.id.rv_edit_state);

        // With three spans and four items, the grid holds one full row of three and a second row
        // with a single item.
        mGridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_edit_state.setLayoutManager(mGridLayoutManager);

        EditStateItemDecoration decoration = new EditStateItemDecoration();
        rv_edit_state.addItemDecoration(decoration);

        mEditStateAdapter = new EditStateAdapter(list);
        rv_edit_state.setAdapter(mEditStateAdapter);

    }


}
