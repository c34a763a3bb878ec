/*
 * Base for video and gallery detail screens. It creates the network manager with itself as the
 * callback target and builds a floating menu with an edit item, a delete item and a main item. It
 * also offers helpers that turn image, callback and extension data into JSON strings. Deletion
 * goes through menu_delete, which asks for confirmation and then calls the manager's
 * ondDeleteState. Results come back through callback methods that are empty here, and menu clicks
 * reach onClick(int), which is also empty.
 */
package com.zenbefen.android.factory.tuji.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;
import com.zenbefen.android.factory.tuji.bean.ImageItemBean;
import com.zenbefen.android.factory.tuji.interfaces.TeamEditNetWorkInterfaces;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.tuji.widget.MenuAnimator;
import com.zenbefen.android.factory.util.ui.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模块：视频和图集，详细页Base页面
 */

public class BaseFindModuleDetailActivity<T> extends BaseFindModuleActivity<T> implements TeamEditNetWorkInterfaces, MenuAnimator.OnClickListener {

    //浮动菜单类
    public MenuAnimator floatMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teamEditNetWorkManager = new TeamEditNetWorkManager(mContext, this);
        // Runs after the manager is created, so both are ready before any subclass code that
        // follows super.onCreate.
        initFloatView();

    }



    /**
     * 悬浮按钮
     */
    public void initFloatView() {

        floatMenu = new MenuAnimator(mContext);

        floatMenu.addTopItem(getString(R.string.edit_edit), getResources().getDrawable(R.drawable.menu_edit), R.id.menu_edit);
        floatMenu.addLeftItem(getResources().getDrawable(R.drawable.menu_delete), R.id.menu_delete);
        floatMenu.addMainItem(getResources().getDrawable(R.drawable.menu_detail), getResources().getDrawable(R.drawable.menu_close));
        floatMenu.setOnclikListener(this);
        floatMenu.hideMenuItem(1,2);
    }

    /**
     * b.删除状态
     */
    @Override
    public void onDeleteState(String data) {

    }

    /**
     * 标题、摘要修改 回调
     */
    @Override
    public void onUpdateTitleAndAbstractState(String data) {

    }

    @Override
    public void getContentInfo(String data) {

    }

    @Override
    public void ErrorContentInfo(String msg) {

    }

    @Override
    public void ErrorState() {


    }

    @Override
    public void onClick(int id) {

    }

    /**
     * Writes the image's host, dir, filepath, filename, width and height into one JSON object.
     * Width and height go in as string values through String.valueOf, and a null imageItemBeen
     * throws NullPointerException.
     */
    public String indexpcToString(ImageItemBean imageItemBeen) {


        Map<String, String> indexpicsMap = new HashMap<>();
        indexpicsMap.put("host", imageItemBeen.getHost());
        indexpicsMap.put("dir", imageItemBeen.getDir());
        indexpicsMap.put("filepath", imageItemBeen.getFilepath());
        indexpicsMap.put("filename", imageItemBeen.getFilename());
        indexpicsMap.put("width", String.valueOf(imageItemBeen.getImgwidth()));
        indexpicsMap.put("height", String.valueOf(imageItemBeen.getImgheight()));
        return new JSONObject(indexpicsMap).toString();
    }

    /**
     * pass_url and reject_url both come from TeamEditNetWorkManager.callBackUrl with the same rid
     * and the codes "2" and "3" respectively. is_final_url is always an empty string.
     */
    public String callbackToString(String rid) {
        Map<String, String> callbackMap = new HashMap<>();
        callbackMap.put("pass_url", TeamEditNetWorkManager.callBackUrl(rid, "2"));
        callbackMap.put("reject_url", TeamEditNetWorkManager.callBackUrl(rid, "3"));
        callbackMap.put("is_final_url", "");
        return new JSONObject(callbackMap).toString();
    }

    /**
     * Wraps only the rid in a JSON object; for example, rid "15" gives {"rid":"15"}.
     */
    public String extendsToString(String rid) {
        Map<String, String> callbackMap = new HashMap<>();
        callbackMap.put("rid", rid);
        return new JSONObject(callbackMap).toString();
    }


    /**
     * 删除
     */
    public void menu_delete(final BaseModuleBean bean, final String bundle_id, final String module_id, final String urls) {

        // Nothing is deleted until the confirm button is pressed, and the cancel listener does
        // nothing.
        DialogUtil.showCustomDialog(mContext, "", getString(R.string.edit_delete_content), getString(R.string.edit_confrim), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {

                // A bean whose workcall status is "6" is deleted with flag 0, while a null bean or
                // any other status uses flag 1. The bundle, module and urls arguments are passed
                // through unchanged in both cases.
                if (null != bean && TextUtils.equals(bean.getWorkcall_status(), "6")) {
                    teamEditNetWorkManager.ondDeleteState(bean, bundle_id, module_id, 0, urls);
                } else {
                    teamEditNetWorkManager.ondDeleteState(bean, bundle_id, module_id, 1, urls);
                }

            }
        }, true, getString(R.string.edit_cancel), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {

            }
        }, 0);


    }


}
