package com.quarelia;

import javax.swing.JPopupMenu;

/** The owner of a popup menu: builds the menu's content and follows the menu as it is shown and hidden. */
public interface MenuCallbacks {

    /** Builds the content of the menu, once, before it is first shown. */
    void attachToMenu(JPopupMenu menu);

    /** Brings the menu's content up to date while the menu exists. */
    void refreshIfShown();

    void onAttach();

    void onDetach();

    void onOpen();

    void onClose();

    /** The button's own command, run when the button is performed (CommandButton.perform); none by default: its menu is all it offers. */
    default void invoke() {
    }
}
