package com.fenranor.mobile.bus;

public class ThemeSavedEvent {
}
