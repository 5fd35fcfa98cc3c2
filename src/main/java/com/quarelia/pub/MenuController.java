package com.quarelia.pub;

/**
 * The base of the menus of the main panel ({@link MenuContributor}) under the name by which some menus
 * extend it.
 */
public abstract class MenuController extends MenuContributor {
    protected MenuController(final MainPanel mainPanel) {
        super(mainPanel);
    }
}
