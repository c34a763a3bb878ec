/*
 * Queues video upload tasks and uploads them one at a time through M2OFileUpload. It reports
 * progress, errors and completion both as broadcasts on BROADCAST_ACTION and in one notification
 * with id 1111. Callers go through startM2OUpload or stopService, and onStartCommand routes each
 * intent by its action. The static taskListM2O is the queue: its head is the task being uploaded,
 * and the upload callbacks remove it and start the next. The notification builder field is shared
 * by all notification methods; createNotification puts the service in the foreground, and the
 * completed, error and cancel paths take it out again.
 */
package com.zenbefen.android.factory.tuji.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.service.UploadConfig;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.upload.M2OFileUpload;
import com.zenbefen.android.factory.tuji.upload.UploadCallback;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploadService extends Service {
    private static final String SERVICE_NAME = FileUploadService.class.getName();
    private static final String TAG = "uploadFile";
    /**
     * Guards every wake-lock use: the lock is created in onCreate and acquired or released in
     * onStartCommand only when this flag is true.
     */
    private static boolean isWakeLock = false;
    private static final String ACTION_UPLOAD = "com.zenbefen.android.factory.tuji.upload";
    private static final String stopService = "stopService";

    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notification;
    private UploadConfig notificationConfig;
    private static final String ALIYUN_UPLOAD_TYPE = "ALIYUN_UPLOAD_TYPE";
    private static final String M2O_UPLOAD_TYPE = "M2O_UPLOAD_TYPE";

    protected static final String UPLOADTASK = "uploadtask";
    public static final String TASK_NUM = "";
    /**
     * Created in onCreate and cleared in onDestroy; nothing else in this service adds to it or
     * reads it.
     */
    public static List<UploadTask> taskList;

    /**
     * Static FIFO queue of M2O tasks, replaced with a new list on each onCreate and cleared on
     * stop and in onDestroy; index 0 is the task whose upload is running or about to start.
     */
    public static List<UploadTask> taskListM2O;

    public static String getM2OUpload() {
        return M2O_UPLOAD_TYPE;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationConfig = new UploadConfig();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(this);
        taskList = new ArrayList<UploadTask>();
        taskListM2O = new ArrayList<UploadTask>();
        if (isWakeLock) {
            wakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        }
    }

    private static final int UPLOAD_NOTIFICATION_ID = 1111;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command: it replaces the builder with an empty one and posts that
        // under the upload id, so values set during an earlier upload do not carry into the next
        // notification.
        removeNotification();
        if (null != intent) {
            final String action = intent.getAction();
            // Stop request sent by stopService: the queue is cleared before the running upload is
            // stopped, so an onError or onComplete that still arrives finds an empty queue and
            // starts nothing.
            if (action.equals(stopService)) {
                if (taskListM2O != null && taskListM2O.size() > 0) {
                    UploadTask taskItem = taskListM2O.get(0);
                    taskListM2O.clear();
                    String tag = taskItem.getTaskid();
                    if (!TextUtils.isEmpty(tag)) {
                        M2OFileUpload.stopM2OUpload(tag);
                    }
                }
                updateNotificationCancel();
            } else if (getM2OUpload().equals(action)) {//M2O视频上传
                UploadTask bean = (UploadTask) intent.getSerializableExtra(UPLOADTASK);
                // The wake lock is held only while the task is queued and, for the first task,
                // while its upload is started; finally releases it whether or not an exception was
                // thrown.
                if (isWakeLock) wakeLock.acquire();
                try {
                    if (bean.needUpload()) {
                        taskListM2O.add(bean);
                        // Only the first queued task starts an upload here; later tasks wait in
                        // the queue until onComplete or onError of the one ahead removes it and
                        // starts the next.
                        if (taskListM2O.size() == 1) {
                            createNotification();
                            uploadFile2M2O();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while queuing or starting is reported as an error broadcast
                    // with index -1 and the text "error".
                    broadcastError(bean, -1, "error");
                } finally {
                    if (isWakeLock) {
                        wakeLock.release();
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static String getActionBroadcast() {
        return BROADCAST_ACTION;
    }

    /**
     * 强制结束服务
     *
     * @param context
     */
    public static void stopService(Context context) {
        Intent service = new Intent(context, FileUploadService.class);
        service.setAction(stopService);
        // The stop travels as an ordinary start command carrying the stopService action, sent
        // through the application context, so it reaches onStartCommand even without an Activity
        // context.
        BaseApplication.getInstance().startService(service);
    }

    /**
     * 获取广播
     */
    public static final String BROADCAST_ACTION = "com.zenbefen.android.factory.tuji.upload.broadcast";
    public final static String INDEX = "index"; //视频已上传index
    public final static String PROGRESS = "progress";//进度
    public final static String STATUS = "status"; //status
    public final static String DATA = "data";//uploadtask对象
    public final static String ERROR = "error";//上传有错误的回调

    /**
     * Values of the STATUS extra; the broadcasts sent in this service carry STATUS_IN_PROGRESS,
     * STATUS_ERROR or STATUS_COMPLETED.
     */
    public final static int STATUS_TASK_ADD = 0;
    public final static int STATUS_IN_PROGRESS = 1;
    public final static int STATUS_ERROR = 2;
    public final static int STATUS_SUCCESS = 3;
    public final static int STATUS_COMPLETED = 4;

    /*
     * M2O视频上传模块
     */
    public static void startM2OUpload(Context context, UploadTask task) {
        // With no connection nothing is queued and the user only sees a toast; otherwise the task
        // travels as a Serializable extra under UPLOADTASK, which onStartCommand reads back.
        if (Util.isConnected()) {
            Intent service = new Intent(context, FileUploadService.class);
            service.setAction(getM2OUpload());
            service.putExtra(UPLOADTASK, task);
            BaseApplication.getInstance().startService(service);
        } else {
            CustomToast.showToast(context, "网络异常,请稍后再试");
        }
    }

    /**
     * 上传M2O视频到服务器
     */
    private void uploadFile2M2O() {
        // Uploads the head of the queue; callers start it only when no other task is running: the
        // first task added, or the next one once the head is done.
        if (taskListM2O.isEmpty()) {
            return;
        }
        // The head stays in the queue for the whole upload; only onError or onComplete removes it.
        final UploadTask item = taskListM2O.get(0);
        List<File> fileDatas = item.getNormalFileData();
        // A head with no files returns before any upload is started, and that task stays at the
        // front of the queue.
        if (fileDatas == null || fileDatas.size() <= 0) {
            return;
        }
        M2OFileUpload.upLoadFile(getApplicationContext(), "", item, new UploadCallback() {
            @Override
            public void onProgress(UploadTask task, int progress) {
                broadcastProgress(task, progress);
            }

            @Override
            public void onSucess(UploadTask task, int index) {
            }

            @Override
            public void onError(UploadTask task, int index, String errorString) {
                broadcastError(task, index, errorString);
                // On error the head task is dropped and the next queued task is started.
                if (taskListM2O.size() > 0) {
                    taskListM2O.remove(0);
                    if (taskListM2O.size() > 0) {
                        uploadFile2M2O();
                    }
                }
            }

            @Override
            public void onComplete(UploadTask task) {
                broadcastCompleted(task);
                // Same advance as in onError, reached after broadcastCompleted; the size check
                // covers a queue already emptied by a stop request.
                if (taskListM2O.size() > 0) {
                    taskListM2O.remove(0);
                    if (taskListM2O.size() > 0) {
                        uploadFile2M2O();
                    }
                }
            }
        });
    }


    private void broadcastTaskAdd() {
    }

    /**
     * 视频上传进度
     */
    private void broadcastProgress(UploadTask task, int progress) {
        // Each progress value also redraws the notification bar, so the notification and broadcast
        // receivers show the same percentage.
        updateNotificationProgress(progress);
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(STATUS, STATUS_IN_PROGRESS);
        intent.putExtra(DATA, task);
        intent.putExtra(PROGRESS, progress);
        sendBroadcast(intent);
    }

    /**
     * 视频上传全部成功
     */
    private void broadcastCompleted(UploadTask task) {
        // The notification is updated, and foreground mode ended, before receivers are told of
        // completion.
        updateNotificationCompleted();
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(STATUS, STATUS_COMPLETED);
        intent.putExtra(DATA, task);
        sendBroadcast(intent);
    }

    /**
     * 视频上传出错
     *
     * @param errorString
     */
    private void broadcastError(UploadTask bean, int index, String errorString) {
        updateNotificationError();
        Intent intent = new Intent(getActionBroadcast());
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bean);
        intent.putExtra(STATUS, STATUS_ERROR);
        intent.putExtra(ERROR, errorString);
        sendBroadcast(intent);
    }

    /**
     * Builds the first notification from UploadConfig and makes the service foreground with it;
     * onStartCommand calls this only when a task enters an empty queue. The content intent wraps
     * an empty broadcast Intent.
     */
    private void createNotification() {
        notification.setContentTitle(notificationConfig.getTitle())
                .setContentText(notificationConfig.getMessage())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(notificationConfig.getIconResourceID())
                .setOngoing(false);
        startForeground(UPLOAD_NOTIFICATION_ID, notification.build());
    }

    private void removeNotification() {
        try {
            if (notificationManager != null) {
                notification = new NotificationCompat.Builder(this);
                notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a determinate bar out of 100; for example, progress 40 shows 40 percent. At exactly
     * 100 the notification is cancelled first and then posted again with the full bar.
     */
    private void updateNotificationProgress(int progress) {
        notification.setContentTitle(notificationConfig.getTitle())
                .setSmallIcon(notificationConfig.getIconResourceID()).setProgress(100, progress, false)
                .setOngoing(false)
                .setAutoCancel(true);
        if (progress == 100) { //清除进度的通知
            notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
        }
        notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
    }

    private void updateNotificationCompleted() {
        // Whether the foreground notification is also removed follows
        // UploadConfig.isAutoClearOnSuccess. The notify below then posts the completed text, and
        // setProgress(0, 0, false) takes the bar away.
        stopForeground(notificationConfig.isAutoClearOnSuccess());
        notification.setContentTitle(notificationConfig.getTitle())
                .setAutoCancel(true)
                .setContentText(notificationConfig.getCompleted())
                .setSmallIcon(notificationConfig.getIconResourceID())
                .setProgress(0, 0, false)
                .setOngoing(false);
        notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
    }

    private void updateNotificationError() {
        // Leaves foreground mode but keeps the notification; the error text is then posted and
        // cancelled right away under the same id.
        stopForeground(false);
        notification.setContentTitle(notificationConfig.getTitle())
                .setContentText(notificationConfig.getError())
                .setAutoCancel(true)
                .setSmallIcon(notificationConfig.getIconResourceID())
                .setProgress(0, 0, false)
                .setOngoing(false);
        notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
        notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
    }

    private void updateNotificationCancel() {
        // Used by the stop path to remove the upload notification and leave foreground mode.
        notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both static queues are emptied here; a later instance gets fresh lists from onCreate.
        taskList.clear();
        taskListM2O.clear();
        if (notificationManager != null) notificationManager.cancelAll();
        stopForeground(true);
    }
}
