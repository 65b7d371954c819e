/*
 * Builds a LoginRequest and takes its URL apart. The param value is URL-decoded, stripped of
 * whitespace and Base64url-decoded into JSON, whose fields must echo the constructor arguments.
 * The JSON must also carry a six-digit rd and a keyvalue derived from it.
 */
package cn.norvevik.cw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norvevik.cw.service.member.LoginRequest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void urlCarriesPathPayloadAndKeyOfItsRd() throws Exception {
        String url = new LoginRequest("13800000000", "pw", "uuid-1", 7).getUrl();
        String prefix = "http://api.example:9001/CW_APPInterfaceServer/member/login.do?param=";
        assertTrue(url, url.startsWith(prefix));

        String param = URLDecoder.decode(url.substring(prefix.length()), "UTF-8");
        // The URL-safe Base64 decoder rejects whitespace, so all of it is removed before decoding.
        String json = new String(Base64.getUrlDecoder().decode(param.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        JsonObject payload = new JsonParser().parse(json).getAsJsonObject();
        assertEquals("13800000000", payload.get("username").getAsString());
        assertEquals(7, payload.get("shop_id").getAsInt());

        String rd = payload.get("rd").getAsString();
        assertTrue(rd, rd.matches("\\d{6}"));
        // keyvalue must be the MD5 of rd without its first two digits, followed by the key; for
        // example, rd 123456 hashes "3456" plus the key.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((rd.substring(2) + "YOUR_SECRET_KEY").getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, so a digest that starts with zero bytes still gives 32
        // lowercase hex digits to compare.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), payload.get("keyvalue").getAsString());
    }
}
