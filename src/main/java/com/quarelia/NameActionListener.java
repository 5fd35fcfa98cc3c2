/*
 * Action listener that, when fired, asks the handler to select the name held by the given view
 * target.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameActionListener implements ActionListener {
    
    final PopupTreeView outer;
    final ActionTarget2 handler;
    final ViewTarget item;
    
    NameActionListener(PopupTreeView outer, ActionTarget2 handler, ViewTarget item) {
        this.outer = outer;
        this.handler = handler;
        this.item = item;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event itself is ignored; the name is read from item each time the listener fires.
        handler .select(item.name);
    }
    
}
