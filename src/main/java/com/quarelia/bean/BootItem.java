package com.quarelia.bean;

/**
 * An entry of the boot table that the workspace keeps while the program starts.
 */
public class BootItem extends Bean<BootItem> {
    public BootItem() {
    }

    private static String[] items;

    public static String[] getItems() {
        return items;
    }
}
