/*
 * Edits a summary text and a column selection, then hands both back through an event whose action
 * depends on the module type passed in. onCreate reads the module bean, the type and any
 * preselected column ids and names from the incoming bundle, pre-fills the summary, and fills
 * ColumnListAdapter. Tapping the column area opens a SelectColumn page with the current selection.
 * That page's result arrives as an action_choose_column event and is reloaded into the adapter.
 * Saving checks that columns and a summary exist, posts the result and closes. The Save label
 * colour follows whether the summary is empty.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ColumnListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class TeamSettingActivity extends BaseSimpleActivity implements View.OnClickListener, TextWatcher {
    private EditText setting_summary_et;
    private LinearLayout select_video_column;
    private RecyclerView column_list;
    private BaseModuleBean mModuleBean;
    private ColumnListAdapter mColumnListAdapter;
    private String moduleType = "";
    /**
     * Menu id for the Save label; onMenuClick compares against it.
     */
    private static final int SAVE = 1;
    private TextView mSave;

    private ArrayList<String> mSelectColumnIdsList;
    private ArrayList<String> mSelectedcolummNamesList;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.edit_setting_title));
        mSave = new TextView(mContext);
        mSave.setText(getString(R.string.save));
        mSave.setGravity(Gravity.CENTER);
        mSave.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitle", "#ffffff"));
        actionBar.addMenu(SAVE, mSave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive the column picker's result. onDestroy
        // unregisters it.
        EventUtil.getInstance().register(this);
        setContentView(R.layout.activity_setting);

        setting_summary_et = findViewById(R.id.setting_abstract_et);
        select_video_column = findViewById(R.id.select_column);
        column_list = findViewById(R.id.column_list);
        column_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        select_video_column.setOnClickListener(this);

        mColumnListAdapter = new ColumnListAdapter(mContext, true);

        column_list.setAdapter(mColumnListAdapter);
        mModuleBean = (BaseModuleBean) bundle.getSerializable(Constants.DATA);
        moduleType = bundle.getString(Constants.Type);
        // The watcher is attached before the pre-fill, so setting the saved comment already
        // updates the Save colour through onTextChanged.
        setting_summary_et.addTextChangedListener(this);
        if (mModuleBean != null) {
            String brief = mModuleBean.getComment();
            if (!TextUtils.isEmpty(brief)) {
                setting_summary_et.setText(brief);
                // Puts the cursor after the pre-filled text.
                setting_summary_et.setSelection(brief.length());
            }
        }

        mSelectColumnIdsList = bundle.getStringArrayList(Constants.selectColumnIds);
        mSelectedcolummNamesList = bundle.getStringArrayList(Constants.selectColumnNames);
        // When no names were passed, the adapter keeps its empty state.
        setData2Adapter();
        setMenuColor();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == SAVE) {
            save();
            Util.hideSoftInput(v);
        }
    }

    private void save() {
        String summary = setting_summary_et.getText().toString();
        // Checks the list held in the field, not the adapter. With no columns the method shows a
        // hint and returns before reading the summary.
        if (mSelectColumnIdsList == null || mSelectColumnIdsList.size() == 0) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.setting_hint_column));
            return;
        }

        // An empty summary only shows a hint; the activity stays open.
        if (TextUtils.isEmpty(summary)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.setting_hint_abstract));
        } else {
            // Re-reads ids and names from the adapter, so the saved result reflects the adapter's
            // current selection.
            mSelectColumnIdsList = (ArrayList<String>) mColumnListAdapter.getSelectIds();
            mSelectedcolummNamesList = (ArrayList<String>) mColumnListAdapter.getItems();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("SETTING_COLUMN_IDS", mSelectColumnIdsList);
            bundle.putStringArrayList("SETTING_COLUMN_NAMES", mSelectedcolummNamesList);
            bundle.putString("SETTING_ABSTRACT", summary);
            // An empty type means a draft. A type other than "", "tuji" or "video" posts no event,
            // but the activity still finishes.
            if (TextUtils.equals(moduleType, "")) {
                EventUtil.getInstance().post(sign, "ACTION_SETTING_DRAFT", bundle);
            } else if (TextUtils.equals(moduleType, "tuji")) {
                EventUtil.getInstance().post(sign, "ACTION_SETTING_TUJI", bundle);
            } else if (TextUtils.equals(moduleType, "video")) {
                EventUtil.getInstance().post(sign, "ACTION_SETTING_VIDEOS", bundle);
            }
            finish();
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only the column-chooser action is handled. Ids arrive under Constants.DATA and names
        // under "extra".
        if (event != null && !TextUtils.isEmpty(event.action)
                && TextUtils.equals(event.action, Constants.action_choose_column)) {
            Bundle bundle = (Bundle) event.object;
            if (bundle != null) {
                mSelectColumnIdsList = bundle.getStringArrayList(Constants.DATA);
                mSelectedcolummNamesList = bundle.getStringArrayList("extra");
                setData2Adapter();
            }
        }
    }

    private void setData2Adapter() {
        if (mSelectedcolummNamesList != null) {
            // Clears the adapter's old rows before loading the new names and ids, then redraws the
            // list.
            mColumnListAdapter.clearData();
            mColumnListAdapter.setData(mSelectedcolummNamesList, mSelectColumnIdsList);
            mColumnListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any click first captures the adapter's current selection, so the picker opens with what
        // is shown now.
        mSelectColumnIdsList = (ArrayList<String>) mColumnListAdapter.getSelectIds();
        mSelectedcolummNamesList = (ArrayList<String>) mColumnListAdapter.getItems();

        if (v.getId() == R.id.select_column) {
            Bundle bundle = new Bundle();
            // The type is forwarded only for "tuji" and "video". Other types send no type entry.
            if (!TextUtils.equals(moduleType, "")) {
                if (TextUtils.equals(moduleType, "tuji")) {
                    bundle.putString(Constants.Type, "tuji");
                } else if (TextUtils.equals(moduleType, "video")) {
                    bundle.putString(Constants.Type, "video");
                }
            }
            bundle.putStringArrayList(Constants.selectColumnIds, mSelectColumnIdsList);
            bundle.putStringArrayList(Constants.selectColumnNames, mSelectedcolummNamesList);
            Go2Util.startDetailActivity(mContext, sign, "SelectColumn", null, bundle);
        }
    }

    public void setMenuColor() {
        // An empty summary greys the Save label with the unchecked colour. Otherwise it uses the
        // configured navigation title colour.
        if (TextUtils.isEmpty(setting_summary_et.getText().toString())) {
            mSave.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
        } else {
            mSave.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitle", "#ffffff"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every edit, so the Save colour changes as soon as the text becomes empty
        // or non-empty.
        setMenuColor();
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void left2Right() {


    }

}
