package com.quarelia;

/**
 * The run state that the colour field's check reads (HexColourField.parseText): set (1) from the start,
 * so that the check runs through every character of the typed text.
 */
public class IconProvider {

    private static int id = 1;

    public static int getId() {
        return id;
    }

    public static void setId(int value) {
        id = value;
    }
}
