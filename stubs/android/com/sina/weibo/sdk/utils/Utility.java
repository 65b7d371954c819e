// Stand-in for the Sina Weibo SDK's Utility (not served by any registry): URL/form encoding of
// WeiboParameters.
package com.sina.weibo.sdk.utils;

import com.sina.weibo.sdk.auth.WeiboParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utility {

    private Utility() {
    }

    /** "name=value&...", names and values URL-encoded as UTF-8; names without a value left out. */
    public static String encodeUrl(WeiboParameters params) {
        StringBuilder out = new StringBuilder();
        try {
            for (String key : params.keySet()) {
                String value = params.getValue(key);
                if (value != null) {
                    if (out.length() > 0) {
                        out.append('&');
                    }
                    out.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
