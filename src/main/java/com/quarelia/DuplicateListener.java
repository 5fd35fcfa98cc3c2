/*
 * Forwards a button's action to the owning theme chooser panel, which duplicates its theme.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DuplicateListener implements ActionListener {
    final ThemeChooserPanel owner;

    DuplicateListener(ThemeChooserPanel father) {
        this.owner = father;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.duplicateTheme();
    }
}
