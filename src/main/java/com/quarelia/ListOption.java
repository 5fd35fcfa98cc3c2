package com.quarelia;

/**
 * A string list option; subclasses choose how items are stored and returned.
 */
public abstract class ListOption extends Descriptor {

    public ListOption() {
    }

    public ListOption(String name) {
        super(name);
    }

    public abstract String[] getItems();

    public abstract void addItem(String value);

    public abstract int getItemCount();
}
