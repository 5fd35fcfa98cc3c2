/*
 * Action handler that passes the theme selected in the owner's combo box to SkinManager.deleteSkin
 * and reloads the owner's theme list only when that call returns true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener7 implements ActionListener {

    final ThemeChooserPanel owner;

    SelectionListener7(final ThemeChooserPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final NamedTheme selectedItem = (NamedTheme) this.owner.themeCombo
                .getSelectedItem();
        final boolean delete = SkinManager.deleteSkin(this.owner,
                selectedItem);
        if (!delete) {
            return;
        }
        this.owner.reloadThemes();
    }

}
