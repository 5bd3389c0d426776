// Stand-in for AppUpdater's own binding to its DownloadService (com.king.app.updater), which no registry
// serves; the stand-in service binds nothing, so the connection has nothing to do.
package com.king.app.updater;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class UpdaterConnection implements ServiceConnection {

    public UpdaterConnection(int kind, AppUpdater updater) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
