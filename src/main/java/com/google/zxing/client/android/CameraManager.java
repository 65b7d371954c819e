package com.google.zxing.client.android;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera for CaptureActivity, shows its preview on the surface and hands one preview
 * frame at a time to the decoder.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private Handler previewHandler;
	private int previewMessage;

	public void openDriver(SurfaceHolder holder) throws IOException {
		camera = Camera.open();
		camera.setPreviewDisplay(holder);
		// The preview is shown in portrait; DecodeHandler turns the frames the same way.
		camera.setDisplayOrientation(90);
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
	}

	public void startPreview() {
		camera.startPreview();
	}

	public void closeDriver() {
		previewHandler = null;
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * The next preview frame goes to the handler as message.what = message, obj = the NV21 data,
	 * arg1/arg2 = the frame's width/height.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Handler handler = previewHandler;
		if (handler != null) {
			previewHandler = null;
			handler.obtainMessage(previewMessage, previewWidth, previewHeight, data).sendToTarget();
		}
	}

	/** The luminance (Y) plane of the whole frame. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
