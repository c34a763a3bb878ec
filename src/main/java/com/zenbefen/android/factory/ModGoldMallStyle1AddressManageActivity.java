/*
 * Shows the addresses in a ListViewLayout that hands each load to onLoadMore, which fetches the
 * whole list from the contact_show api and replaces the adapter's rows. In pick mode, set by a
 * true DETAIL_ADD_ADDRESS flag in the bundle, a row tap posts the chosen GoldMallAddressBean on
 * the event bus under this screen's sign and finishes. The new-address button opens the
 * new-address screen of the same sign. onNewIntent reloads when an intent brings this screen back,
 * keeping the click handler from onCreate.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1ManageAddressAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallAddressBean;
import com.zenbefen.android.factory.constants.ModGoldMallApi;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

/**
 * The user's delivery addresses: set default, edit, delete and a new address. Opened with
 * "detail_add_address", a tapped address goes back to the opener as that event and the screen
 * closes. Saving an address opens this screen again: being single-task, the open one reloads.
 */
public class ModGoldMallStyle1AddressManageActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout mGoldmall_manage_address_listview;
    private ModGoldMallStyle1ManageAddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_address_manage);
        actionBar.setTitle(Util.getString(R.string.goldmall_manage_address_title));
        mGoldmall_manage_address_listview = findViewById(R.id.goldmall_manage_address_listview);
        mAdapter = new ModGoldMallStyle1ManageAddressAdapter(mContext, mGoldmall_manage_address_listview, sign, api_data);
        mGoldmall_manage_address_listview.setAdapter(mAdapter);
        // This screen is the layout's DataLoadListener, so its loads run onLoadMore below.
        mGoldmall_manage_address_listview.setListLoadCall(this);
        // No further pages are asked for; each load fetches the list once and replaces it.
        mGoldmall_manage_address_listview.setPullLoadEnable(false);
        // With no bundle or a false flag, no row tap handler is set here and the screen only
        // manages addresses.
        if (bundle != null && bundle.getBoolean(ModGoldMallApi.DETAIL_ADD_ADDRESS)) {
            mGoldmall_manage_address_listview.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object address = parent.getItemAtPosition(position);
                    // Only an address bean is sent back; any other item at that position is
                    // ignored and the screen stays open.
                    if (address instanceof GoldMallAddressBean) {
                        // Posted under this screen's sign, so only a receiver listening for that
                        // sign and action gets the address.
                        EventUtil.getInstance().post(sign, ModGoldMallApi.DETAIL_ADD_ADDRESS, address);
                        finish();
                    }
                }
            });
        }
        findViewById(R.id.goldmall_manage_address_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-address screen opens with an empty bundle and the same sign.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1NewAddress", null), "", "", new Bundle());
            }
        });
        mGoldmall_manage_address_listview.firstLoad();
    }

    /**
     * Back from a saved address: the list is loaded again; the screen keeps the mode it was opened in.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mGoldmall_manage_address_listview.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        // No offset or count is added; the list comes from this one request.
        String url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_show");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<GoldMallAddressBean> addresses = null;
                // Invalid data leaves addresses null, so the list below is emptied instead of
                // keeping stale rows.
                if (ValidateHelper.isValidData(mActivity, response, false)) {
                    addresses = JsonUtil.getJsonList(response, GoldMallAddressBean.class);
                }
                // Cleared on every successful response, so a reload replaces the rows rather than
                // adding to them.
                mAdapter.clearData();
                if (addresses != null) {
                    mAdapter.appendData(addresses);
                }
                listView.updateRefreshTime();
                mGoldmall_manage_address_listview.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The rows from the last load stay; only the failure state and the error message
                // are shown.
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
