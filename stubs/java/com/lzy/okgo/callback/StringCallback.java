/*
 * Stand-in for OkGo's StringCallback (library not served): the answer as text, on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** An HTTP 200 answer. */
    public abstract void onSuccess(Response<String> response);

    public void uploadProgress(Progress progress) {
    }

    /** Any other status, or no answer. */
    public void onError(Response<String> response) {
    }
}
