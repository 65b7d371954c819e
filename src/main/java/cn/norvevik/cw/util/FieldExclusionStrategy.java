package cn.norvevik.cw.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class FieldExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // A field is skipped when f.getName() equals "keyvalue" or "rd".
        return f.getName().equals("keyvalue") || f.getName().equals("rd");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is excluded as a whole.
        return false;
    }
}
