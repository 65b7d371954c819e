package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.jobs.Jobs;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The home tile "capture" opens the scanner; a camera preview frame holding a QR code with
 * a URL is decoded and DecodeActivity shows that URL.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final String URL = "http://cw.example/shop?id=42";

    @Test
    public void urlQrInPreviewFrameOpensDecodeActivityWithTheUrl() throws Exception {
        // The home grid finds the tile's activity by its label among the TAG activities.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory("cn.norvevik.category.TAG")
                .setPackage("cn.norvevik.app");
        String tileActivity = null;
        for (ResolveInfo info : pm.queryIntentActivities(query, 0)) {
            if ("capture".equals(info.loadLabel(pm))) {
                tileActivity = info.activityInfo.name;
            }
        }
        assertEquals(CaptureActivity.class.getName(), tileActivity);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();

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
        Jobs.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        controller.pause();
        DecodeActivity decode = Jobs.next(activity);
        assertEquals(URL, ((TextView) decode.findViewById(R.id.url)).getText().toString());
    }
}
