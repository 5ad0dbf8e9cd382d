/*
 * Maps a theme bean to and from one database row: setValues copies its id, name, pattern image,
 * cover and eight color strings into ContentValues under fixed column names, and readCursor reads
 * the same columns from the cursor's current row into a new bean. Both methods must use matching
 * column names, so renaming a column means changing both.
 */
package com.fenranor.mobile.core.database.cursor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenranor.mobile.core.bean.CHHTheme;

public class ThemeCursorHelper extends CursorHelper<CHHTheme> {

    @Override
    public ContentValues setValues(Context context, CHHTheme item) {
        // A new ContentValues on each call, so the result can go straight to an insert or update
        // without being shared between items.
        ContentValues cv = new ContentValues();

        cv.put("theme_id", item.getId());
        cv.put("theme_name", item.getName());
        cv.put("pattern_image", item.getPatternImage());
        cv.put("theme_cover", item.getCover());
        cv.put("tint_color", item.getTintColor());
        cv.put("medium_tint_color", item.getMediumTintColor());
        cv.put("light_tint_color", item.getLightTintColor());
        cv.put("ultra_light_tint_color", item.getUltraLightTintColor());
        cv.put("complementary_color", item.getComplementaryColor());
        cv.put("accent_color", item.getAccentColor());
        cv.put("medium_accent_color", item.getMediumAccentColor());
        cv.put("light_accent_color", item.getLightAccentColor());

        return cv;
    }

    @Override
    public CHHTheme readCursor(Context context, Cursor c) {
        // Reads only the row the cursor currently points at, and the caller moves the cursor.
        // Every listed column must be in the query's result, because getColumnIndex gives -1 for a
        // column that is not there.
        CHHTheme item = new CHHTheme();

        item.setId(c.getInt(c.getColumnIndex("theme_id")));
        item.setName(c.getString(c.getColumnIndex("theme_name")));
        item.setPatternImage(c.getString(c.getColumnIndex("pattern_image")));
        item.setCover(c.getString(c.getColumnIndex("theme_cover")));
        item.setTintColor(c.getString(c.getColumnIndex("tint_color")));
        item.setMediumTintColor(c.getString(c.getColumnIndex("medium_tint_color")));
        item.setLightTintColor(c.getString(c.getColumnIndex("light_tint_color")));
        item.setUltraLightTintColor(c.getString(c.getColumnIndex("ultra_light_tint_color")));
        item.setComplementaryColor(c.getString(c.getColumnIndex("complementary_color")));
        item.setAccentColor(c.getString(c.getColumnIndex("accent_color")));
        item.setMediumAccentColor(c.getString(c.getColumnIndex("medium_accent_color")));
        item.setLightAccentColor(c.getString(c.getColumnIndex("light_accent_color")));

        return item;
    }
}
