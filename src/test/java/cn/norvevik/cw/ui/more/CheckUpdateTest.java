package cn.norvevik.cw.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.jobs.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

/**
 * Job 51: More → "check" asks the backend (the stand-in offers promote_ver 2 over the installed 1);
 * the update dialog's "download" starts UpdateService with that version's DownloadFile.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    private Backend backend;

    @Before
    public void startBackend() {
        backend = Jobs.backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The tile (icon above title) whose title is the given text. */
    private static View tile(View view, String title) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 2 && group.getChildAt(1) instanceof TextView
                    && title.equals(((TextView) group.getChildAt(1)).getText().toString())) {
                return group.getChildAt(0);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = tile(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void downloadInTheUpdateDialogStartsUpdateService() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("more");
        shadowOf(Looper.getMainLooper()).idle();
        MoreFragment more = (MoreFragment) main.getSupportFragmentManager().findFragmentByTag("more");
        tile(more.getView(), "检查更新").performClick();

        Jobs.until(() -> ShadowDialog.getLatestDialog() instanceof MoreFragment.CWDialog);
        MoreFragment.CWDialog dialog = (MoreFragment.CWDialog) ShadowDialog.getLatestDialog();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedService() != null) {
            // the start-up's own services (location)
        }
        dialog.findViewById(R.id.positiveButton).performClick();

        Intent started = app.getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        UpdateService.DownloadFile file = (UpdateService.DownloadFile) started.getSerializableExtra("df");
        assertEquals(2, file.versionCode);
        assertEquals("http://download.example:9001/download/app.apk", file.fileUrl);
        assertTrue(file.fileSavePath.endsWith("/"));
        assertFalse(dialog.isShowing());
    }
}
