package com.quarelia;

/** Where a details view shows its row navigator, as {@link NavigatorSettings#LOCATION} names it. */
public class NavigatorPlacement {

    /** Below the item (the default). */
    public static final int BOTTOM = 1;

    /** Above the item. */
    public static final int TOP = 2;

    /** Not shown. */
    public static final int NONE = 3;

    public static final String BOTTOM_NAME = "bottom";

    public static final String TOP_NAME = "top";

    public static final String NONE_NAME = "none";

    /** The placement that the name gives (without case); {@link #BOTTOM} where it names none. */
    public static int parse(String name) {
        if (TOP_NAME.equalsIgnoreCase(name)) {
            return TOP;
        }
        if (NONE_NAME.equalsIgnoreCase(name)) {
            return NONE;
        }
        return BOTTOM;
    }
}
