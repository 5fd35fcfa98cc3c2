/*
 * Builds one radio-button menu item with a label and a loaded icon, registers the owning
 * ZoomPopupMenu as both its item and action listener, and adds it to the owner's modeGroup.
 */
package com.quarelia.standardviews.common;

import com.quarelia.PageRadioMenuItem;
import com.quarelia.util.IconLoader;

import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

class RadioMenuEntry {
    final String      label;
    final String      iconName;
    final Icon        icon;
    final JRadioButtonMenuItem menuItem;

    final ZoomPopupMenu owner;

    RadioMenuEntry(final ZoomPopupMenu owner, String label, String iconName) {
        this.owner = owner;
        this.label = label;
        this.iconName = iconName;
        this.icon  = IconLoader.loadIcon(iconName);

        this.menuItem = new PageRadioMenuItem(label, icon);
        menuItem.addItemListener(owner);
        menuItem.addActionListener(owner);

        // The owner's modeGroup must already exist when an entry is constructed, or this line
        // throws NullPointerException.
        owner.modeGroup.add(menuItem);

    }

}
