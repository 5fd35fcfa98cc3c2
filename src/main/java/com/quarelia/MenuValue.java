package com.quarelia;

/** A value that a menu of options edits (the items of the azalea field views): the views edit a copy of it. */
public interface MenuValue {

    /** A copy of the value, for the menu to edit. */
    Object copy();

    /** The text that describes the value in the menus and messages (the field views' items). */
    String describe();
}
