/*
 * Abstract base for the create and detail screens of video and gallery modules. It holds the
 * module bean and the column selection state that subclasses fill in and read. It registers itself
 * with EventUtil in onCreate and unregisters in onDestroy, so the registration lasts exactly the
 * activity's lifetime. chooseLanmu packs the current bean and the selected column ids and names
 * into a Bundle and opens the TeamSetting detail screen through Go2Util.
 */
package com.zenbefen.android.factory.tuji.base.activity;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 创建视频和图集的Base页面
 */

public abstract class BaseFindModuleActivity<T>  extends BaseSimpleActivity {
    public T moduleBean;

    public TeamEditNetWorkManager teamEditNetWorkManager;
    public String workcallStatus;

    //id
    public String rid;
    public String contentId;

    public String indexpic_arr;          //主图片索引，格式为{host: ****, dir: ****, filepath: **** filename: ****}
    public String columnIds = "";        //栏目ID集合
    public String columnNames = "";      //栏目名称集合
    public String columnContent = "";

    public ArrayList<String> columnsIdList;              //存储栏目ID
    public ArrayList<String> columnsNameList;            //存储栏目名称

    public long currentTime;
    public String currentTimeToformmater;

    public String contentFromid;

    protected float menu_text_size = 17;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        //Event事件 获取回调
        EventUtil.getInstance().register(this);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);  //Event事件 取消回调
    }

    @Override
    public void left2Right() {


    }

    /**
     * Builds a comma-joined string by stripping the brackets and spaces from ArrayList.toString
     * and turning full-width commas into ASCII ones. For example, ["12", "34"] prints as "[12,
     * 34]" and becomes "12,34". Spaces and brackets inside elements are removed as well, and a
     * null list throws NullPointerException.
     */
    public String listTOString(ArrayList<String> lists) {
        return lists.toString().replace("[", "").replace("]", "").replace(" ", "").replace("，", ",");
    }


    public void chooseLanmu(String type) {

        Bundle bundle = new Bundle();
        // The bean and both column lists are sent only when moduleBean is set, while the type is
        // always sent. The cast requires the bean to implement Serializable, or it throws
        // ClassCastException.
        if (null != moduleBean) {
            bundle.putSerializable(Constants.DATA, (Serializable) moduleBean);
            bundle.putStringArrayList(Constants.selectColumnIds, columnsIdList);
            bundle.putStringArrayList(Constants.selectColumnNames, columnsNameList);
        }

        bundle.putString(Constants.Type, type);

        Go2Util.startDetailActivity(mContext, sign, "TeamSetting", null, bundle);

    }


}
