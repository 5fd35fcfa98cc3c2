/*
 * On any item state change, shows the owner's icon colour button exactly when its icon colour
 * check box is selected, and hides it otherwise.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class VisibilityToggleListener implements ItemListener {

    final CommandEditPanel owner;

    VisibilityToggleListener(CommandEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.iconColorButton.setVisible(owner.iconColorCheck.isSelected());
    }

}
