/*
 * Runs the scan screen's life cycle. Once the preview surface exists, the camera is opened, a
 * decode thread started and one frame requested; each decode_failed reply asks for the next frame,
 * and decode_succeeded opens DecodeActivity with the text and format. hasSurface tells onResume
 * whether to start at once or wait for surfaceCreated, and onPause stops the thread and releases
 * the camera.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.norvevik.app.R;

import com.google.zxing.Result;

import java.io.IOException;

/**
 * The scanner (home tile "capture"): shows the camera preview and decodes its frames one by one on
 * a DecodeThread until a code is found, which DecodeActivity then shows.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Handler.Callback {

	private CameraManager cameraManager;
	private Handler handler;
	private DecodeThread decodeThread;
	private InactivityTimer inactivityTimer;
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		cameraManager = new CameraManager();
		handler = new Handler(this);
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// After a return from the background the surface may still exist, so surfaceCreated will
		// not fire again and the camera has to be started here.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
		inactivityTimer.start();
	}

	@Override
	protected void onPause() {
		if (decodeThread != null) {
			// The quit message goes to the decode thread's own handler; the join waits at most 500
			// ms, so a slow decode cannot hold up the UI thread for long.
			Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
			try {
				decodeThread.join(500L);
			} catch (InterruptedException e) {
				// continue
			}
			decodeThread = null;
		}
		// Results the thread has already queued are dropped, so a late success does not open
		// DecodeActivity after the screen has paused.
		handler.removeMessages(R.id.decode_succeeded);
		handler.removeMessages(R.id.decode_failed);
		cameraManager.closeDriver();
		inactivityTimer.stop();
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			cameraManager.openDriver(holder);
		} catch (IOException | RuntimeException e) {
			FinishOnDialogListener listener = new FinishOnDialogListener(this);
			new AlertDialog.Builder(this).setMessage("无法打开相机")
					.setPositiveButton(android.R.string.ok, listener)
					.setOnCancelListener(listener).show();
			return;
		}
		decodeThread = new DecodeThread(this);
		decodeThread.start();
		// The preview starts before the first frame request; each request hands over exactly one
		// frame, so the loop moves on only as results come back.
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	/** Receives DecodeHandler's decode_succeeded (obj: the Result) and decode_failed. */
	Handler getHandler() {
		return handler;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == R.id.decode_succeeded) {
			Result result = (Result) message.obj;
			Intent intent = new Intent(this, DecodeActivity.class);
			intent.putExtra("text", result.getText());
			intent.putExtra("format", result.getBarcodeFormat().name());
			startActivity(intent);
		} else if (message.what == R.id.decode_failed && decodeThread != null) {
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
