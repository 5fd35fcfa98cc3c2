package com.quarelia.pub;

import com.quarelia.BaseAction;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A part of the main panel that contributes a menu: the main panel builds, refreshes and updates its parts
 * together, and tells them when the session changes. A part reacts only to the calls it needs.
 */
public interface SubPanel {

    /**
     * Returns the menu of this part, or null when it has none.
     */
    default JMenu getMenu() {
        return createMenu();
    }

    /**
     * Creates the menu of this part, or returns null when it has none.
     */
    default JMenu createMenu() {
        return null;
    }

    /**
     * Builds the menu and registers its actions.
     */
    default void init() {
    }

    /**
     * Rebuilds the menu for the current state.
     */
    default void refresh() {
    }

    /**
     * Updates the enabled state of the menu's actions.
     */
    default void updateState() {
    }

    /**
     * Shows or hides the menu as the settings ask; null settings show it.
     */
    default void applySettings(final ToolbarSettings state) {
    }

    default void updateFor(final ToolbarSettings state) {
        applySettings(state);
    }

    /**
     * Tells this part that the current session changed.
     */
    default void onSessionChanged(final WorkspacePanel session) {
    }

    /**
     * Returns a menu item for an action.
     */
    static JMenuItem createMenuItem(final BaseAction action) {
        return new JMenuItem(action);
    }
}
