/*
 * Uploads a task's files one at a time. Each call looks at the head of the task's file list: a
 * local file is posted through OkGo with the user token, and a non-local file is passed through as
 * is. After a success the head is removed and the method recurses until the list is empty.
 * UploadCallback hears per-file progress, each finished file, a failure and completion. Finished
 * beans gather in the static files list while index counts them; error, stop and completion reset
 * both, and completion puts the gathered beans back on the task. Because that state is static, one
 * task must finish before another starts.
 */
package com.zenbefen.android.factory.tuji.upload;

import android.content.Context;
import android.text.TextUtils;

import com.andview.refreshview.utils.LogUtils;
import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class M2OFileUpload {
    static PostRequest postRequest;
    static int index = 0;
    public static List<NormalFileBean> files = new ArrayList<>();

    /**
     * Handles only the head of the file list per call and recurses once it is done, so the list
     * shrinks until the completion branch runs; callback must be non-null.
     */
    public static void upLoadFile(final Context mContext, final String type, final UploadTask task, final UploadCallback callback) {
        if (task != null && task.getNormalFiles() != null && task.getNormalFiles().size() > 0) {
            final NormalFileBean fileBean = task.getNormalFiles().get(0);
            if (fileBean.isLocal()) {
                //有上传逻辑;
                File file = fileBean.getFile();
                // A local bean without a file is dropped without being counted in index or added
                // to files.
                if (file == null) {
                    task.getNormalFiles().remove(0);
                    upLoadFile(mContext, type, task, callback);
                } else {
                    String mFileName = fileBean.getFilename();
                    if (TextUtils.isEmpty(mFileName)) {
                        // Takes the name from the last slash onward and keeps the slash, so
                        // /sdcard/a.jpg gives /a.jpg; a path with no slash makes substring(-1)
                        // throw.
                        mFileName = fileBean.getLocalPath().substring(fileBean.getLocalPath().lastIndexOf("/"), fileBean.getLocalPath().length());
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("access_token", Variable.SETTING_USER_TOKEN);
                    // Tagging the request with the task id lets an error or stopM2OUpload cancel
                    // it by that id; postRequest keeps only the latest request.
                    postRequest = OkGo.post(task.getUrl()).params("file", fileBean.getFile(), mFileName).params(map).tag(task.getTaskid());

                    LogUtil.d("文件上传大小：" + fileBean.getFile().length());
                    LogUtil.d("文件上传链接：" + task.getUrl());
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> info) {
                            try {
                                LogUtil.d("文件上传成功！：");
                                JSONObject object = new JSONObject(info.body());
                                if (object != null) {

                                    NormalFileBean rsp = JsonUtil.getJsonBean(object.optString("data"), NormalFileBean.class);
                                    // Success needs error_code 0, which a missing code also reads
                                    // as, and a data object that parses into a bean.
                                    if (object.optInt("error_code") == 0 && rsp != null) {
                                        fileBean.setId(rsp.getPic_id());
                                        fileBean.setPic_id(rsp.getPic_id());
                                        fileBean.setUrl(rsp.getUrl());
                                        fileBean.setLocal(false);
                                        fileBean.setMaterial_id(rsp.getMaterial_id());
                                        // The update time is stored in seconds, so 12345 ms
                                        // becomes 12.
                                        fileBean.setUpdate_time(System.currentTimeMillis() / 1000);
                                        fileBean.setDir(rsp.getDir());
                                        fileBean.setHost(rsp.getHost());


                                        // The head is removed before onSucess, so the callback
                                        // sees the shortened list. index is passed before it is
                                        // raised, so the first file reports 0.
                                        task.getNormalFiles().remove(0);
                                        callback.onSucess(task, index);
                                        files.add(fileBean);

                                        index = index + 1;
                                        upLoadFile(mContext, type, task, callback);
                                        LogUtils.e(rsp.getHost() + rsp.getDir() + rsp.getFilename());
                                    } else {
                                        LogUtil.d("文件上传失败  异常！：" + object.optString("error_message"));
                                        // A server-side failure cancels any request under this
                                        // tag, drops the collected files and resets index after
                                        // onError has seen it. The task's unsent files, including
                                        // the failed one, stay in its list.
                                        OkGo.getInstance().cancelTag(task.getTaskid());
                                        files.clear();
                                        callback.onError(task, index, object.optString("error_message"));
                                        index = 0;
                                    }
                                } else {
                                    LogUtil.d("文件上传失败  异常！：");
                                    OkGo.getInstance().cancelTag(task.getTaskid());
                                    files.clear();
                                    callback.onError(task, index, "  file upload error");
                                    index = 0;
                                }


                            } catch (JSONException e) {
                                LogUtil.d("文件上传失败  异常！：" + e.getMessage());
                                e.printStackTrace();
                                OkGo.getInstance().cancelTag(task.getTaskid());
                                files.clear();
                                callback.onError(task, index, e.getMessage());
                                index = 0;
                            }
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                            // Multiplying before dividing keeps integer precision: 512 of 2048
                            // bytes gives 51200 / 2048 = 25, whereas dividing first would give 0
                            // until the upload is done.
                            LogUtil.d("文件上传进度：" + (int) (progress.currentSize * 100 / progress.totalSize));
                            callback.onProgress(task, (int) (progress.currentSize * 100 / progress.totalSize));
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A network error clears the collected files and resets index, as a
                            // server-side error does.
                            files.clear();
                            LogUtil.d("文件上传失败：" + response.message());
                            // index is reported before the reset, so it tells how many files
                            // finished before the failure.
                            callback.onError(task, index, response.message());
                            index = 0;
                        }
                    });

                }
            } else {
                //非本地路径 不上传
                task.getNormalFiles().remove(0);
                // A file that is not local counts as finished without a request, and this
                // recursion runs synchronously, adding one stack frame per such file.
                callback.onSucess(task, index);
                files.add(fileBean);
                index = index + 1;
                upLoadFile(mContext, type, task, callback);
            }
        } else {
            // Copied before files is cleared, so the task keeps its list after the shared state
            // resets; the reset comes before onComplete, which may start the next task.
            List<NormalFileBean> mfiles = new ArrayList<>();
            mfiles.addAll(files);
            // Dereferences task here, so a null task throws instead of completing.
            task.setNormalFiles(mfiles);
            files.clear();
            index = 0;
            callback.onComplete(task);
        }
    }


    public static void stopM2OUpload(String tag) {
        if (postRequest != null && !TextUtils.isEmpty(tag)) {
            // The tag is cancelled only once some upload has set postRequest and the tag is
            // non-empty; otherwise the shared state is left as it is.
            OkGo.getInstance().cancelTag(tag);
            // The stopped task's collected files and index are dropped, so the next task starts
            // from none.
            files.clear();
            index = 0;
        }
    }
}
