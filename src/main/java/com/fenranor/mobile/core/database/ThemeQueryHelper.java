/*
 * Stores CHHTheme objects as rows of the themes table and reads them back. Every public method
 * first calls init, which fetches the shared DatabaseHelper and refreshes the readable and
 * writable handles kept in fields. Writes go through getContentValues. Reads query the twelve
 * theme columns and turn each row into a CHHTheme with ThemeCursorHelper.readCursor.
 */
package com.fenranor.mobile.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.core.database.cursor.ThemeCursorHelper;

import java.util.ArrayList;
import java.util.List;

public class ThemeQueryHelper {
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase dbReadable;
    private SQLiteDatabase dbWritable;
    /**
     * Each getContentValues call overwrites this field, so it holds only the last theme built.
     */
    private ContentValues mValues;
    private ThemeCursorHelper themeCursorHelper;

    /**
     * Must run before any database field is used. The handles come from the singleton helper, so
     * repeated calls reuse the same open database.
     */
    private void init(Context context) {
        mDbHelper = DatabaseHelper.getsInstance(context);
        themeCursorHelper = new ThemeCursorHelper();
        dbReadable = mDbHelper.getReadableDatabase();
        dbWritable = mDbHelper.getWritableDatabase();
    }

    /**
     * Keys match the column names in DatabaseHelper.createThemesTable. Renaming a column on one
     * side only makes insert reject the row or leaves that column null.
     */
    private ContentValues getContentValues(CHHTheme currentTheme){

        mValues  = new ContentValues();

        mValues.put("theme_id", currentTheme.getId());
        mValues.put("theme_name", currentTheme.getName());
        mValues.put("pattern_image", currentTheme.getPatternImage());
        mValues.put("theme_cover", currentTheme.getCover());

        mValues.put("tint_color", currentTheme.getTintColor());
        mValues.put("medium_tint_color", currentTheme.getMediumTintColor());
        mValues.put("light_tint_color", currentTheme.getLightTintColor());
        mValues.put("ultra_light_tint_color", currentTheme.getUltraLightTintColor());

        mValues.put("complementary_color", currentTheme.getComplementaryColor());

        mValues.put("accent_color", currentTheme.getAccentColor());
        mValues.put("medium_accent_color", currentTheme.getMediumAccentColor());
        mValues.put("light_accent_color", currentTheme.getLightAccentColor());

        return mValues;
    }
    
    /**
     * Lists all twelve theme columns so every cursor carries a full row for readCursor.
     */
    private String[] getProjectionQuery(){
        String [] mProjectionQuery  ={"theme_id",
                "theme_name",
                "pattern_image",
                "theme_cover",
                "tint_color",
                "medium_tint_color",
                "light_tint_color",
                "ultra_light_tint_color",
                "complementary_color",
                "accent_color",
                "medium_accent_color",
                "light_accent_color"
        };

        return mProjectionQuery;
    }

    public void saveTheme(Context context , CHHTheme currentTheme){
        init(context);
        // Because theme_id is a primary key, saving a theme whose id is already stored fails
        // inside insert, which then returns -1. The result is ignored, so the stored row stays
        // unchanged. The "theme_id" null-column hack never takes effect, since the values always
        // hold twelve entries.
        dbWritable.insert("themes", "theme_id",
                getContentValues(currentTheme));
    }

    public CHHTheme getDefaultTheme(Context context) {
        init(context);

        // The query has no selection or ordering, so the "default" theme is whichever row SQLite
        // returns first.
        Cursor cursor = dbReadable.query("themes", getProjectionQuery(),
                null, null , null, null, null) ;

        cursor.moveToFirst();
        CHHTheme themeItem = themeCursorHelper.readCursor(context, cursor);
        cursor.close();
        return themeItem;
    }


    public List<CHHTheme> getAllThemesAsList(Context context){
        List<CHHTheme> themes = new ArrayList<>();
        init(context);

        Cursor cursor = dbReadable.query("themes", getProjectionQuery(),
                null, null , null, null, null) ;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            themes.add(themeCursorHelper.readCursor(context, cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return themes;
    }

    public List<Integer> getAllThemesIDAsList(Context context){
        List<Integer> themes = new ArrayList<>();
        init(context);

        // Reads full rows and builds a whole CHHTheme only to keep its id.
        Cursor cursor = dbReadable.query("themes", getProjectionQuery(),
                null, null , null, null, null) ;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            themes.add(themeCursorHelper.readCursor(context, cursor).getId());
            cursor.moveToNext();
        }
        cursor.close();
        return themes;
    }


    public CHHTheme getThemeForId(Context context, int themeId){
        String [] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(themeId);
        init(context);

        // themeId is bound as text, for example "5" for 5. The INT affinity of theme_id converts
        // that text back to a number for the comparison.
        Cursor cursor = dbReadable.query("themes", getProjectionQuery(),
                "theme_id=?", whereArgs , null, null, null) ;

        cursor.moveToFirst();
        CHHTheme themeItem = themeCursorHelper.readCursor(context, cursor);
        cursor.close();
        return themeItem;
    }

    /**
     * This method will be used as helper to remove a theme from the table themes
     */

    public void removeThemeByName(Context context, String themeName){
        init(context);

        String[] selectionArgs = {themeName};
        // Matches by name, so every row with exactly that name is deleted, and nothing is deleted
        // when no row has it.
        dbWritable.delete("themes", "theme_name=?",
                selectionArgs);
    }
}
