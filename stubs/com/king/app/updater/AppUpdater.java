// Stand-in for AppUpdater (com.king.app.updater), which no registry serves: what an update download needs,
// which the caller fills in and hands to DownloadService.
package com.king.app.updater;

import android.content.Context;
import android.content.ServiceConnection;

import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.IHttpManager;

public class AppUpdater {

    public Context context;
    public UpdateConfig config;
    public IHttpManager manager;
    public UpdateCallback callback;
    public ServiceConnection connection;
}
