// Stand-in for AppUpdater's IHttpManager (com.king.app.updater.http), which no registry serves; the
// stand-in DownloadService downloads with OkHttp itself.
package com.king.app.updater.http;

public interface IHttpManager {
}
