/*
 * Refreshes a check box's icon on every Swing change event by forwarding each event to
 * ICheckBox.updateIcon.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxChangeListener implements ChangeListener {

    final ICheckBox checkBox;

    CheckBoxChangeListener(final ICheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        this.checkBox.updateIcon();
    }
}
