package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.ui.view.ThemeView;

import java.util.List;

/**
 * Grid of the chat themes; the selected theme is shown as applied.
 */
public class ThemesGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<CHHTheme> themes;
    private int selectedThemeId;

    public ThemesGridAdapter(Context context, List<CHHTheme> themes) {
        this.context = context;
        this.themes = themes;
    }

    public int getSelectedThemeId() {
        return selectedThemeId;
    }

    public void setSelectedThemeId(int selectedThemeId) {
        this.selectedThemeId = selectedThemeId;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public CHHTheme getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return themes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeView themeView = convertView instanceof ThemeView ? (ThemeView) convertView : new ThemeView(context);
        CHHTheme theme = themes.get(position);
        themeView.setTheme(theme, theme.getId() == selectedThemeId);
        return themeView;
    }
}
