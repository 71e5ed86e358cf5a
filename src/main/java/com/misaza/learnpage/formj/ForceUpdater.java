/*
 * Downloads the update package with xUtils to a fixed file in the app's external files directory,
 * reports whole-percent progress to a ProgressListener, and on success hands the file to the
 * system package installer through a FileProvider content URI. A failed download logs and shows a
 * toast; a cancelled one only logs.
 */
package com.misaza.learnpage.formj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.misaza.learnpage.util.AppLogger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 强制更新：用 xUtils 下载安装包，回调下载进度，下载完成后请系统安装器打开。
 * 安装包通过 FileProvider（authority 为 包名 + ".fileprovider"）共享给安装器。
 */
public class ForceUpdater {
    private static final String TAG = "ForceUpdater";

    private Activity activity;

    public ForceUpdater(Activity activity) {
        this.activity = activity;
    }

    /**
     * 下载 url 到 外部私有目录/update.apk。进度回调在主线程。
     */
    public void update(String url, final ProgressListener listener) {
        // Every call targets the same update.apk path.
        final File file = new File(activity.getExternalFilesDir(null), "update.apk");

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(file.getAbsolutePath());
        // Auto-rename off keeps the file at the path set above instead of renaming it.
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // An unknown size (total 0 or less) reports nothing; the multiplication is done in
                // long before dividing, so 500 of 2000 bytes gives 25.
                if (total > 0) {
                    listener.onProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                // Completion is reported even if no onLoading call reached 100, for example when
                // the size was unknown.
                listener.onProgress(100);
                install(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppLogger.logError(TAG, "download failed: " + file.getAbsolutePath(), ex);
                Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                AppLogger.info(TAG, "download cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 请系统安装器打开下载好的安装包。
     */
    private void install(File file) {
        // The authority must match the FileProvider declared as package name plus ".fileprovider";
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }
}
