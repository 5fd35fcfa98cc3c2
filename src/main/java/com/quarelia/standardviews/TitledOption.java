/*
 * A radio menu item that also carries a title string and an integer level; the KIND constants name
 * the level values one to four.
 */
package com.quarelia.standardviews;

public class TitledOption extends com.quarelia.PageRadioMenuItem {
    public static final int KIND_FOUR = 4;
    public static final int KIND_ONE = 1;
    public static final int KIND_THREE = 3;
    public static final int KIND_TWO = 2;

    public TitledOption(String text, String title, int level) {
        super(text);
        this.level = level;
        this.title = title;
    }

    public int level;
    public String title;
}
