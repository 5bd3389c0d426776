// Stand-in for AppUpdater's UpdateConfig (com.king.app.updater), which no registry serves: the settings of
// one download, sent to DownloadService in its intent.
package com.king.app.updater;

import java.io.Serializable;

public class UpdateConfig implements Serializable {

    /** The file to download. */
    public String url;
    /** The folder to save it in; the app's files folder when empty. */
    public String path;
    public boolean showNotification = true;
    /** Hands the file to the system's installer once it is downloaded. */
    public boolean installApk = true;
    public int notificationId = 102;
    /** Tries a failed download again, up to reDownloadCount more times. */
    public boolean reDownload = true;
    public int reDownloadCount = 3;
    public boolean showPercentage = true;
    public boolean vibrate;
    public boolean sound;
}
