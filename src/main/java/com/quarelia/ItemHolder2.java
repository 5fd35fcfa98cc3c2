package com.quarelia;

public class ItemHolder2 {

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
