/*
 * Lets the user create a new picture collection or edit an existing one: a title, selected columns
 * with an abstract, and an ordered two-column grid of at most nine pictures that can be dragged
 * into a new order. Saving turns the adapter's items into an UploadTask. If files need uploading,
 * FileUploadService takes the task, and UploadReceiver's onCompleted later passes it to create or
 * update. Otherwise save calls create or update directly. create sends a single POST. update first
 * deletes the pictures removed in the preview screen, then sends a PUT with the remaining list.
 * Pressing back or the bar's back button can store or remove a single local draft through
 * DraftUtil, which initDraftData reads back when no existing bean is passed in.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.TujiDetailEditDragAdapter;
import com.zenbefen.android.factory.adapter.TujiHeaderDecoration;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.TujiDraftBean;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.manager.FixedLinearLayoutManager;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.base.activity.BaseFindModuleCreateActvity;
import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.receiver.FileUploadServiceReceiver;
import com.zenbefen.android.factory.tuji.util.FileUploadService;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DraftUtil;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.TujiEditJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TujiEditCreateActivity extends BaseFindModuleCreateActvity<TujiEditBean> implements View.OnClickListener {

    /**
     * Holds the current ordered pictures. save walks this list in order, so the position after
     * dragging becomes each file's order_id.
     */
    private TujiDetailEditDragAdapter detailAdapter;
    private RecyclerView dragGridView;
    private LinearLayout tuji_create_column, tuji_create_add;
    private EditText detail_title;
    /**
     * Menu id given to actionBar.addMenu and matched in onMenuClick.
     */
    private static final int SAVE = 1;
    /**
     * Starts as the list backing the new adapter, then is reassigned to the list from the "extra"
     * extra or from the draft, and that list is appended to the adapter.
     */
    private List<TujiEditPicItem> pictures;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Server ids of pictures removed in the preview screen, accumulated over every return from it.
     * getDeletesPicId joins them for the single delete request that update sends before updatePic.
     */
    private String[] deletes;
    private TextView save;
    /**
     * Runs the delayed draft save. onDestroy clears its callbacks, so a pending save does not run
     * after the activity is gone.
     */
    private Handler handler = new Handler();
    private MediaSelectorUtil mediaSelectorUtil;
    private List<MediaEntity> imagePath;
    /**
     * Set to true only just before saveLocal. It is read only to choose message text in save and
     * in create's success toast.
     */
    private boolean saveDraft;//保存本地草稿
    //接收文件上传的进度
    private UploadReceiver uploadReceiver;
    /**
     * True only when no TujiEditBean came in the bundle. A restored local draft fills moduleBean
     * but leaves this true. It chooses create or update in save and allows the draft prompt in
     * needSaveDraft.
     */
    private boolean isCreate;   //是否是新建的信息
    /**
     * Only onTouch does anything: it starts an ItemTouchHelper drag for the touched holder. The
     * other callbacks are deliberately empty.
     */
    private DragBaseRecyclerAdapter.DragDeleteListener dragDeleteListener = new DragBaseRecyclerAdapter.DragDeleteListener() {
        @Override
        public void dragDelete(int pos, TagBean bean) {
        }

        @Override
        public void onLongClick() {

        }

        @Override
        public void onTouch(RecyclerView.ViewHolder holder) {
            // itemTouchHelper is assigned in initView, which runs before the adapter can report
            // any touch.
            itemTouchHelper.startDrag(holder);
        }

        @Override
        public void onClick(int pos) {
        }
    };

    @Override
    protected void initActionBar() {
        // The base bar is set up first, then the save menu is added. mediaSelectorUtil is also
        // built here, and addPic relies on it being non-null.
        super.initActionBar();
        actionBar.setTitle(getString(R.string.tuji_create));
        save = new TextView(mContext);
        save.setText(getString(R.string.save));
        save.setTextSize(menu_text_size);
        save.setGravity(Gravity.CENTER);
        // This is the starting colour. setMenuColor later switches to the unchecked colour
        // whenever the title becomes empty.
        save.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        // SAVE has id 1. The back button in onMenuClick is handled as the draft action.
        actionBar.addMenu(SAVE, save);
        mediaSelectorUtil = new MediaSelectorUtil.Builder().with(this).build();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // SAVE runs save() only when checkError returns false, meaning online with a non-blank
        // title. BACK_ID goes to the draft dialog instead of closing the screen.
        switch (mid) {
            case SAVE:
                if (!checkError()) {
                    save();
                }
                break;
            case HogeActionBar.BACK_ID://保存草稿
                saveDraft();
                break;
            default:
                super.onMenuClick(mid, v);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into detail_title, save and
        // the adapter that initView prepares.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuji_edit_create);
        EventUtil.getInstance().register(this);
        initView();
        initData();
    }

    private void initData() {
        // A bean in the bundle means edit mode: its id, title, columns, status and comment are
        // copied into the inherited fields that save, create and updatePic read. With no bean, a
        // local draft is restored instead.
        moduleBean = (TujiEditBean) bundle.getSerializable(Constants.DATA);
        isCreate = moduleBean == null;
        if (moduleBean != null) {
            actionBar.setTitle(getString(R.string.tuji_edit));
            rid = moduleBean.getRid();
            detail_title.setText(moduleBean.getTitle());
            columnIds = moduleBean.getColumn_ids();
            workcallStatus = moduleBean.getWorkcall_status();
            columnContent = moduleBean.getComment();
            // In edit mode the selected column lists come from separate bundle keys, not from the
            // bean.
            columnsIdList = bundle.getStringArrayList(Constants.selectColumnIds);
            columnsNameList = bundle.getStringArrayList(Constants.selectColumnNames);
            setMenuColor(moduleBean.getTitle());
        } else {
            initDraftData();
        }

        uploadReceiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the upload service's broadcasts. The receiver is unregistered in onDestroy.
        intentFilter.addAction("com.zenbefen.android.factory.tuji.upload.broadcast");
        mContext.registerReceiver(uploadReceiver, intentFilter);
    }

    /**
     * Only the first stored draft is used. A new TujiEditBean is built for it, so moduleBean
     * becomes non-null while isCreate stays true. The draft's pictures are appended after any that
     * came through "extra".
     */
    private void initDraftData() {
        //草稿
        List<TujiDraftBean> drafts = DraftUtil.getDraftList(fdb);
        if (drafts != null && drafts.size() > 0) {
            TujiDraftBean bean = drafts.get(0);
            moduleBean = new TujiEditBean();
            moduleBean.setColumn_ids(bean.getColumn_ids());
            moduleBean.setComment(bean.getBrief());
            moduleBean.setTitle(bean.getTitle());
            detail_title.setText(moduleBean.getTitle());
            columnIds = moduleBean.getColumn_ids();
            columnContent = moduleBean.getComment();
            setMenuColor(moduleBean.getTitle());
            pictures = DraftUtil.getDraftPicList(fdb);
            if (pictures != null) {
                detailAdapter.appendData(pictures);
            }
        }
    }

    /**
     * The argument is the title text, not a colour. Empty text, for example "", greys the save
     * label; any other text restores the configured nav-bar title colour, which defaults to white.
     */
    public void setMenuColor(String menuColor) {
        if (TextUtils.isEmpty(menuColor)) {
            save.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
        } else {
            save.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        }
    }

    private void initView() {
        dragGridView = findViewById(R.id.tuji_list);
        dragGridView.setLayoutManager(new FixedLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        pictures = new ArrayList<>();
        detailAdapter = new TujiDetailEditDragAdapter(pictures);
        // This grid manager with two columns replaces the linear manager set above and is the one
        // the list uses.
        dragGridView.setLayoutManager(new FixedGridLayoutManager(mContext, 2));
        dragGridView.addItemDecoration(new TujiHeaderDecoration());
        detailAdapter.setDragItemListener(dragDeleteListener);
        dragGridView.setAdapter(detailAdapter);
        // The touch helper gets the adapter through ItemTouchCallBack. Drags start from
        // dragDeleteListener.onTouch.
        ItemTouchCallBack itemTouchCallBack = new ItemTouchCallBack(detailAdapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallBack);
        itemTouchHelper.attachToRecyclerView(dragGridView);

        tuji_create_column = findViewById(R.id.tuji_create_column);
        tuji_create_add = findViewById(R.id.tuji_create_add);
        detail_title = findViewById(R.id.detail_title);
        tuji_create_add.setOnClickListener(this);
        tuji_create_column.setOnClickListener(this);
        // The save label is recoloured on every text change, so it looks disabled whenever the
        // title is empty.
        detail_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setMenuColor(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Pictures handed in by the caller under "extra" are shown first; a null extra adds
        // nothing.
        pictures = (List<TujiEditPicItem>) bundle.getSerializable("extra");
        if (pictures != null) {
            detailAdapter.appendData(pictures);
        }
    }

    public void refreshList() {
        // Broadcasts TUJI_LIST_REFRESH through EventUtil so that list screens can reload after a
        // successful create or update.
        EventUtil.getInstance().post("sign", "TUJI_LIST_REFRESH", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tuji_create_add) {
            // The camera permission must be granted before the picker opens; if it is denied,
            // nothing happens.
            requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsGranted() {
                    addPic();
                }

                @Override
                public void permissionsDenied() {

                }
            });
        } else if (id == R.id.tuji_create_column) {
            chooseLanmu("tuji");
        }
    }

    /**
     * 本地保存草稿
     */
    public void saveLocal() {
        // Every draft is written with id 1. The title, abstract, column ids and the adapter's
        // current pictures are stored, and then the screen closes.
        TujiDraftBean bean = new TujiDraftBean();
        bean.setId(1);
        bean.setTitle(detail_title.getText().toString());
        bean.setBrief(columnContent);
        bean.setColumn_ids(columnIds);
        DraftUtil.addDraft(fdb, bean);
        // The cast requires the adapter's getItems to return an ArrayList.
        DraftUtil.addDraftPics(fdb, (ArrayList<TujiEditPicItem>) detailAdapter.getItems());
        showToast(ResourceUtils.getString(R.string.save_draft_success));
        goBack();
    }

    /**
     * 本地草稿删除
     */
    public void deleteLocal() {
        // Removes the stored draft and closes the screen without saving anything.
        DraftUtil.removeDraft(fdb);
        showToast(ResourceUtils.getString(R.string.delete_draft_success));
        goBack();
    }

    /**
     * Builds one UploadTask from the screen state. In edit mode the task carries the bean's id and
     * tag_id, and columnContent is replaced by the bean's comment, which onEventMainThread keeps
     * current when a non-empty abstract arrives.
     */
    public void save(boolean draft) {
        UploadTask uploadTask = new UploadTask();
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", detail_title.getText().toString());
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        if (!isCreate) {
            columnContent = moduleBean.getComment();
            uploadTask.setCreate(false);
            uploadTask.setId(moduleBean.getId());
            params.put("tag_id", moduleBean.getColumn_id());
        } else {
            uploadTask.setCreate(true);
        }
        uploadTask.setComment(columnContent);
        uploadTask.setDraft(draft);//草稿
        uploadTask.setColumn_ids(columnIds);
        uploadTask.setTitle(detail_title.getText().toString());
        uploadTask.setParams(params);
        uploadTask.setTaskType("UPLOAD_TUJI");
        uploadTask.setUrl(ConfigureUtils.getUrl(api_data, "upload"));

        //组装数据
        List<NormalFileBean> filePathList = new ArrayList<>();
        // Each adapter item becomes a NormalFileBean with a 1-based order: the third picture gets
        // order_id "3".
        for (int i = 0; i < detailAdapter.getItems().size(); i++) {
            TujiEditPicItem tujiEditPicItem = (TujiEditPicItem) detailAdapter.getItems().get(i);
            NormalFileBean bean = new NormalFileBean();
            bean.setId(tujiEditPicItem.getId());
            bean.setLocal(tujiEditPicItem.isLocal());
            bean.setOrder_id(String.valueOf(i + 1));
            bean.setBrief(tujiEditPicItem.getDes());
            bean.setUrl(tujiEditPicItem.getUri());
            bean.setLocalPath(tujiEditPicItem.getLocalPath());
            bean.setIsfm(tujiEditPicItem.getIsfm());
            filePathList.add(bean);
        }
        uploadTask.setNormalFiles(filePathList);
        // Connectivity is checked again here because save(boolean) can be reached without going
        // through checkError.
        if (Util.isConnected()) {
            // When the task needs files uploaded, the service does the work, and
            // UploadReceiver.onCompleted continues with create or update. The progress dialog
            // opened here is closed only by those requests or by onError.
            if (uploadTask.needUpload()) {
                //发起异步上传任务
                FileUploadService.startM2OUpload(mContext, uploadTask);

                //展示弹窗
                String message = "";
                if (isCreate) {
                    if (saveDraft) {
                        message = getString(R.string.tuji_creating_draft);
                    } else {
                        message = getString(R.string.tuji_creating);
                    }
                } else {
                    message = getString(R.string.tuji_dataing);
                }
                // Cancelling shows a toast and stops the upload service; create or update is then
                // not reached through onCompleted.
                DialogUtil.showProgressWithCancle(mContext, message, new DialogUtil.OnDialogCancleListener() {
                    @Override
                    public void cancel() {
                        CustomToast.showToast(mContext, getString(R.string.file_upload_cancel));
                        FileUploadService.stopService(mContext);
                    }
                });
            } else {
                // Nothing needs uploading, so the request is sent right away with the pictures'
                // existing data.
                if (uploadTask.isCreate()) {
                    create(uploadTask);
                } else {
                    update(uploadTask);
                }
            }
        } else {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.network_error_tip));
        }
    }

    public void save() {
        save(false);
    }

    /**
     * Builds the create request as query parameters. Title, imgs, comment and tag_id are added,
     * URL-encoded, only when they are not blank, while longitude, latitude (as "dimension") and province are
     * always sent. Each picture in imgs carries its server pic_id under both "pic_id" and "id",
     * and a null brief becomes "".
     */
    public void create(final UploadTask uploadTask) {
        List<NormalFileBean> normalFileBeans = uploadTask.getNormalFiles();
        JSONArray imgJson = new JSONArray();
        for (int i = 0; i < normalFileBeans.size(); i++) {
            NormalFileBean bean = normalFileBeans.get(i);
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("pic_id", bean.getPic_id());
            maps.put("id", bean.getPic_id());
            maps.put("isfm", bean.getIsfm());
            maps.put("sort", bean.getOrder_id());
            maps.put("des", TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());
            JSONObject jsonObject = new JSONObject(maps);
            imgJson.put(jsonObject);
        }
        // Every field is added with a leading "&", so the configured create URL has to accept more
        // query parameters appended directly.
        String url = ConfigureUtils.getUrl(api_data, "create");
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!TextUtils.isEmpty(uploadTask.getTitle()) && !TextUtils.isEmpty(uploadTask.getTitle().trim())) {
            urlBuilder.append("&title=" + Uri.encode(uploadTask.getTitle()));
        }

        if (!TextUtils.isEmpty(imgJson.toString()) && !TextUtils.isEmpty(imgJson.toString().trim())) {
            urlBuilder.append("&imgs=" + Uri.encode(imgJson.toString()));
        }

        if (!TextUtils.isEmpty(columnContent) && !TextUtils.isEmpty(columnContent.trim())) {
            urlBuilder.append("&comment=" + Uri.encode(columnContent));
        }

        if (!TextUtils.isEmpty(columnIds)) {
            urlBuilder.append("&tag_id=" + Uri.encode(columnIds));
        }
        // The location values are appended as they are, without Uri.encode.
        urlBuilder.append("&longitude=" + Variable.LNG);
        urlBuilder.append("&dimension=" + Variable.LAT);
        urlBuilder.append("&province=" + Variable.LOCATION_PROVINCE_NAME);

        // The POST body map is empty; all data travels in the query string built above.
        mDataRequestUtil.post(urlBuilder.toString(), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // When the response fails validation the callback returns early, and the
                    // finally block still closes the progress dialog.
                    if (!TujiEditJsonUtil.isValidateData(mContext, response, getString(R.string.tuji_create_failed))) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        // Success requires a non-empty "data" array. A missing or empty array
                        // shows the failure toast and keeps the screen open for another try.
                        if (data != null && data.length() > 0) {
                            if (saveDraft) {
                                CustomToast.showToast(mContext, getString(R.string.tuji_create_draft_success));
                            } else {
                                CustomToast.showToast(mContext, getString(R.string.tuji_create_success));
                            }
                            DialogUtil.dismissProgress();
                            refreshList();
                            finish();
                        } else {
                            CustomToast.showToast(mContext, getString(R.string.tuji_create_failed));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return and a JSON parse error, so
                    // the dialog never stays open after a response.
                    DialogUtil.dismissProgress();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_create_failed));
                DialogUtil.dismissProgress();
            }
        }, new HashMap<String, Object>());
    }


    /**
     * An update always removes deleted pictures first and then sends the remaining list. If the
     * delete request fails, updatePic is not called: the failure toast shows, the progress dialog
     * closes and the activity stays open.
     */
    public void update(final UploadTask uploadTask) {
        deletePic(uploadTask);
    }

    /**
     * 更新图片文件
     */
    public void updatePic(final UploadTask uploadTask) {
        // The URL is the "update" value, "/", the item id and "?". With an "update" value of "x"
        // and id 12 it becomes "x/12?", and the parameters below then follow as "?&tag_id=…".
        String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "update", "") + "/" + uploadTask.getId() + "?");
        List<NormalFileBean> normalFileBeans = uploadTask.getNormalFiles();
        JSONArray imgJson = new JSONArray();
        for (int i = 0; i < normalFileBeans.size(); i++) {
            NormalFileBean bean = normalFileBeans.get(i);
            Map<String, String> maps = new HashMap<String, String>();
            // Unlike create, which uses getPic_id, each picture here is identified by the
            // NormalFileBean id under both keys.
            maps.put("pic_id", bean.getId());
            maps.put("id", bean.getId());
            maps.put("isfm", bean.getIsfm());
            maps.put("sort", bean.getOrder_id());
            maps.put("des", TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());
            JSONObject jsonObject = new JSONObject(maps);
            imgJson.put(jsonObject);
        }
        // Column ids, column name and comment come from moduleBean, which onEventMainThread
        // updates; the title comes from the task.
        url = url + "&tag_id=" + Uri.encode(moduleBean.getColumn_ids()) + "&column_name=" + Uri.encode(moduleBean.getColumn_name()) + "&title=" + Uri.encode(uploadTask.getTitle()) + "&comment=" + Uri.encode(moduleBean.getComment());
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("&longitude=" + Variable.LNG);
        urlBuilder.append("&dimension=" + Variable.LAT);
        urlBuilder.append("&province=" + Variable.LOCATION_PROVINCE_NAME);

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Here the picture list goes in the request body under "imgs", not in the query string as
        // create does.
        hashMap.put("imgs", imgJson.toString());

        mDataRequestUtil.put(urlBuilder.toString(), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        String error_code = jsonObject.optString("error_code");
                        // Only an error_code of exactly "0" counts as success. Any other value
                        // shows the failure toast and leaves the screen open.
                        if (TextUtils.equals(error_code, "0")) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_02));
                            DialogUtil.dismissProgress();
                            refreshList();
                            finish();
                        } else {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_03));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissProgress();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_03));
                DialogUtil.dismissProgress();
            }
        }, hashMap);
    }

    /**
     * All removed pictures are deleted in one DELETE request, with their comma-joined ids in the
     * path. Any successful response continues to updatePic without inspecting its body. With no
     * ids, updatePic runs at once.
     */
    public void deletePic(final UploadTask uploadTask) {
        if (!TextUtils.isEmpty(getDeletesPicId())) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "delete_pic", "") + "/" + getDeletesPicId() + "?");
            mDataRequestUtil.delete(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    updatePic(uploadTask);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_03));
                    DialogUtil.dismissProgress();
                }
            });
        } else {
            updatePic(uploadTask);
        }
    }

    public String getDeletesPicId() {
        // Joins deletes with commas and no trailing comma: {"4","7","9"} gives "4,7,9". A null or
        // empty array gives "", which deletePic treats as nothing to delete.
        StringBuilder stringBuilder = new StringBuilder();
        if (deletes != null && deletes.length > 0) {
            for (int i = 0; i < deletes.length; i++) {
                if (i == deletes.length - 1) {
                    stringBuilder.append(deletes[i]);
                } else {
                    stringBuilder.append(deletes[i]).append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns true when saving must not go ahead, after showing the matching toast. Offline is
     * checked first; a title of only spaces counts as empty. False means the checks passed.
     */
    public boolean checkError() {
        boolean isRet = true;
        if (!Util.isConnected()) {
            CustomToast.showToast(mContext, getString(R.string.network_error_tip));
        } else if (TextUtils.isEmpty(detail_title.getText().toString().trim())) {
            CustomToast.showToast(mContext, getString(R.string.tuji_content_title_state));
        } else {
            isRet = false;
        }
        return isRet;
    }

    /**
     * 是否选中的封面，选中的封面才需要设置，没选中就哪个设置封面
     */
    private boolean isHasSetCover = false;


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Results are ignored unless the resultCode is RESULT_OK.
            if (requestCode == TujiEditDetailActivity.REQUEST_CODE_PREVIEW_IMG) {
                // The preview screen returns the full edited list, which replaces the adapter
                // contents. It may also return ids of server pictures to delete later, which are added
                // to those of earlier visits.
                List<TujiEditPicItem> items = (ArrayList<TujiEditPicItem>) data.getSerializableExtra("pics");
                final List<String> delitems = data.getStringArrayListExtra("delitems");
                if (delitems != null && delitems.size() > 0) {
                    if (deletes != null) {
                        // Earlier ids are put in front of the new ones: deletes {"3"} plus
                        // returned {"8"} becomes {"3","8"}. If no ids are returned, deletes stays
                        // as it was.
                        delitems.addAll(0, Arrays.asList(deletes));
                    }
                    deletes = delitems.toArray(new String[delitems.size()]);
                }
                isHasSetCover = false;
                // Looks for any picture already marked with isfm "1". If there is none and the
                // list is not empty, the first picture is marked, so a non-empty list always
                // leaves here with a cover.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && TextUtils.equals(items.get(i).getIsfm(), "1")) {
                        isHasSetCover = true;
                        break;
                    }
                }
                if (!isHasSetCover && items.size() > 0) { //如果原来就没有设置封面，那么默认就把第一个作为封面上传。
                    items.get(0).setIsfm("1");
                }
                // The returned list replaces the adapter contents entirely instead of being
                // merged.
                detailAdapter.clearData();
                detailAdapter.appendData(items);
            } else if (requestCode == MediaSelectorUtil.REQUEST_CODE) {
                // Images picked in the media selector are compressed and appended to the grid by
                // setData.
                imagePath = MediaSelectorUtil.getResult(data);
                setData(imagePath);
            }
        }
    }

    /**
     * Each picked image is compressed to a new .png file under Variable.FILE_PATH, and that copy,
     * not the original, becomes a local TujiEditPicItem with its width, height and size.
     */
    private void setData(List<MediaEntity> imagePath) {
        if (imagePath != null && imagePath.size() > 0) {
            List<TujiEditPicItem> imgList = detailAdapter.getItems();
            List<TujiEditPicItem> newItems = new ArrayList<>();
            for (int i = 0; i < imagePath.size(); i++) {
                String tempPath = BitmapCompressUtil.compressImage(imagePath.get(i).getLocalPath(), Variable.FILE_PATH + EncodeUtils.md5("" + System.currentTimeMillis()) + ".png", 60);
                TujiEditPicItem mPicItem = new TujiEditPicItem(tempPath);
                mPicItem.setWidth(MultiMediaUtil.getPicInfo(tempPath)[0] + "");
                mPicItem.setHeight(MultiMediaUtil.getPicInfo(tempPath)[1] + "");
                mPicItem.setSize(MultiMediaUtil.getFileSizes(tempPath) + "");
                // Sort continues from the current count, which stays fixed during the loop because
                // appending happens afterwards. With 2 pictures shown and 3 picked, the sorts are
                // "2", "3" and "4".
                mPicItem.setSort(detailAdapter.getItems().size() + i + "");
                mPicItem.setLocal(true);
                // A cover is assigned here only when the grid was empty, and then only to the
                // first picked image. Images added to a non-empty grid are never covers.
                if (imgList.size() > 0) {
                    mPicItem.setIsfm("0");
                } else {
                    if (i == 0) {
                        mPicItem.setIsfm("1");
                    } else {
                        mPicItem.setIsfm("0");
                    }
                }
                newItems.add(mPicItem);
            }

            detailAdapter.appendData(newItems);
        }
    }

    /**
     * 添加图片
     */
    public void addPic() {
        // The limit is nine pictures, and the picker is asked only for the remaining slots: with 6
        // shown it allows up to 3 more.
        if (detailAdapter.getItems().size() >= 9) {
            showToast(ResourceUtils.getString(R.string.text_img_enough), 0);
        } else {
            mediaSelectorUtil.pickMultiplePhoto(9 - detailAdapter.getItems().size(), null, true);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // Only ACTION_SETTING_TUJI events are handled, and their object must be a Bundle holding
        // the column and abstract settings.
        if (eventBean == null || !TextUtils.equals(eventBean.action, "ACTION_SETTING_TUJI")) {
            return;
        }
        Bundle bundle = (Bundle) eventBean.object;
        columnsIdList = bundle.getStringArrayList("SETTING_COLUMN_IDS");
        columnsNameList = bundle.getStringArrayList("SETTING_COLUMN_NAMES");
        columnContent = bundle.getString("SETTING_ABSTRACT");
        // An empty abstract still replaces columnContent but leaves the bean's comment unchanged.
        if (moduleBean != null && !TextUtils.isEmpty(columnContent)) {
            moduleBean.setComment(columnContent);
        }
        // An empty or missing id list returns before the inherited column fields are updated, so
        // earlier columnIds and columnNames are kept.
        if (columnsIdList == null || columnsIdList.size() <= 0) {
            return;
        }
        columnNames = listTOString(columnsNameList);
        // The joined strings are written back to the bean as well, because updatePic reads its
        // column ids and name from moduleBean.
        columnIds = listTOString(columnsIdList);
        if (moduleBean != null) {
            moduleBean.setColumn_ids(columnIds);
            moduleBean.setColumn_name(columnNames);
        }
    }


    /**
     * The system back key goes through the same draft prompt as the bar's back button.
     */
    @Override
    public void onBackPressed() {
        //保存草稿
        saveDraft();
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        // The dialog offers saving the draft (index 0) or deleting it (index 1). When no draft is
        // needed, the normal back behaviour closes the screen.
        if (needSaveDraft()) {
            String[] items = new String[]{getString(R.string.tuji_brife_state_save), getString(R.string.tuji_brife_state_delete)};
            DialogUtil.showMoreDialog(mContext, items, new DialogUtil.DialogOnClickListener() {
                @Override
                public void onDialogClick(int index) {
                    switch (index) {
                        case 0:
                            DialogUtil.dismissProgress();
                            // The draft is saved 600 ms later on handler, and the title is checked
                            // again at that moment. A blank title shows a toast and nothing is
                            // saved.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(detail_title.getText().toString().trim())) {
                                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_content_title_state));
                                    } else {
                                        saveDraft = true;
                                        saveLocal();
                                    }
                                }
                            }, 600);
                            break;

                        case 1:
                            deleteLocal();
                            break;

                    }
                }

            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 有数据更改时就提示保存草稿
     */
    public boolean needSaveDraft() {
        // A prompt is needed only for a new item, or for an existing bean whose workcall status is
        // "6", and only when the title is non-blank or there is at least one picture. Editing a
        // bean with any other status returns false, so back closes the screen straight away.
        return (isCreate || (moduleBean != null && TextUtils.equals("6", moduleBean.getWorkcall_status())))
                && (!TextUtils.isEmpty(detail_title.getText().toString().trim())
                || detailAdapter.getItems().size() != 0);
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate and initData registered: the event bus, the upload receiver and any
        // pending delayed draft save.
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        mContext.unregisterReceiver(uploadReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 接收上传文件的状态
     */
    public class UploadReceiver extends FileUploadServiceReceiver {

        @Override
        public void onProgress(UploadTask task, int progress) {
            if (task != null && task.getTaskType().equals("UPLOAD_TUJI")) {
                LogUtil.e("fileUpload Progress " + progress);
            }
        }

        @Override
        public void onSuccess(UploadTask task, int current) {
            if (task != null && task.getTaskType().equals("UPLOAD_TUJI")) {
                // current is the index of the file just uploaded in the task's normal files.
                LogUtil.e("fileUpload url " + task.getNormalFiles().get(current).getFileUrl());
            }

        }

        @Override
        public void onError(UploadTask task, String errorInfo) {
            // Shows the service's error text, or the generic create failure when that text is
            // empty, then closes the dialog opened in save.
            CustomToast.showToast(mContext, TextUtils.isEmpty(errorInfo) ? ResourceUtils.getString(R.string.tuji_create_failed) : errorInfo);
            DialogUtil.dismissProgress();
        }

        @Override
        public void onCompleted(UploadTask task) {
            // This is where save continues after the upload: the finished task, with its files,
            // goes to create or update according to its create flag.
            if (task != null && task.getTaskType().equals("UPLOAD_TUJI")) {
                if (task.isCreate()) {
                    create(task);
                } else {
                    update(task);
                }
            }
        }
    }
}
