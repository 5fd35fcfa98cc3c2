package com.quarelia.pub;

import javax.swing.JPopupMenu;

/**
 * A view that lets the user choose toolbar settings in a menu (the toolbar options menu): it fills the menu, collects
 * the choices made in it, and lets go of the model when done.
 */
public interface ProviderView {

    /** Fills the menu with the view's choices; the main toolbar's menu offers the main toolbar's own ones too. */
    void install(JPopupMenu popupMenu, boolean isMainToolbar);

    /** The settings that the choices in the menu make up. */
    ToolbarSettings collectSettings();

    /** Stops following the model. */
    void dispose();
}
