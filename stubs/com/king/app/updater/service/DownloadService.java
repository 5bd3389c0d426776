// Stand-in for AppUpdater's DownloadService (com.king.app.updater.service), which no registry serves: it
// downloads the URL of the UpdateConfig in its intent ("app_update_config") with OkHttp into the app's
// files folder (or the config's path), shows the progress in a notification, tries again on failure as
// configured, and hands the file to the system's installer; installing it is the device's part.
package com.king.app.updater.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.king.app.updater.UpdateConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadService extends Service {

    private static final String CHANNEL_ID = "app_updater";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateConfig config = intent == null ? null : (UpdateConfig) intent.getSerializableExtra("app_update_config");
        if (config != null) {
            new Thread(() -> {
                download(config);
                stopSelf(startId);
            }).start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Binding gets no binder from this stub, whereas the library's service returns a binder to
     * clients that bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void download(UpdateConfig config) {
        File folder = TextUtils.isEmpty(config.path) ? getFilesDir() : new File(config.path);
        String name = Uri.parse(config.url).getLastPathSegment();
        File file = new File(folder, TextUtils.isEmpty(name) ? "update.apk" : name);
        int attempts = config.reDownload ? config.reDownloadCount + 1 : 1;
        OkHttpClient client = new OkHttpClient();
        for (int attempt = 0; attempt < attempts; attempt++) {
            notify(config, "0%", 0, true);
            try (Response response = client.newCall(new Request.Builder().url(config.url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                folder.mkdirs();
                long length = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read, shown = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent > shown) {
                            shown = percent;
                            notify(config, percent + "%", percent, true);
                        }
                    }
                }
                notify(config, file.getName(), 100, false);
                if (config.installApk) {
                    // This stub hands the file to the installer as a file: Uri, whereas the
                    // library shares it through its own FileProvider.
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
                return;
            } catch (IOException e) {
                Log.w("AppUpdater", "Download failed: " + config.url, e);
            }
        }
        notify(config, "Download failed", 0, false);
    }

    /** Shows the download's state, when the config asks for a notification. */
    private void notify(UpdateConfig config, String text, int percent, boolean ongoing) {
        if (!config.showNotification) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "App update",
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(ongoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setOngoing(ongoing)
                .setOnlyAlertOnce(ongoing)
                .setDefaults((config.sound ? NotificationCompat.DEFAULT_SOUND : 0)
                        | (config.vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0));
        if (ongoing) {
            builder.setProgress(100, percent, false);
        }
        if (!ongoing || config.showPercentage) {
            builder.setContentText(text);
        }
        manager.notify(config.notificationId, builder.build());
    }
}
