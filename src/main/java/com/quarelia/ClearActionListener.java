/*
 * Clears the filter field of a FilterPanel when an action fires, by setting the field's value to
 * null.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    final FilterPanel owner;
    
    ClearActionListener(FilterPanel owner){
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.getFilterField().setValue((String)null);
    }
}
