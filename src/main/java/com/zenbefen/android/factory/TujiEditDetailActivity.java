/*
 * Shows a photo set's detail screen, starting from a bean passed under "extra" and then reloading
 * it from the server. initData picks rid and contentId, and getContent requests the detail.
 * getContentInfo parses data.tuji back into moduleBean, then setData fills the header and getPics
 * fills the two-column image grid. Floating-menu items open the editor, delete the set, or preview
 * a tapped image. A settings event rewrites the bean's comment and columns and posts an update,
 * whose callback only reports failure. moduleBean, rid, contentId and the column lists are
 * inherited fields, and every later request reuses what initData left there.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.TujiDecoration;
import com.zenbefen.android.factory.adapter.TujiDetailEditImageAdapter;
import com.zenbefen.android.factory.bean.TujiColumnBean;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.base.activity.BaseFindModuleDetailActivity;
import com.zenbefen.android.factory.tuji.bean.ImageItemBean;
import com.zenbefen.android.factory.tuji.interfaces.RVOnClickListener;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TujiEditDetailActivity extends BaseFindModuleDetailActivity<TujiEditBean> implements
        RVOnClickListener {

    /**
     * Menu id that onMenuClick swallows; every other id goes to the base class.
     */
    public static final int cancel = 1;
    public static final int save = 2;

    private TextView tuji_label;
    private RecyclerView mRVImageItem;
    private LinearLayout root_view;
    private RelativeLayout root_layout;

    private TujiDetailEditImageAdapter mTujiDetailEditImageAdapter;

    private TextView detail_title;
    private TextView detail_state_tip;
    private TextView detail_state;
    private TextView detail_last_time;
    private ImageView column_iv;

    public static int REQUEST_CODE_PREVIEW_IMG = 20004;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.tuji_detail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, or every findViewById there returns null.
        setContentView(R.layout.layout_tuji_detail);

        // Registration lets onEventMainThread receive the ACTION_SETTING_TUJI settings result.
        EventUtil.getInstance().register(this);
        // Created before setListener, which attaches this adapter to the RecyclerView.
        mTujiDetailEditImageAdapter = new TujiDetailEditImageAdapter(mContext);
        // If "extra" is absent, moduleBean stays null and initData does nothing, leaving the
        // screen unfilled.
        moduleBean = (TujiEditBean) bundle.getSerializable("extra");
        mIsEdit = bundle.getBoolean("IsEdit");
        bindViews();
        setListener();
        initData();
    }

    /**
     * False unless the caller passes "IsEdit"; it selects which bean fields become rid and contentId.
     */
    private boolean mIsEdit = false;

    private void bindViews() {
        root_layout = findViewById(R.id.content_rl);
        // The inherited floating menu is added on top of the content layout, so its clicks arrive
        // in onClick(int).
        root_layout.addView(floatMenu);

        tuji_label = findViewById(R.id.tuji_label);
        mRVImageItem = findViewById(R.id.rvimageview);
        root_view = findViewById(R.id.root_view);
        detail_title = findViewById(R.id.tuji_title);
        detail_state_tip = findViewById(R.id.detail_state_tip);
        detail_state = findViewById(R.id.detail_state);
        detail_last_time = findViewById(R.id.detail_last_time);
        column_iv = findViewById(R.id.column_iv);
    }

    private void setListener() {
        // Two images per row.
        mRVImageItem.setLayoutManager(new FixedGridLayoutManager(mContext, 2));
        mRVImageItem.addItemDecoration(new TujiDecoration());
        mRVImageItem.setAdapter(mTujiDetailEditImageAdapter);
        mTujiDetailEditImageAdapter.setClickListener(this);

        column_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The column icon hands over to the base class's chooseLanmu with the "tuji" type.
                chooseLanmu("tuji");
            }
        });
    }

    /**
     * In edit mode the bean carries rid and its own id. Otherwise its id is the rid and
     * content_fromid names the set. An empty contentId skips both requests, so the screen keeps the
     * bean as passed in.
     */
    private void initData() {
        if (moduleBean != null) {
            if (mIsEdit) {
                rid = moduleBean.getRid();
                contentId = moduleBean.getId();
            } else {
                rid = moduleBean.getId();
                contentId = moduleBean.getContent_fromid();
            }
            if (!TextUtils.isEmpty(contentId)) {
                // getPics appends rather than replaces, so the grid is emptied first; otherwise a
                // reload from onNewIntent would show every image twice.
                mTujiDetailEditImageAdapter.clear();
                getContent();
            }
            // Taken from the passed bean even when no request is sent.
            columnContent = moduleBean.getComment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read; initData reruns on the bean already held, which
        // after a load is the server copy.
        if (moduleBean != null) {
            initData();
        }
    }

    /**
     * 获取图集详情
     */
    private void getContent() {
        // Detail endpoint path: the base "detail" address, then "/" + contentId, then rid as a query
        // parameter.
        String url = ConfigureUtils.getUrl(
                ConfigureUtils.getMultiValue(api_data, "detail", "") + "/" + contentId + "?rid=" + rid);
        LogUtil.e("图集详情 ： " + url);
        teamEditNetWorkManager.getContentDetail(url);
    }

    @Override
    public void getContentInfo(String response) {
        super.getContentInfo(response);
        LogUtil.e("response ： " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "data" object throws and is only logged; a missing "tuji" key yields an
            // empty string for the parser.
            String jsonStr = jsonObject.getJSONObject("data").optString("tuji");
            moduleBean = JsonUtil.getJsonBean(jsonStr, TujiEditBean.class);
            if (moduleBean != null) {
                // setData runs before getPics, so the header, status and workcall status are ready
                // while images are still loading.
                setData();
                getPics();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ErrorContentInfo(String error) {
        super.ErrorContentInfo(error);
    }

    public void getPics() {
        // Only the first page is requested: for contentId 42 and rid 7 the path ends
        // "/42?rid=7&offset=1&count=20", so at most 20 images are asked for.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "pic_list", "")
                + "/" + contentId + "?rid=" + rid + "&offset=" + 1 + "&count=" + 20);
        LogUtil.e("图集详情 图片列表 ：" + url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.e("图集详情 图片列表 response ：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // No "data" array means no change to the grid.
                    if (jsonObject.optJSONArray("data") != null) {
                        ArrayList<TujiEditPicItem> picItems = JsonUtil
                                .getJsonList(jsonObject.optJSONArray("data")
                                        .toString(), TujiEditPicItem.class);
                        if (picItems != null && picItems.size() > 0) {
                            for (int i = 0; i < picItems.size(); i++) {
                                // Each item's nested image info is flattened onto the item itself,
                                // giving the preview and edit screens direct fields.
                                ImageItemBean imageItemBean = picItems.get(i).getImg_info();
                                picItems.get(i).setDir(imageItemBean.getDir());
                                picItems.get(i).setHost(imageItemBean.getHost());
                                // Only "x" and "/" are inserted here; other separators must come
                                // from the values. Host "h/", dir "d/", 800 by 600, filepath "p/"
                                // and filename "a.jpg" give "h/d/800x600/p/a.jpg".
                                picItems.get(i).setUri(imageItemBean.getHost()
                                        + imageItemBean.getDir()
                                        + imageItemBean.getImgwidth() + "x"
                                        + imageItemBean.getImgheight() + "/"
                                        + imageItemBean.getFilepath() + imageItemBean
                                        .getFilename());
                                picItems.get(i).setFilename(imageItemBean.getFilename());
                                picItems.get(i).setFilepath(imageItemBean.getFilepath());
                                // Width and height are stored as strings.
                                picItems.get(i).setWidth(String.valueOf(imageItemBean.getImgwidth
                                        ()));
                                picItems.get(i).setHeight(String.valueOf(imageItemBean
                                        .getImgheight()));
                            }
                            // Items are added after any already present, which is why initData
                            // clears the adapter first.
                            mTujiDetailEditImageAdapter.appendData(picItems);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            // Failures are ignored and the grid keeps whatever it held.
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    private void setData() {
        // Read later by onClick, where "4" blocks editing.
        workcallStatus = moduleBean.getWorkcall_status();
        List<TujiColumnBean> tujiColumnBeans = moduleBean.getPub_column();
        // The column lists are rebuilt only when the server sends columns; otherwise the previous
        // values stay. Columns 3 "News" and 5 "Local" give id list ["3","5"] and name list
        // ["News","Local"].
        if (tujiColumnBeans != null && tujiColumnBeans.size() > 0) {
            columnsIdList = new ArrayList<>();
            columnsNameList = new ArrayList<>();
            for (int i = 0; i < tujiColumnBeans.size(); i++) {
                TujiColumnBean bean = tujiColumnBeans.get(i);
                columnsIdList.add(String.valueOf(bean.getColumn_id()));
                columnsNameList.add(bean.getColumn_name());
            }
            columnIds = listTOString(columnsIdList);
            columnNames = listTOString(columnsNameList);
        }

        detail_title.setText(moduleBean.getTitle());
        // update_time is in seconds; appending "000" turns "1234" into 1234000 milliseconds. A
        // value that isn't numeric, including null (which becomes "null000"), makes parseLong
        // throw.
        detail_last_time.setText(DataConvertUtil
                .timestampToString(Long.parseLong(moduleBean.getUpdate_time() + "000"),
                        "yyyy-MM-dd HH:mm"));

        // root_view is made visible only here, after the server copy has filled the header.
        Util.setVisibility(root_view, View.VISIBLE);
        // Status label and text are set from the bean's status by the shared network helper.
        TeamEditNetWorkManager.setState(mContext, detail_state_tip, detail_state, moduleBean.getStatus(), "");
    }


    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case cancel:
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    public void onItemClickListner(String tag, int position, View itemView) {
        Intent intent = new Intent(mContext, TujiPreviewActivity.class);
        // The whole image list and the tapped index go to the preview; "edit" false opens it
        // without editing.
        ArrayList<TujiEditPicItem> pics = (ArrayList) mTujiDetailEditImageAdapter.getItems();
        intent.putExtra("pics", pics);
        intent.putExtra("position", position);
        intent.putExtra("edit", false);
        startActivity(intent);
    }

    //浮动菜单
    @Override
    public void onClick(int menuId) {
        if (menuId == R.id.menu_edit) {
            // Workcall status "4" refuses editing with a toast; any other value, including null,
            // opens the editor.
            if (TextUtils.equals(workcallStatus, "4")) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_04));
            } else {
                Bundle b = new Bundle();
                // The editor receives the images, the bean and both column lists, and this screen
                // closes behind a fade-out, so returning does not land here.
                b.putSerializable("extra", (Serializable) mTujiDetailEditImageAdapter.getItems());
                b.putSerializable(Constants.DATA, moduleBean);
                b.putStringArrayList(Constants.selectColumnIds, columnsIdList);
                b.putStringArrayList(Constants.selectColumnNames, columnsNameList);
                Go2Util.goTo(mContext, Go2Util.join(sign, "TujiEditCreate", null), null, null,
                        b);
                overridePendingTransition(0, R.anim.tuji_edit_alpha_out);
                finish();
            }
        } else if (menuId == R.id.menu_release) {

        } else if (menuId == R.id.menu_delete) {
            delete();
        }
    }

    private void delete() {
        // Handled by the base class with the "delete" URL; success comes back through
        // onDeleteState.
        menu_delete(moduleBean, "tuji", "tuji", ConfigureUtils.getUrl(api_data,
                "delete"));
    }

    @Override
    public void onDeleteState(String response) {
        // The list is told to reload before this screen closes.
        refreshList();
        finish();
    }

    public void refreshList() {
        // Posts TUJI_LIST_REFRESH with no payload.
        EventUtil.getInstance().post("sign", "TUJI_LIST_REFRESH", null);
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Settings result: a new comment replaces the bean's comment only if it is not empty, and
        // columns are replaced only if ids were sent. The update request is sent either way, once
        // there is a bean; with none there is no set to update.
        if (eventBean != null && moduleBean != null && TextUtils.equals(eventBean.action, "ACTION_SETTING_TUJI")) {
            // The event payload is assumed to be a Bundle.
            Bundle bundle = (Bundle) eventBean.object;
            // Both lists take whatever the bundle holds, null included, before the checks below.
            columnsIdList = bundle.getStringArrayList("SETTING_COLUMN_IDS");
            columnsNameList = bundle.getStringArrayList("SETTING_COLUMN_NAMES");
            columnContent = bundle.getString("SETTING_ABSTRACT");

            if (!TextUtils.isEmpty(columnContent)) {
                moduleBean.setComment(columnContent);
            }

            if (columnsIdList != null && columnsIdList.size() > 0) {
                columnNames = listTOString(columnsNameList);
                columnIds = listTOString(columnsIdList);
                if (moduleBean != null) {
                    moduleBean.setColumn_ids(columnIds);
                    moduleBean.setColumn_name(columnNames);
                }
            }

            upDateTitleAndAbstract();
        }
    }

    public void upDateTitleAndAbstract() {
        // Built as base + "/" + contentId + "?", so the parameters below follow as
        // "?&column_id=…".
        String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "update",
                "") + "/" + contentId + "?");
        // Column ids, names and comment are added to the query string URL-encoded. Only the title
        // goes in the request body.
        url = url + "&column_id=" + Uri.encode(moduleBean.getColumn_ids()) + "&column_name=" + Uri.encode(moduleBean
                .getColumn_name()) + "&comment=" + Uri.encode(moduleBean.getComment());
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The title is read from the TextView, so it is sent as currently displayed.
        map.put("title", detail_title.getText().toString());

        teamEditNetWorkManager.onUpDateTitleAndAbstract(url, map);
    }

    //图集标题，栏目 修改结果回调
    @Override
    public void onUpdateTitleAndAbstractState(String response) {
        super.onUpdateTitleAndAbstractState(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any error_code other than "0", including a missing one read as "", shows the failure
            // toast; success is silent.
            if (jsonObject != null && !TextUtils.equals(jsonObject.optString("error_code"), "0")) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_lanmulan_state_02));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The progress dialog closes whether or not the response parsed.
            DialogUtil.dismissProgress();
        }
    }

    @Override
    public void ErrorState() {
        super.ErrorState();
        // Closes the progress dialog on failure too, so it can't stay open.
        DialogUtil.dismissProgress();
    }


}
