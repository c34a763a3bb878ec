/*
 * Receives the results of content-editing network calls: fetched content, delete and
 * title-and-abstract update states, and failure with or without error content.
 */
package com.zenbefen.android.factory.tuji.interfaces;

public interface TeamEditNetWorkInterfaces {
    //content 获得的信息;
    void getContentInfo(String content);

    void ErrorState();

    //刪除状态回调
    void onDeleteState(String state);

    //更新标题简介状态
    void onUpdateTitleAndAbstractState(String state);

    //错误返回内容
    void ErrorContentInfo(String content);
}
