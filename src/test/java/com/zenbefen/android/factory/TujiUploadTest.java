/*
 * Tests the background upload of photo-set pictures through FileUploadService, against
 * BackendServer. upload() registers a Receiver first, then starts the upload the way the create
 * screen does. It takes the service intent that start queued and runs the service from it under
 * Robolectric. It then polls until the receiver has seen either a completion or an error. Receiver
 * keeps only the latest progress, the latest error and the last completed task, plus a count of
 * completions. picture(), file() and task() build the inputs, and picture() is also used by the
 * editor tests. The tests cover a mix of local and server files, a refused file, a stopped server,
 * several queued tasks, and a device without network.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.receiver.FileUploadServiceReceiver;
import com.zenbefen.android.factory.tuji.util.FileUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background upload of a photo set's local pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class TujiUploadTest {

    /** What the upload broadcast told. */
    static class Receiver extends FileUploadServiceReceiver {
        /**
         * Set only by onCompleted, so it stays null when a task ends in an error; upload's wait
         * relies on this.
         */
        UploadTask completed;
        /**
         * Counts every completion, so the queue test can wait for exactly two.
         */
        int completions;
        String error;
        /**
         * Keeps only the most recent progress value; the tests only check that it rose above zero.
         */
        int progress;

        @Override
        public void onProgress(UploadTask task, int progress) {
            this.progress = progress;
        }

        @Override
        public void onSuccess(UploadTask task, int index) {
        }

        @Override
        public void onError(UploadTask task, String error) {
            this.error = error;
        }

        @Override
        public void onCompleted(UploadTask task) {
            completed = task;
            completions++;
        }
    }

    /** A picture file for the upload, as the create screen makes it. */
    static String picture(String name, int color) throws Exception {
        // The 64 x 48 size is what other tests check when they assert a width of 64.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Variable.FILE_PATH, name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 60 does not change the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
        out.close();
        return file.getAbsolutePath();
    }

    static NormalFileBean file(String path, String id) {
        NormalFileBean bean = new NormalFileBean();
        // A null path stands for a picture known only by its id; the id is set both as id and as
        // pic_id.
        bean.setLocal(path != null);
        bean.setLocalPath(path);
        bean.setId(id);
        bean.setPic_id(id);
        return bean;
    }

    /** Starts the upload as the create screen does and runs the service that it starts. */
    static Receiver upload(UploadTask task) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Receiver receiver = new Receiver();
        // The receiver is registered before the upload starts, so no broadcast is missed.
        receiver.register(app);
        FileUploadService.startM2OUpload(app, task);
        // startM2OUpload only queues the service, so the test takes that intent and builds the
        // service from it.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, service).create().startCommand(0, 1);
        // The wait's result is not asserted here; callers check which field was set, so a timeout
        // leaves both fields null.
        StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return receiver.completed != null || receiver.error != null;
            }
        });
        return receiver;
    }

    static UploadTask task() {
        UploadTask task = new UploadTask();
        task.setTaskType("UPLOAD_TUJI");
        // The upload URL comes from the "upload" entry of the api map in the tujiedit module's
        // data.
        task.setUrl(ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("tujiedit").get("api")), "upload"));
        return task;
    }

    @Test
    public void localPicturesArePostedOneByOneAndComeBackAsServerPictures() throws Exception {
        BackendServer.start();
        UploadTask task = task();
        task.getNormalFiles().add(file(picture("a.png", 0xff3aa676), null));
        // A picture known only by its id, "501", must come through the upload with that id
        // unchanged.
        task.getNormalFiles().add(file(null, "501"));
        Receiver receiver = upload(task);
        assertNull(receiver.error);
        assertEquals(2, receiver.completed.getNormalFiles().size());
        NormalFileBean uploaded = receiver.completed.getNormalFiles().get(0);
        // Once uploaded, the local file becomes a server picture whose pic_id and id are equal.
        assertFalse(uploaded.isLocal());
        assertNotNull(uploaded.getPic_id());
        assertEquals(uploaded.getPic_id(), uploaded.getId());
        assertEquals("501", receiver.completed.getNormalFiles().get(1).getPic_id());
        assertTrue(receiver.progress > 0);
        // The first byte served from the returned URL must be 0x89, the first byte of the PNG
        // signature, so the server holds the uploaded bytes.
        InputStream served = new URL(uploaded.getUrl()).openStream();
        assertEquals(0x89, served.read());
        served.close();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notice is looked up under notification id 1111.
        Notification done = shadowOf(notifications).getNotification(1111);
        assertEquals("图片上传完成", shadowOf(done).getContentText().toString());
    }

    @Test
    public void aRefusedFileEndsTheUploadWithTheServersMessage() throws Exception {
        BackendServer.start();
        // The content is text although the name ends in .png; the server refuses it, and the
        // receiver gets its message as the error.
        File text = new File(Variable.FILE_PATH, "note.png");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        UploadTask task = task();
        task.getNormalFiles().add(file(text.getAbsolutePath(), null));
        Receiver receiver = upload(task);
        assertNull(receiver.completed);
        assertEquals("没有图片文件", receiver.error);

        // With the server stopped, the upload must end in an error; the finally block restarts the
        // server so later tests find it running.
        BackendServer.stop();
        try {
            task = task();
            task.getNormalFiles().add(file(picture("b.png", 0xff1e88e5), null));
            receiver = upload(task);
            assertNull(receiver.completed);
            assertNotNull(receiver.error);
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void queuedTasksRunInTurnAfterACompletionOrAnErrorWithOnlyTheirOwnPictures() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        final Receiver receiver = new Receiver();
        receiver.register(app);
        File text = new File(Variable.FILE_PATH, "note.png");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        UploadTask first = task();
        first.getNormalFiles().add(file(picture("d.png", 0xff3aa676), null));
        UploadTask refused = task();
        // The refused task mixes a picture known only by id with the file the server refuses.
        refused.getNormalFiles().add(file(null, "501"));
        refused.getNormalFiles().add(file(text.getAbsolutePath(), null));
        UploadTask last = task();
        last.getNormalFiles().add(file(picture("e.png", 0xff1e88e5), null));
        // A single service instance receives all three start commands, so the tasks queue inside
        // it.
        FileUploadService service = Robolectric.buildService(FileUploadService.class).create().get();
        for (UploadTask task : new UploadTask[]{first, refused, last}) {
            FileUploadService.startM2OUpload(app, task);
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        }
        // Two completions, for first and last, with the refused task's error between them, show
        // that an error does not stop the queue.
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return receiver.completions == 2;
            }
        }));
        assertEquals("没有图片文件", receiver.error);
        assertEquals(last.getTaskid(), receiver.completed.getTaskid());
        // The last completion belongs to last and carries only its own single file, none from
        // earlier tasks.
        assertEquals(1, receiver.completed.getNormalFiles().size());
    }

    @Test
    public void withoutNetworkNoUploadStarts() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting no active network info leaves the device without a connection.
        shadowOf(network).setActiveNetworkInfo(null);
        UploadTask task = task();
        task.getNormalFiles().add(file(picture("c.png", 0xffe0454b), null));
        FileUploadService.startM2OUpload(RuntimeEnvironment.getApplication(), task);
        assertEquals("网络异常,请稍后再试", ShadowToast.getTextOfLatestToast());
        // Without a network, the start shows a toast and starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
