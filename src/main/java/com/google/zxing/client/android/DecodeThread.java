package com.google.zxing.client.android;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames: DecodeHandler is made on it, so that it takes this
 * thread's Looper (its "quit" message ends the thread).
 */
final class DecodeThread extends HandlerThread {

	private final CaptureActivity activity;
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivity activity) {
		super("decode");
		this.activity = activity;
	}

	@Override
	protected void onLooperPrepared() {
		handler = new DecodeHandler(activity, null);
		ready.countDown();
	}

	Handler getHandler() {
		try {
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}
}
