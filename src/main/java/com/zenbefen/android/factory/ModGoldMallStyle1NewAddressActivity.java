/*
 * Shows a form for creating or editing a gold-mall delivery address and posts it to the server.
 * onCreate binds the views and reads addressID from the inherited bundle. With an id, the form is
 * prefilled from the bundle extras and saving posts to the update endpoint with that id; without
 * one, it posts to the add endpoint. The region row opens a picker for result under
 * ADDRESSCALLBACK, and onActivityResult writes the comma-separated reply into the area text, while
 * pickingArea tells onStop whether to finish. flag holds the default-address choice as 0 or 1,
 * seeded from the extras and flipped by each tap on the switch.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.SwitchView;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModGoldMallStyle1NewAddressActivity extends BaseSimpleActivity {
    private EditText mGoldmall_bulit_address_username;
    private EditText mGoldmall_bulit_address_userphone;
    private RelativeLayout mGoldmall_bulit_address_area;
    private TextView mGoldmall_bulit_address_area_text;
    private TextView mGoldmall_bulit_address_area_tv;
    private EditText mGoldmall_bulit_address_detail;
    private SwitchView mGoldmall_bulit_address_set_default;
    private TextView mGoldmall_bulit_address_preserve;
    private String goldmall_bulit_address_username;
    private String goldmall_bulit_address_userphone;
    private String goldmall_bulit_address_area_tv;
    private String goldmall_bulit_address_detail;
    /**
     * Null or empty means a new address; otherwise it is sent as "id" to the update endpoint.
     */
    private String addressID;
    /**
     * Request code given to the picker and matched in onActivityResult; results under any other
     * code are ignored.
     */
    public static final int ADDRESSCALLBACK = 222;
    /**
     * area, province and city keep the parts of the last picker reply, but saving reads only the
     * joined text shown in the area view.
     */
    private String area;
    private String province;
    private String city;
    /**
     * Sent as is_default when saving, 1 for default and 0 otherwise; it is toggled on each switch
     * tap rather than read back from the switch.
     */
    private int flag = 0;
    /**
     * Whether the region picker is open and its result awaited; the form then stays when it stops.
     */
    private boolean pickingArea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goldmall_built_receive_address);
        initView();
        addressID = bundle.getString("addressID");
        // A missing or empty id takes the new-address branch and leaves every field blank.
        if (!TextUtils.isEmpty(addressID)) {
            //编辑收货地址
            actionBar.setTitle("编辑收货地址");
            // Runs after initView because it writes into the views found there.
            setAddressData();
        } else {
            //新建收货地址
            actionBar.setTitle("新建收货地址");
        }
        initListView();
        mGoldmall_bulit_address_preserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies what is on screen at the moment of the tap into the string fields that
                // the params below are built from.
                getAddressData();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("receiver", goldmall_bulit_address_username);
                params.put("contact_number", goldmall_bulit_address_userphone);
                params.put("local_area", goldmall_bulit_address_area_tv);
                params.put("address", goldmall_bulit_address_detail);
                params.put("is_default", flag);
                String url = "";
                if (ModGoldMallUtil.isEmpty(addressID)) {
                    //新建收货地址
                    url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_add");
                } else {
                    // Only the update request carries the id; the add request lets the server
                    // create one.
                    params.put("id", addressID);
                    url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_contact_update");
                }
                ModGoldMallUtil.postDataNet(mContext, url, params, new ModGoldMallUtil.GoldMallListener() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object != null) {
                                // A non-empty ErrorText from the server is shown as a toast and
                                // the form stays open with its input.
                                String ErrorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                                if (!TextUtils.isEmpty(ErrorText)) {
                                    CustomToast.showToast(mContext, ErrorText, 0);
                                } else {
                                    CustomToast.showToast(mContext, Util.getString(R.string.preservesuccess), 0);
                                    // After a successful save it goes to the address manage page,
                                    // and the onStop that follows finishes this form because
                                    // pickingArea is false.
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1AddressManage", null), "", "", null);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON is reported as a failed save.
                            CustomToast.showToast(mContext, Util.getString(R.string.preservefailure), 0);
                        }
                    }

                    @Override
                    public void error() {
                        // On a network error the user sees the failure toast and can retry with
                        // the same input.
                        CustomToast.showToast(mContext, Util.getString(R.string.preservefailure), 0);
                    }
                });
            }
        });
    }

    /**
     * Prefills from the extras receiver, contact_number, local_area, address and is_default.
     * is_default arrives as a string and is parsed, so "1" sets flag to 1 and opens the switch,
     * and "0" leaves it closed.
     */
    private void setAddressData() {
        mGoldmall_bulit_address_username.setText(bundle.getString("receiver"));
        mGoldmall_bulit_address_userphone.setText(bundle.getString("contact_number"));
        mGoldmall_bulit_address_area_tv.setText(bundle.getString("local_area"));
        mGoldmall_bulit_address_detail.setText(bundle.getString("address"));
        flag = Integer.valueOf(bundle.getString("is_default"));
        boolean isDefault = flag == 1;
        mGoldmall_bulit_address_set_default.setOpened(isDefault);
    }

    /**
     * Reads the four text fields without trimming or checks, so empty strings are sent as they
     * are.
     */
    private void getAddressData() {
        goldmall_bulit_address_username = mGoldmall_bulit_address_username.getText().toString();
        goldmall_bulit_address_userphone = mGoldmall_bulit_address_userphone.getText().toString();
        goldmall_bulit_address_area_tv = mGoldmall_bulit_address_area_tv.getText().toString();
        goldmall_bulit_address_detail = mGoldmall_bulit_address_detail.getText().toString();
    }

    private void initView() {
        mGoldmall_bulit_address_username = findViewById(R.id.goldmall_bulit_address_username);
        mGoldmall_bulit_address_userphone = findViewById(R.id.goldmall_bulit_address_userphone);
        mGoldmall_bulit_address_area = findViewById(R.id.goldmall_bulit_address_area);
        mGoldmall_bulit_address_area_text = findViewById(R.id.goldmall_bulit_address_area_text);
        mGoldmall_bulit_address_area_tv = findViewById(R.id.goldmall_bulit_address_area_tv);
        mGoldmall_bulit_address_detail = findViewById(R.id.goldmall_bulit_address_detail);
        mGoldmall_bulit_address_set_default = findViewById(R.id.goldmall_bulit_address_set_default);
        mGoldmall_bulit_address_preserve = findViewById(R.id.goldmall_bulit_address_preserve);
    }

    private void initListView() {
        mGoldmall_bulit_address_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((Activity) mContext).overridePendingTransition(com.zenbefen.android.factory.compbase.R.anim.slide_in_bottom, com.zenbefen.android.factory.compbase.R.anim.slide_null);
                // Set before starting the picker so that the onStop that runs while the picker
                // covers this screen keeps the form alive.
                pickingArea = true;
                Go2Util.startDetailActivityForResult(mContext, null, sign, "UpdateInfoSelectAddress", null, null, ADDRESSCALLBACK);

            }
        });
        mGoldmall_bulit_address_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps 0 and 1, so two taps return to the starting value.
                flag = flag == 1 ? 0 : 1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cleared on any result, including a cancel, so a later stop finishes the form again.
        pickingArea = false;
        if (Activity.RESULT_OK == resultCode && requestCode == ADDRESSCALLBACK) {
            if (intent != null) {
                String address = intent.getExtras().getString("address", "");
                if (!TextUtils.isEmpty(address)) {
                    // A reply "A,B,C" gives province A, city B and area C, shown as "A B C". A
                    // reply "A,B" gives an empty area and shows "A B".
                    String place[] = address.split(",");
                    province = place[0];
                    city = place[1];
                    if (place != null && place.length > 2) {
                        area = place[2];
                        mGoldmall_bulit_address_area_tv.setText(province + " " + city + " " + area);
                    } else {
                        area = "";
                        mGoldmall_bulit_address_area_tv.setText(province + " " + city);
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The form closes whenever it stops being visible, including after leaving for the address
        // list, but not while the address picker's result is awaited.
        if (!pickingArea) {
            finish();
        }
    }
}
