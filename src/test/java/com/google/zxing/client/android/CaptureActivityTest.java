package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.norvevik.app.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Job 8: the home tile "capture" opens the scanner; a camera preview frame holding a QR code with
 * a URL is decoded and DecodeActivity shows that URL.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final String URL = "http://cw.example/shop?id=42";

    @Test
    public void urlQrInPreviewFrameOpensDecodeActivityWithTheUrl() throws Exception {
        // The home grid finds the tile's activity by its label among the TAG activities.
        CaptureActivity activity = null;
        ActivityController<CaptureActivity> controller = null;
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory("cn.norvevik.category.TAG");
        PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(query.setPackage("cn.norvevik.app"), 0)) {
            if ("capture".equals(info.loadLabel(pm))) {
                assertEquals(CaptureActivity.class.getName(), info.activityInfo.name);
                controller = Robolectric.buildActivity(CaptureActivity.class).setup();
                activity = controller.get();
            }
        }
        assertNotNull("no TAG activity labelled capture", activity);

        // The preview surface comes up: the camera opens and a frame is asked for.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.getCameraManager());

        // An NV21 preview frame: white, with the QR code's dark modules black in the Y plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(URL, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        int left = (size.width - qr.getWidth()) / 2;
        int top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);

        // The decode thread reports to the activity's handler on the main looper.
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing started after the frame", started);
        assertEquals(DecodeActivity.class.getName(), started.getComponent().getClassName());
        controller.pause();

        DecodeActivity decode = Robolectric.buildActivity(DecodeActivity.class, started).setup().get();
        assertEquals(URL, ((TextView) decode.findViewById(R.id.url)).getText().toString());
    }
}
