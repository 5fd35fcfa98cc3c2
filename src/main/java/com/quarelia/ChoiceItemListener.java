/*
 * Links one radio button in a ChoiceGroupPanel to the value it stands for: selecting the button
 * reports that value to the group and records it as the group's selection.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ChoiceItemListener implements ItemListener {

    final ChoiceGroupPanel target;
    final FontAwareRadioButton checkBox;
    final Object value;
    
    ChoiceItemListener(ChoiceGroupPanel target, FontAwareRadioButton b, Object value) {
        this.target = target;
        this.checkBox = b;
        this.value = value;
    }
    
    @Override
    public void itemStateChanged(ItemEvent e) {
        // On deselection, the group's value is cleared only while target.suppressEvents is set;
        // otherwise nothing happens.
        if (!this.checkBox.isSelected()) {
            if (this.target.suppressEvents) {
                this.target.setSelectedValue((Object) null);
            }
            return;
        }
        this.target.onValueSelected(this.value);
        this.target.setSelectedValue(this.value);
    }
    
}
