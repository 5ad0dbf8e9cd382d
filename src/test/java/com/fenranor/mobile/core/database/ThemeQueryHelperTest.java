package com.fenranor.mobile.core.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.fenranor.mobile.core.bean.CHHTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeQueryHelperTest {

    private static CHHTheme theme(int id, String name) {
        return new CHHTheme(id, name, "pattern_00" + id, "cover" + id, "#101010", "#202020", "#303030",
                "#404040", "#505050", "#606060", "#707070", "#808080");
    }

    @Test
    public void savedThemesReadBackAndAnExistingIdKeepsItsRow() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeQueryHelper helper = new ThemeQueryHelper();
        helper.saveTheme(context, theme(5, "Blue"));
        helper.saveTheme(context, theme(7, "Green"));
        helper.saveTheme(context, theme(5, "Renamed"));

        assertEquals(Arrays.asList(5, 7), helper.getAllThemesIDAsList(context));
        CHHTheme first = helper.getDefaultTheme(context);
        assertEquals("Blue", first.getName());
        assertEquals("#606060", first.getAccentColor());
    }
}
