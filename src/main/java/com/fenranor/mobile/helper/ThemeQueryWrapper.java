/*
 * Loads theme definitions from a JSON asset and copies into the database any theme whose id is not
 * stored yet. Static lookups then delegate to a shared ThemeQueryHelper. getThemes parses the
 * asset once per process and caches the parsed object in a static field. For each theme it reads
 * the id, name, background image and eight colour strings, and saves a CHHTheme only when that id
 * is absent from the stored ids, so calling it again adds no duplicates.
 */
package com.fenranor.mobile.helper;

import android.content.Context;

import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.core.database.ThemeQueryHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeQueryWrapper {

    /**
     * The asset is expected to be an object whose "themes" array holds entries with id, name, an
     * "images" object with "background", and a "colors" object with the tint and accent keys
     * below.
     */
    private static final String INPUT_FILE = "themes.txt";
    private static final String TAG_THEME = "themes";
    private static final String TAG_THEME_ID = "id";
    private static final String TAG_THEME_NAME = "name";
    private static final String TAG_THEME_IMAGES = "images";
    private static final String TAG_PATTERN_IMAGE = "background";
    private static final String TAG_THEME_COLORS = "colors";
    private static final String TAG_TINT_COLOR = "tint";
    private static final String TAG_MEDIUM_TINT_COLOR = "tint_medium";
    private static final String TAG_LIGHT_TINT_COLOR = "tint_light";
    private static final String TAG_ULTRA_LIGHT_TINT_COLOR = "tint_ultralight";
    private static final String TAG_COMPLEMENTARY_COLOR = "tint_complementary";
    private static final String TAG_ACCENT_COLOR = "accent";
    private static final String TAG_MEDIUM_ACCENT_COLOR = "accent_medium";
    private static final String TAG_LIGHT_ACCENT_COLOR = "accent_light";

    /**
     * Null until the first getThemes call. If reading or parsing failed, the empty object returned
     * by openJsonMenu is cached instead, and later calls reuse it without rereading the asset.
     */
    private static JSONObject themeInputFile = null;

    private static ThemeQueryHelper helper;

    /**
     * Every public member is static, and getHelper creates the helper on demand, so no instance is
     * needed to use this class.
     */
    private ThemeQueryWrapper(){
        helper = new ThemeQueryHelper();
    }

    /**
     * Reads the whole asset into a string line by line, then parses it. An IO or JSON error is
     * printed and an empty JSONObject is returned instead of throwing.
     */
    public static JSONObject openJsonMenu(Context context){
        JSONObject obj = new JSONObject();
        try {
            InputStream is = context.getApplicationContext().getAssets().open(INPUT_FILE);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

            StringBuilder sb = new StringBuilder();
            String line = null;
            while((line = bf.readLine())!=null){
                // readLine strips line terminators, so a newline is appended to keep the lines
                // apart; JSON treats it as whitespace.
                sb.append(line+"\n");
            }
            is.close();
            String json = sb.toString();
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Lazily creates the shared helper that all database calls in this class go through.
     */
    private static ThemeQueryHelper getHelper(){
        if(helper==null){
            helper = new ThemeQueryHelper();
        }
        return helper;
    }

    public static void getThemes(Context context){
        if(themeInputFile==null){
            themeInputFile = openJsonMenu(context.getApplicationContext());
        }
        try {
            // A missing "themes" key throws JSONException, which skips the whole loop and is
            // caught below.
            JSONArray themes = themeInputFile.getJSONArray(TAG_THEME);

            // looping through all themes
            for (int i = 0; i < themes.length(); i++) {

                JSONObject theme = themes.getJSONObject(i);

                // Any missing field throws and abandons this theme and all later ones. Themes
                // already saved earlier in the loop stay stored.
                int id = theme.getInt(TAG_THEME_ID);
                String name = theme.getString(TAG_THEME_NAME);

                JSONObject images = theme.getJSONObject(TAG_THEME_IMAGES);
                String backgroundPattern = images.getString(TAG_PATTERN_IMAGE);

                JSONObject colors = theme.getJSONObject(TAG_THEME_COLORS);
                String tintColor = colors.getString(TAG_TINT_COLOR);
                String tintMediumColor = colors.getString(TAG_MEDIUM_TINT_COLOR);
                String tintLightColor = colors.getString(TAG_LIGHT_TINT_COLOR);
                String tintUltraLightColor = colors.getString(TAG_ULTRA_LIGHT_TINT_COLOR);
                String tintComplementaryColor = colors.getString(TAG_COMPLEMENTARY_COLOR);
                String accentColor = colors.getString(TAG_ACCENT_COLOR);
                String accentMediumColor = colors.getString(TAG_MEDIUM_ACCENT_COLOR);
                String accentLightColor = colors.getString(TAG_LIGHT_ACCENT_COLOR);

                // Stored ids are queried again on each iteration, so a theme saved earlier in this
                // same loop counts. If the file lists id 3 twice, only the first entry is saved.
                if(!getHelper().getAllThemesIDAsList(context).contains(id)){

                    getHelper().saveTheme(context,
                            new CHHTheme(id, name, backgroundPattern, null,
                                    tintColor,
                                    tintMediumColor,
                                    tintLightColor,
                                    tintUltraLightColor,
                                    tintComplementaryColor, accentColor, accentMediumColor, accentLightColor));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These lookups pass straight to the helper and read only what is already in the database;
     * they do not parse the asset.
     */
    public static CHHTheme getDefaultTheme(Context context){
        return getHelper().getDefaultTheme(context);
    }

    public static CHHTheme getThemeForId(Context context, int id){
        return getHelper().getThemeForId(context, id);
    }

    public static List<CHHTheme> getAllThemesAsList(Context context){
        return getHelper().getAllThemesAsList(context);
    }

    public static void removeThemeByName(Context context, String name){
        getHelper().removeThemeByName(context, name);
    }
}
