/*
 * Shows every stored theme in a grid, marks the current one, and saves a newly picked theme off
 * the main thread. A pick arrives as a ThemeSelectedEvent on the bus. The handler updates the
 * adapter's selected id and starts SaveNewTheme, which posts a ThemeSavedEvent when it finishes.
 * That event redraws the grid and recolours the action bar and tint. The bus subscription and the
 * local receiver for downloaded themes are held only between onStart and onStop.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.ThemeSavedEvent;
import com.fenranor.mobile.bus.ThemeSelectedEvent;
import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.helper.ThemeQueryWrapper;
import com.fenranor.mobile.ui.adapter.ThemesGridAdapter;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.ThemeUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ThemesActivity extends BaseActivity {

    private static final String TAG = ThemesActivity.class.getName();

    @Bind(R.id.themes_grid)
    GridView themesGrid;

    CHHTheme selectedTheme;
    ThemesGridAdapter adapter;
    private List<CHHTheme> themes;

    /**
     * Redraws the grid when a local broadcast with action "themeDownloadedReceiver" arrives; it
     * only re-renders the adapter's existing list and does not reload it.
     */
    private BroadcastReceiver DownloadedThemeEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        // init must run after setContentView, because ButterKnife looks up themes_grid in the
        // layout that was just set.
        init();
        String titleText = getResources().getString(R.string.themes_title);
        setupToolbar(titleText, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(DownloadedThemeEventReceiver, new IntentFilter("themeDownloadedReceiver"));
        Bus.getInstance().register(this);
        // A save may have finished while stopped, so redraw the grid and bars with the stored theme.
        onThemeSavedEvent(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen("themes_screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(DownloadedThemeEventReceiver);
        Bus.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_show_in_anim, R.anim.activity_hide_out_anim);
    }

    private void init() {
        ButterKnife.bind(this);

        // The theme list is loaded once here, and the current theme's id is handed to the adapter
        // so that theme is drawn as selected.
        themes = ThemeQueryWrapper.getAllThemesAsList(this);
        selectedTheme = ThemeUtils.getCurrentTheme(this);

        adapter = new ThemesGridAdapter(this, themes);
        adapter.setSelectedThemeId(selectedTheme.getId());
        themesGrid.setAdapter(adapter);
    }

    @Subscribe
    public void onThemeSelectedEvent(ThemeSelectedEvent event) {
        CHHTheme theme = event.theme;
        // Null themes and re-picks of the already selected id are ignored, so tapping the current
        // theme starts no save.
        if(theme!=null && theme.getId()!=adapter.getSelectedThemeId()) {
            // This must be set before the task starts, because SaveNewTheme reads selectedTheme's
            // id on its background thread.
            selectedTheme = theme;
            adapter.setSelectedThemeId(theme.getId());
            new SaveNewTheme().execute(this);
        }
    }

    @Subscribe
    public void onThemeSavedEvent(ThemeSavedEvent event) {
        // The event is never read, which is what lets onStart call this with null.
        adapter.notifyDataSetChanged();
        //refresh the toolbar color
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CHHColorManager.obtainColor(this, 5)));
        getTintManager().updateTintColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache once this screen is destroyed.
        GlideManager.getInstance().clearMemory();
    }

    /**
     * Inner task: on a background thread it re-reads the selected theme from storage by its id and
     * saves it as the current theme. Then, on the main thread, it announces the save on the bus.
     */
    class SaveNewTheme extends AsyncTask<Activity, Void, Void> {
        @Override
        protected Void doInBackground(Activity ... activities) {
            Activity activity = activities[0];
            CHHTheme mTheme = ThemeQueryWrapper.getThemeForId(activity, selectedTheme.getId());
            ThemeUtils.saveTheme(activity, mTheme);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            Log.d("ThemesActivity", "OnPostExecute");
            // If the activity was stopped by this point, it is no longer registered and misses
            // this event; its onStart refresh covers that case.
            Bus.getInstance().post(new ThemeSavedEvent());
        }
    }
}
