package com.quarelia;

/**
 * Holds what an action reports about its run ({@link #owner}); {@code T} names the kind of run it is made for.
 */
public class ItemHolder2<T> {

    static{
        if (getItems() == null){
            setItems(new String[3]);
        }
    }

    public ItemHolder2() {
    }

    public AbstractSettings owner;

    private static String[] items;

    public static void setItems(String[] items) {
        ItemHolder2.items = items;
    }

    public static String[] getItems() {
        return items;
    }

}
