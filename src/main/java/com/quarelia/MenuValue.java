package com.quarelia;

/** A value that a menu of options edits (the items of the azalea field views): the views edit a copy of it. */
public interface MenuValue {

    /** A copy of the value, for the menu to edit. */
    Object copy();

    /** The text that describes the value in the menus and messages (the field views' items). */
    String describe();

    /**
     * The name of the icon that shows the value in a view's menus (the measure list's cascade toggle). A menu value
     * carries no icon of its own, so it names none.
     */
    default String getIcon(com.quarelia.standardviews.common.azalea.SharedView view, boolean large) {
        return null;
    }
}
