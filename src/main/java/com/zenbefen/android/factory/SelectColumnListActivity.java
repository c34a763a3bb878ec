/*
 * Shows the chosen columns in a RecyclerView through a ColumnListAdapter. On confirm, it reads
 * back what the adapter still holds and posts two events on the "chooseColumn" channel, the choice
 * first and the close second, then finishes. ChooseColumnType from the incoming bundle is copied
 * into the choice unchanged.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.adapter.ColumnListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

/**
 * The columns chosen in the column picker ("extra" = ids, DATA = names): a row's delete takes one
 * out, and confirm sends what is left as the choice (action_choose_column) and closes the picker
 * (action_choose_column_close).
 */
public class SelectColumnListActivity extends BaseSimpleActivity {

    private ColumnListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_column_list);
        RecyclerView columnList = findViewById(R.id.column_list);
        columnList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ColumnListAdapter(mContext, true);
        ArrayList<String> names = bundle.getStringArrayList(Constants.DATA);
        // Without names the adapter stays empty, and the "extra" ids are read only when names
        // exist.
        if (names != null) {
            adapter.setData(names, bundle.getStringArrayList("extra"));
        }
        columnList.setAdapter(adapter);
        findViewById(R.id.tv_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle choice = new Bundle();
                // The output keys are filled from the adapter, DATA from getSelectIds and extra
                // from getItems; both lists are copied, so later changes in the adapter do not
                // reach the receiver.
                choice.putStringArrayList(Constants.DATA, new ArrayList<>(adapter.getSelectIds()));
                choice.putStringArrayList("extra", new ArrayList<String>(adapter.getItems()));
                choice.putString("ChooseColumnType", bundle.getString("ChooseColumnType"));
                // The choice is posted before the close event.
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, choice);
                EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column_close, null);
                finish();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.column_selected));
    }
}
