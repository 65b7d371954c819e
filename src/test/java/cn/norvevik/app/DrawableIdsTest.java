package cn.norvevik.app;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** The emoticon grid reads DrawableIds by reflection, so aapt's R.drawable must keep its numbers. */
public class DrawableIdsTest {

    @Test
    public void everyDrawableIdIsTheGeneratedOne() throws Exception {
        for (Field f : DrawableIds.class.getFields()) {
            // getField throws NoSuchFieldException when R.drawable lacks the name
            assertEquals(f.getName(), f.getInt(null), R.drawable.class.getField(f.getName()).getInt(null));
        }
    }
}
