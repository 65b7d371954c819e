// Stand-in for the Sina Weibo SDK's WeiboParameters (not served by any registry): the named
// values of a Weibo request, in the order added; adding a name again replaces its value.
// utils.Utility.encodeUrl turns them into a form/query string.
package com.sina.weibo.sdk.auth;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class WeiboParameters {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}
