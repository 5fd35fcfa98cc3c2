/*
 * On a mouse press, if the owning AppPanel is not locked and AppPanel.canActivate allows it,
 * activates the panel and then moves keyboard focus to its input field.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MappingReport extends MouseAdapter {
    final AppPanel owner;
    
    MappingReport(AppPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        if (!this.owner.isLocked() && AppPanel.canActivate(this.owner)) {
            AppPanel.activate(this.owner);
            // Focus is requested only after activation, and only when activation was allowed.
            this.owner.inputField.requestFocus();
        }
    }
}
