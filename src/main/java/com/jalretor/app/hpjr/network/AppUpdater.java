package com.jalretor.app.hpjr.network;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.jalretor.app.hpjr.model.VersionInfo;
import com.jalretor.app.hpjr.storage.StoragePaths;

import java.io.File;

/**
 * 描述：版本更新<br>
 * Compares the newest version from the server with the installed one and, when the server's is
 * newer, offers to download it to external storage.
 */
public class AppUpdater {

    private static final String APK_NAME = "hpjr.apk";

    public AppUpdater() {
    }

    /**
     * A version not newer than the installed one only tells the user there is nothing to update.
     */
    public void checkUpdate(final Context ctx, final VersionInfo info) {
        if (!isNewer(info.getVersionName(), currentVersion(ctx))) {
            Toast.makeText(ctx, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.showConfirmDialog(ctx, "发现新版本", "最新版本为" + info.getVersionName() + "，是否下载更新？", true,
                "立即下载", new DialogUtils.PositiveCallback() {
                    @Override
                    public void onAction() {
                        download(ctx, info.getUrl());
                    }
                }, "以后再说", null);
    }

    /**
     * Hands the download to the system DownloadManager, into StoragePaths.basePath.
     */
    private void download(Context ctx, String url) {
        File dir = new File(StoragePaths.basePath);
        dir.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("版本更新");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(dir, APK_NAME)));
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(ctx, "正在下载新版本", Toast.LENGTH_SHORT).show();
    }

    private static String currentVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". A missing
     * part counts as 0.
     */
    private static boolean isNewer(String remote, String installed) {
        String[] remoteParts = remote.trim().split("\\.");
        String[] installedParts = installed.trim().split("\\.");
        for (int i = 0; i < Math.max(remoteParts.length, installedParts.length); i++) {
            int cmp = Long.valueOf(i < remoteParts.length ? remoteParts[i] : "0").compareTo(Long.valueOf(i < installedParts.length ? installedParts[i] : "0"));
            if (cmp != 0) {
                return cmp > 0;
            }
        }
        return false;
    }
}
