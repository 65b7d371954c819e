/*
 * Keeps two shared Gson instances: a default one, and one whose serialization skips fields named
 * keyvalue or rd.
 */
package cn.norvevik.cw.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    private final static Gson plainGson = new Gson();
    private final static Gson filteredGson = new GsonBuilder().addSerializationExclusionStrategy(new FieldExclusionStrategy()).create();

    public static Gson getPlainGson() {
        return plainGson;
    }

    public static Gson getFilteredGson() {
        return filteredGson;
    }
}
