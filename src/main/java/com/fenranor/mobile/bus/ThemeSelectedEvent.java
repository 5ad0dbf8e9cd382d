package com.fenranor.mobile.bus;

import com.fenranor.mobile.core.bean.CHHTheme;

public class ThemeSelectedEvent {
    public final CHHTheme theme;

    public ThemeSelectedEvent(CHHTheme theme) {
        this.theme = theme;
    }
}
