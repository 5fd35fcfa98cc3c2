/*
 * Forwards a menu action to the shared LayoutMode instance, passing the button's owner and the
 * command string fixed at construction.
 */
package com.quarelia.standardviews;

class NamedActionListener implements java.awt.event.ActionListener {
    final ThemeMenuButton owner;
    final String command;

    NamedActionListener(ThemeMenuButton themeMenuButton, String command) {
        owner = themeMenuButton;
        this.command = command;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
        com.quarelia.standardviews.common.LayoutMode.INSTANCE.dispatch(owner.owner, command);
    }
}
