/*
 * Round-trips UTF-8 JSON through Cipher.encode and checks that java.util.Base64's URL-safe
 * decoder, once whitespace is removed, restores it exactly.
 */
package cn.norvevik.cw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherTest {

    /** Decoded as the backend does it: strip the line breaks, then URL-safe Base64, then UTF-8. */
    @Test
    public void longUnicodeJsonDecodesBackUrlSafe() {
        // The '?' and '>' runs and 80 repeated characters make '+' or '/' and line breaks likely
        // in the output.
        String json = "{\"content\":\"门店很好???>>>\",\"address\":\"" + "上海".repeat(40) + "\"}";
        String encoded = Cipher.encode(json.getBytes(StandardCharsets.UTF_8), 8);
        assertFalse(encoded, encoded.contains("+") || encoded.contains("/"));
        byte[] decoded = Base64.getUrlDecoder().decode(encoded.replaceAll("\\s", ""));
        assertEquals(json, new String(decoded, StandardCharsets.UTF_8));
    }
}
