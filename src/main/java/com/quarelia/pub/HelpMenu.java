package com.quarelia.pub;

import javax.swing.JMenu;

/**
 * The Help menu of the main panel: the help menu of {@link HelpMenuContributor} under the name by which the
 * main panel holds it.
 */
public class HelpMenu extends HelpMenuContributor {

    public HelpMenu(final MainPanel panel) {
        super(panel);
    }

    /**
     * Returns the Help menu.
     */
    public JMenu getHelpMenuBar() {
        return getMenu();
    }
}
