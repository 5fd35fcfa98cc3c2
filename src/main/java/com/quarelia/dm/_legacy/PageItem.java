package com.quarelia.dm._legacy;

/**
 * A page of a document that the user can pick from a list: its index in the document and its title.
 */
public class PageItem {

    public final int index;
    public final String name;

    public PageItem(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
