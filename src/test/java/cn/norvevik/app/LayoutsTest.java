/*
 * Looks up every layout id that R.layout declares by reflection and inflates each one into a
 * throwaway FrameLayout. It records each failure as the field name followed by the exception, then
 * asserts that the record is empty, so a single run reports every broken layout.
 */
package cn.norvevik.app;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** Every layout must inflate: a misspelt tag or a missing view class or resource fails here. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        StringBuilder failures = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            // a <merge> root (Android-PullToRefresh's headers) inflates only attached to its parent
            XmlResourceParser xml = context.getResources().getLayout(id);
            // Steps past the start-document event and anything else before the root element, so
            // getName returns the root tag.
            while (xml.next() != XmlPullParser.START_TAG) {
            }
            boolean merge = "merge".equals(xml.getName());
            try {
                // A merge root needs attachToRoot to be true; any other root is inflated detached,
                // with the FrameLayout only supplying layout params.
                inflater.inflate(id, new FrameLayout(context), merge);
            } catch (RuntimeException | LinkageError e) {
                failures.append(f.getName()).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", failures.toString());
    }
}
