/*
 * Started service that fetches and installs an APK described by a DownloadFile in the "df" extra.
 * handleIntent compares the requested versionCode with the version of an APK already saved, or
 * else the version last recorded in the "apk_update" preferences. It then starts a
 * DownloadApkTask, installs the saved file, or does nothing. The notification methods post
 * progress, failure and install prompts, all under notification id 111, so each replaces the one
 * before; both install paths first require the archive to carry this app's package name and
 * signatures.
 */
package cn.norvevik.cw.ui.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.norvevik.app.R;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

public class UpdateService extends Service {

	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	Notification notification;
	NotificationCompat.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// After the system restarts a sticky service the intent can be null, which handleIntent
		// ignores.
		return START_STICKY;
	}

	/**
	 * The last requested file; the notification methods read it, so they assume handleIntent has
	 * already set it.
	 */
	private DownloadFile downloadFile;

	public void handleIntent(Intent intent) {
		if (intent != null) {
			downloadFile = (DownloadFile) intent
					.getSerializableExtra("df");
			if (downloadFile != null) {
				// Without a readable saved APK, the baseline is the version recorded when the last
				// download started, or 0 if none was recorded.
				int version = getPrefInt("version");
				File existFile = new File(downloadFile.fileSavePath,
						downloadFile.fileName + ".apk");
				if (existFile.exists()) {
					PackageManager pm = getPackageManager();
					PackageInfo packageInfo = pm.getPackageArchiveInfo(
							existFile.getAbsolutePath(),
							PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						version = packageInfo.versionCode;
					}
					Log.d(getClass().getSimpleName(), "versionCode: " + version);
				}
				// Example: nothing recorded, no file, request 25. 25 > 0 starts a download and
				// records 25. The same request again with the file still missing falls to the last
				// branch and downloads again; with a saved APK of version 25 it installs unless
				// isDownloading is set. A request lower than the baseline does nothing.
				if (downloadFile.versionCode > version) {
					if (existFile.exists()) {
						// A saved older APK is removed before its replacement is fetched.
						existFile.delete();
					}
					new DownloadApkTask(this)
							.execute(new DownloadFile[] { downloadFile });
					putPrefInt("version", downloadFile.versionCode);
				} else if (downloadFile.versionCode == version
						&& existFile.exists()) {
					if (!getPrefBoolean("isDownloading")) {
						installApk(downloadFile);
					}
				} else if (downloadFile.versionCode == version) {
					new DownloadApkTask(this).execute(downloadFile);
				}
			}
		}
	}

	/**
	 * All update state lives in the private "apk_update" preferences; commit writes synchronously,
	 * and missing keys read as 0 or false.
	 */
	private void putPrefInt(String key, int value) {
		getSharedPreferences("apk_update", Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}

	public void putPrefBoolean(String key, boolean value) {
		getSharedPreferences("apk_update", Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	public boolean getPrefBoolean(String key) {
		return getSharedPreferences("apk_update", Context.MODE_PRIVATE)
				.getBoolean(key, false);
	}

	private int getPrefInt(String key) {
		return getSharedPreferences("apk_update", Context.MODE_PRIVATE).getInt(
				key, 0);
	}

	/**
	 * 显示下载通知栏
	 */
	@SuppressWarnings("deprecation")
	public void showDownloadProgress() {
		String fileUrl = downloadFile.fileUrl;
		builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(downloadFile.fileName);
		builder.setAutoCancel(false);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.icon);
		Log.d("UpdateService", "fileUrl" + fileUrl);
		// Determinate progress bar out of 100, starting at 0 with matching text.
		builder.setProgress(100, 0, false);
		builder.setContentText("0%");
		builder.setTicker("示例应用开始下载");
		notification = builder.getNotification();
		// 为notification 设置意图
		pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
		notification.contentIntent = pendingIntent;
		// Marked ongoing so the user cannot swipe it away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(111, notification);
	}

	@SuppressWarnings("deprecation")
	public void showDownloadFailed() {
		builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle(downloadFile.fileName)
				.setContentText(downloadFile.fileName + "下载失败,点击重新下载")
				.setWhen(System.currentTimeMillis());
		// Tapping the failure notice restarts this service with the same DownloadFile, which goes
		// back through handleIntent.
		Intent intent = new Intent(this, UpdateService.class);
		intent.putExtra("df", downloadFile);
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		notification = builder.getNotification();
		notification.contentIntent = pi;
		notificationManager.notify(111, notification);
	}

	@SuppressWarnings("deprecation")
	public void showInstallNotification(DownloadFile downloadFile) {
		// If the archive fails the check, nothing is posted and whatever notification id 111
		// showed stays in place.
		if (!isOwnPackageArchive(new File(downloadFile.fileSavePath
				+ downloadFile.fileName + ".apk"))) {
			return;
		}

		// The title comes from the downloadFile field, the path from the parameter.
		builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle(this.downloadFile.fileName + "下载完成")
				.setContentText("触摸即可安装").setWhen(System.currentTimeMillis());
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(
				Uri.parse("file://" + downloadFile.fileSavePath
						+ downloadFile.fileName + ".apk"),
				"application/vnd.android.package-archive");
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent
				.getActivity(this, 0, installIntent, 0);
		notification = builder.getNotification();
		notification.contentIntent = pi;
		// Removed when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(111, notification);
	}

	public void installApk(DownloadFile downloadFile) {
		if (!isOwnPackageArchive(new File(downloadFile.fileSavePath
				+ downloadFile.fileName + ".apk"))) {
			return;
		}
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(
				Uri.parse("file://" + downloadFile.fileSavePath
						+ downloadFile.fileName + ".apk"),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed because the installer is started from a service rather than an
		// activity.
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(installIntent);
	}

	/**
	 * Returns false when the file is missing, cannot be parsed, has no signatures or names another
	 * package. Otherwise it returns true only when this app's installed signatures equal the
	 * archive's, element by element in order.
	 */
	private boolean isOwnPackageArchive(File apk) {
		if (!apk.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return ownInfo.signatures != null
					&& Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Serializable so it travels as the "df" extra, including inside the retry PendingIntent.
	 */
	public static class DownloadFile implements Serializable {

	    private static final long serialVersionUID = 1L;
	    public int versionCode;
	    public String fileName;
	    public String fileSavePath;
	    public String fileUrl;
	}
}
