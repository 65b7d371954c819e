/*
 * Downloads one file for UpdateService on an AsyncTask, mirroring progress into an ongoing
 * notification with id 111. onPreExecute shows the progress notification and sets the
 * "isDownloading" preference. doInBackground streams the URL into the save folder. onPostExecute
 * cancels notification 111, clears the flag, and on success renames the file with an ".apk" suffix
 * and hands it to the service to install. The service's builder, notification, pendingIntent and
 * notificationManager are shared state written by the progress updates.
 */
package cn.norvevik.cw.ui.more;

import android.app.Notification;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import cn.norvevik.cw.ui.more.UpdateService.DownloadFile;

class DownloadApkTask extends AsyncTask<DownloadFile, Integer, Boolean> {

    final UpdateService service;
    private DownloadFile downloadFile;

    DownloadApkTask(final UpdateService updateService) {
        service = updateService;
    }

    /**
     * Only params[0] is used. It is kept in downloadFile so finishDownload can rebuild the same
     * path later. The save folder is created if missing, and the target file is overwritten.
     */
    protected Boolean download(DownloadFile... params) {
        boolean isDownloadSuccess = false;
        downloadFile = params[0];
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL(downloadFile.fileUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            File floder = new File(downloadFile.fileSavePath);
            if (!floder.exists()) floder.mkdirs();
            File target = new File(floder, downloadFile.fileName);
            fos = new FileOutputStream(target);
            is = conn.getInputStream();
            // getContentLength is -1 when the server sends no length. In that case no progress is
            // published and the bar stays at its starting state.
            long length = conn.getContentLength();
            long total = 0;
            int len = -1;
            byte[] buff = new byte[512000];// 500K
            while ((len = is.read(buff)) != -1) {
                total += len;
                // Progress is a whole percentage of bytes read. For example, with length 2,000,000
                // and total 500,000, it is 500,000 × 100 / 2,000,000 = 25.
                int progress = length > 0 ? (int) (total * 100 / length) : 0;
                fos.write(buff, 0, len);
                if (length > 0) updateProgress(progress);
            }
            fos.close();
            isDownloadSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            File file = new File(downloadFile.fileSavePath, downloadFile.fileName);
            if (file.exists()) {
                file.delete();
            }
            service.putPrefBoolean("isDownloading", false);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isDownloadSuccess;
    }

    /**
     * Runs on the UI thread with download's result. The file is renamed before installApk is
     * called, so the service receives the DownloadFile whose on-disk name now ends in ".apk".
     */
    protected void finishDownload(Boolean result) {
        super.onPostExecute(result);
        service.notificationManager.cancel(111);
        service.putPrefBoolean("isDownloading", false);

        if (result) {
            File file = new File(downloadFile.fileSavePath, downloadFile.fileName);
            if (file.exists()) {
                File renameFile = new File(downloadFile.fileSavePath, downloadFile.fileName + ".apk");
                file.renameTo(renameFile);
            }

            service.showInstallNotification(downloadFile);
            service.installApk(downloadFile);

            service.stopSelf();
        } else {// 下载失败
            service.showDownloadFailed();
        }
    }

    /**
     * Only value[0] is used. The notification is rebuilt on each call and posted under id 111, the
     * same id that finishDownload cancels.
     */
    protected void updateProgress(Integer... value) {
        super.onProgressUpdate(value);
        service.builder.setContentText(value[0] + "%");
        service.builder.setProgress(100, value[0], false);
        service.notification = service.builder.getNotification();
        service.notification.contentIntent = service.pendingIntent;
        service.notification.flags = Notification.FLAG_ONGOING_EVENT;
        service.notificationManager.notify(111, service.notification);
    }

    @Override
    protected Boolean doInBackground(DownloadFile... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishDownload(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        service.showDownloadProgress();
        service.putPrefBoolean("isDownloading", true);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }
}
