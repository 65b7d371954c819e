package cn.norvevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordEncoderTest {

    /** The login screen refills the box with aesDecrypt of what the login stored with encode, on this install only. */
    @Test
    public void rememberedPasswordRoundTrips() {
        String stored = PasswordEncoder.encode("s3cret密码");
        assertFalse(stored.contains("s3cret"));
        assertEquals("s3cret密码", AesUtils.aesDecrypt(stored));

        // another install has a key of its own, and cannot read it
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("aes_key", android.content.Context.MODE_PRIVATE).edit().clear().commit();
        AesUtils.init(app);
        assertEquals("", AesUtils.aesDecrypt(stored));
    }
}
