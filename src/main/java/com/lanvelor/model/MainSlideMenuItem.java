/*
 * One side-menu entry: a drawable resource id, its label text and a menuType code, with the codes
 * 17 to 25 defined below.
 */
package com.lanvelor.model;

public class MainSlideMenuItem {

    private int iconDrawableId;
    private String menuTxt;
    private int menuType;

    /**
     * The codes are distinct but do not follow declaration order: ANIME is 24 while HISTORY and
     * FAVORITE are 22 and 23, so any range or ordering check must use the values, not the listing
     * order.
     */
    public static final int SEARCH = 17;
    public static final int RECOMMEND = 18;
    public static final int LATEST = 19;
    public static final int FILM = 20;
    public static final int SERIES = 21;
    public static final int ANIME = 24;
    public static final int HISTORY = 22;
    public static final int FAVORITE = 23;
    public static final int ABOUT_APP = 25;


    public MainSlideMenuItem(int iconDrawableId, String menuTxt, int menuType) {
        this.iconDrawableId = iconDrawableId;
        this.menuTxt = menuTxt;
        this.menuType = menuType;
    }

    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public String getMenuTxt() {
        return menuTxt;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setMenuTxt(String menuTxt) {
        this.menuTxt = menuTxt;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }
}
