/*
 * Holds one child row's title and extra text; base_title is stored by the constructor but no
 * getter exposes it.
 */
package com.zendavel.mallsapp.android.drawer.model;

public class ChildExpLv {
    private String title;
    private String otherInfo;
    private int base_title;

    public ChildExpLv(String title, int base_title,String otherInfo) {
        this.title = title;
        this.base_title = base_title;
        this.otherInfo = otherInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getOtherInfo() {
        return otherInfo;
    }
}
