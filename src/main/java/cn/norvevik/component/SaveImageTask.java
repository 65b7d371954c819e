/*
 * Background thread that saves one bitmap to the system image store, titled with the current time
 * in milliseconds. It then broadcasts a media-mounted intent for the external storage directory.
 * Either way, the adapter posts the outcome through the given Handler.
 */
package cn.norvevik.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

class SaveImageTask extends Thread {

	final SaveImageListener callback;
	private final Bitmap bitmap;
	private final Handler handler;

	SaveImageTask(SaveImageListener callback, Bitmap bitmap, Handler handler) {
		this.callback = callback;
		this.bitmap = bitmap;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			MediaStore.Images.Media.insertImage(callback.adapter.controller.activity.getContentResolver(), bitmap,
					System.currentTimeMillis() + "", "ExampleApp");
			callback.adapter.controller.activity.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
			callback.adapter.postUiUpdate(true, handler);
		} catch (Exception e) {
			e.printStackTrace();
			callback.adapter.postUiUpdate(false, handler);
		}
	}
}
