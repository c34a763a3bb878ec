/*
 * Stand-in for the OkGo HTTP library (not served), with only the calls the app makes: a POST of
 * form fields and files as multipart/form-data, its upload progress, and cancelling by tag.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class OkGo {

    private static final OkGo instance = new OkGo();

    private final List<PostRequest> running = new ArrayList<>();

    public static OkGo getInstance() {
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * Stops the running requests with this tag; their callbacks are not called.
     */
    public void cancelTag(Object tag) {
        synchronized (running) {
            for (PostRequest request : new ArrayList<>(running)) {
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    /** Called by a request when it starts and ends. */
    public void track(PostRequest request, boolean start) {
        synchronized (running) {
            if (start) {
                running.add(request);
            } else {
                running.remove(request);
            }
        }
    }
}
