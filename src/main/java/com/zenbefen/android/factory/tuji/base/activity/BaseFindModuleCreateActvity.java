/*
 * Create-screen base that builds its TeamEditNetWorkManager in onCreate, after the parent
 * registers for events, and passes itself as the TeamEditNetWorkInterfaces callback target. Every
 * callback here is empty, so a subclass overrides the ones whose results it needs.
 */
package com.zenbefen.android.factory.tuji.base.activity;

import android.os.Bundle;

import com.zenbefen.android.factory.tuji.interfaces.TeamEditNetWorkInterfaces;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;

/**
 * 创建模块的Activity  BaseActivity
 */

public class BaseFindModuleCreateActvity<T> extends BaseFindModuleActivity<T> implements TeamEditNetWorkInterfaces {



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        teamEditNetWorkManager = new TeamEditNetWorkManager(mContext, this);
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
}
