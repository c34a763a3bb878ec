/*
 * Stand-in for OkGo's PostRequest (library not served): sends its fields and files as one
 * multipart/form-data POST off the main thread and answers on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PostRequest {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private Object tag;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, File file, String fileName) {
        files.put(key, file);
        fileNames.put(key, fileName);
        return this;
    }

    public PostRequest params(Map<String, String> params) {
        fields.putAll(params);
        return this;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
    }

    public void execute(final StringCallback callback) {
        OkGo.getInstance().track(this, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response<String> response;
                boolean ok = false;
                try {
                    HttpURLConnection open = send(callback);
                    int code = open.getResponseCode();
                    ok = code == HttpURLConnection.HTTP_OK;
                    response = new Response<>(ok ? read(open.getInputStream()) : null, ok ? "OK" : open.getResponseMessage());
                } catch (IOException e) {
                    response = new Response<>(null, String.valueOf(e.getMessage()));
                } finally {
                    OkGo.getInstance().track(PostRequest.this, false);
                }
                final Response<String> answer = response;
                final boolean success = ok;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onError(answer);
                        }
                    }
                });
            }
        }, "okgo-post").start();
    }

    private HttpURLConnection send(final StringCallback callback) throws IOException {
        String boundary = "----okgo" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + (field.getValue() == null ? "" : field.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        long total = head.size();
        Map<String, byte[]> fileHeads = new LinkedHashMap<>();
        for (Map.Entry<String, File> file : files.entrySet()) {
            // Each file part is sent as application/octet-stream in this stub, while OkGo guesses
            // the part's content type from the file name.
            byte[] fileHead = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + fileNames.get(file.getKey()) + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8);
            fileHeads.put(file.getKey(), fileHead);
            total += fileHead.length + file.getValue().length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        total += tail.length;

        HttpURLConnection open = (HttpURLConnection) new URL(url).openConnection();
        connection = open;
        if (canceled) {
            throw new IOException("Canceled");
        }
        // Timeouts are fixed here at 10 s to connect and 30 s to read, whereas OkGo's default for
        // each is 60 s and can be set on the client.
        open.setConnectTimeout(10000);
        open.setReadTimeout(30000);
        open.setRequestMethod("POST");
        open.setDoOutput(true);
        open.setFixedLengthStreamingMode(total);
        open.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = open.getOutputStream();
        out.write(head.toByteArray());
        long sent = head.size();
        byte[] buffer = new byte[8192];
        for (Map.Entry<String, File> file : files.entrySet()) {
            out.write(fileHeads.get(file.getKey()));
            sent += fileHeads.get(file.getKey()).length;
            InputStream in = new FileInputStream(file.getValue());
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    final Progress progress = new Progress(sent, total);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.uploadProgress(progress);
                        }
                    });
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(tail);
        out.close();
        return open;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Runs on the main thread, unless the request was cancelled. */
    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    runnable.run();
                }
            }
        });
    }
}
