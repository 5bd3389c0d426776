// Stand-in for AppUpdater's UpdateCallback (com.king.app.updater.callback), which no registry serves; the
// stand-in DownloadService runs without one.
package com.king.app.updater.callback;

public interface UpdateCallback {
}
