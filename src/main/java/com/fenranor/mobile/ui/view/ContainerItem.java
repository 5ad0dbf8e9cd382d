package com.fenranor.mobile.ui.view;

/**
 * One entry of a menu grid: an icon, a title and a description.
 */
public class ContainerItem {

    private final int resID;
    private final String title;
    private final String description;

    public ContainerItem(int resID, String title, String description) {
        this.resID = resID;
        this.title = title;
        this.description = description;
    }

    public int getResID() {
        return resID;
    }

    public String getTitle() {
        return title;
    }
}
