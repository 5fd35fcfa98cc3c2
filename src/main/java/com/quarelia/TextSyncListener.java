/*
 * On each change event, copies the owner panel's input text into its output field unless the owner
 * records that the date formats differ, with listeners switched off around the copy, and then
 * refreshes the owner's control states.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TextSyncListener implements ChangeListener
{
    final DateFormatPanel owner;
    
    TextSyncListener(final DateFormatPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void stateChanged(final ChangeEvent e) {
        if (!this.owner.dateFormatDiffers) {
            this.owner.setListenersEnabled(false);
            this.owner.outputField.setText(this.owner.inputField.getText());
            this.owner.setListenersEnabled(true);
        }
        this.owner.updateControlStates();
    }
}
