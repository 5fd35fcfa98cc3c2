/*
 * Abstract query item whose value comes from a list of strings and can be set from a string.
 */
package com.quarelia;

public abstract class ListOption extends QueryItem {

    public ListOption() {
    }

    public ListOption(String name) {
        super(name);
    }

    public abstract void setFromString(String s);

    public abstract String[] getValues();

    public abstract int getIndex();
}
