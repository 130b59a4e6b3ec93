/*
 * Started service that downloads an APK from the static downloadUrl, writes it to a fixed file
 * under external storage, shows progress in notification 1 and then launches the package
 * installer. onStartCommand queues a DownloadTask on TaskExecutorHolder, and the task calls
 * CallManager.download. The callback copies the body on another executor task, and that copy is
 * what drives onProgress through ProgressResponseBody. Once the file is closed, installApk opens
 * it, clears downloadUrl and stops the service. Callers must set downloadUrl before starting the
 * service, because a null URL ends the start after only a printed stack trace.
 */
package fram.drm.byzr.com.douruimi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.util.TaskExecutorHolder;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadService extends Service {

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    private static final String apkCacheDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/DouRuiMi/apkCache";

    /**
     * While autoInstall is false, its initial value, onProgress takes the notification branch.
     */
    private Boolean autoInstall = false;
    /**
     * Static, so the value outlives any one service instance. It is read by DownloadTask when the
     * task runs, not when it is queued.
     */
    public static String downloadUrl;
    private int downloadCount = 0;
    /**
     * The last percentage passed to updateProgress. It rises by at most one per progress callback.
     */
    private int notifiedPercent = 0;

    private NotificationManager notificationManager;
    private DownloadTask downloadTask;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadTask = new DownloadTask();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The directory is created on service creation, before any download writes into it.
        ensureDirectory(apkCacheDir);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset on every start so that a new download's notification counts up from 0.
        notifiedPercent = 0;
        if (downloadUrl == null) {
            try {
                throw new Exception("请求地址 DOWN_APK_URL 为空");
            } catch (Exception e) {
                e.printStackTrace();
                return super.onStartCommand(intent, flags, startId);
            }
        }
        // The same DownloadTask instance is reused. It is removed from the executor before being
        // submitted again.
        TaskExecutorHolder.getInstance().removeTask(downloadTask);
        TaskExecutorHolder.getInstance().execute(downloadTask);
        return super.onStartCommand(intent, flags, startId);
    }


    public boolean ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return false;
    }

    /**
     * Overrides Context.deleteFile, which normally takes a file name in private app storage, but
     * here takes a full path. It returns true only when a regular file existed and was deleted.
     */
    @Override
    public boolean deleteFile(String fullFilePath) {
        File file = new File(fullFilePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    private void downloadApk(String url) {
        // The request type 101 is passed through to CallManager together with the URL.
        CallManager.getInstance().download(new DownloadCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The copy runs on TaskExecutorHolder rather than inside the callback, so
                // streaming the whole body does not hold the callback's thread.
                TaskExecutorHolder.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        InputStream is = null;
                        FileOutputStream fos = null;
                        File savefile = null;
                        try {
                            is = response.body().byteStream();
                            // A fixed file name, so each download overwrites the previous APK.
                            savefile = new File(apkCacheDir, "douruimi.apk");
                            fos = new FileOutputStream(savefile);
                            BufferedInputStream stream = new BufferedInputStream(is);
                            // Reads are 1 KB at a time and flushed after each write. Every read
                            // also goes through ProgressResponseBody and triggers onProgress.
                            byte[] buffer = new byte[1024];
                            int length;
                            while((length=stream.read(buffer))!=-1){
                               fos.write(buffer,0,length);
                               fos.flush();
                            }
                            // The stream is closed before installApk so that the installer opens a
                            // complete file.
                            fos.close();
                            stream.close();
                            is.close();
                            installApk();
                        } catch (IOException e) {
                            // On an I/O error, the streams are closed and the partial file is
                            // deleted. onFailure is then posted to the main looper, so its toast
                            // and stopSelf run there.
                            e.printStackTrace();
                            Util.closeQuietly(fos);
                            Util.closeQuietly(is);
                            deleteFile(savefile.getAbsolutePath());
                            new Handler(Looper.getMainLooper()).post(() -> onFailure(call, e));
                        }
                    }
                });
            }

            @Override
            public void onProgress(long total, long read) {
                if (autoInstall) {
                    long current = read * 100;
                    LogUtil.logError("自动安装的进度 == " + current);
                    // The install runs in onSuccess, once the file is written and closed.
                    if (current == 100) {
                        LogUtil.logError("网络请求 自动安装 当前线程 == " + Thread.currentThread().getName());
                    }
                } else {
                    // total > 0 skips bodies of unknown length (-1) and avoids dividing by zero.
                    // Example: with total 2,000,000 and read 50,000, 50,000*100/2,000,000 = 2,
                    // which is above 0, so notifiedPercent becomes 1 and updateProgress(1) runs. A
                    // later read then raises it to 2.
                    if (total > 0 && read * 100 / total > notifiedPercent) {
                        notifiedPercent++;
                        LogUtil.logError("进入" + read);
                        updateProgress(notifiedPercent);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.showShortToast("下载失败");
                stopSelf();
            }
        }, 101, url);
    }
    /**
     * Only even percentages post a notification, so 37 is skipped and 38 is shown. At 100, the
     * title changes and id 1 is cancelled, after which the final notification is posted again
     * under id 1.
     */
    private void updateProgress(int progressValue) {
        LogUtil.logError("进度 == " + progressValue);
        String title = "当前下载进度: " + progressValue + "%";
        if (progressValue == 100) {
            title = "下载完毕，点击安装";
            LogUtil.logError("下载完成 " + progressValue);
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
        }
        // From API 26 a notification needs a channel. Creating the channel again with the same id
        // on each update keeps the platform's existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0新特性
            if (progressValue % 2 == 0) {
                String channel_id = "1";
                String channel_name = "1";
                NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this)
                        .setSmallIcon(R.mipmap.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                        .setContentTitle("豆蕊米")
                        .setWhen(System.currentTimeMillis())
                        .setContentText(title)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setProgress(100, progressValue, false)
                        .setChannelId(channel_id) //android8.0新特性，必须设置唯一id
                        .setSmallIcon(R.mipmap.logo)
                        .build();
                notificationManager.notify(1, notification);
            }
        } else {
            if (progressValue % 2 == 0) {
                Notification notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                        .setContentTitle("豆蕊米")
                        .setWhen(System.currentTimeMillis())
                        .setContentText(title)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setProgress(100, progressValue, false)
                        .build();
                notificationManager.notify(1, notification);
            }

        }
    }

    /**
     * Opens the downloaded APK with ACTION_VIEW and the package-archive MIME type.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service. setFlags
     * comes before the addFlags calls because it replaces every existing flag.
     */
    private void installApk() {
        LogUtil.logError("installApk运行了");
        File apkFile = new File(apkCacheDir, "douruimi.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // Clearing the URL means a later start without a new URL stops at the null check. stopSelf
        // leads to onDestroy, which cancels the notification.
        downloadUrl = null;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        LogUtil.logError("onDestroy()");
        super.onDestroy();
        // Removes the progress notification, id 1, when the service ends.
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * Inner runnable that starts the download with the current value of downloadUrl.
     */
    class DownloadTask implements Runnable {

        public DownloadTask() {

        }

        @Override
        public void run() {
            downloadApk(downloadUrl);
        }
    }
}
