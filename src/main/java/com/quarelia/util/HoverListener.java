/*
 * Keeps the owner's locked flag in step with the pointer: entering sets it, moving re-sets it if
 * it was cleared, and leaving clears it. Each change calls refreshLock.
 */
package com.quarelia.util;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class HoverListener extends MouseInputAdapter {
    
    final ComponentInputTool owner;
    
    HoverListener(ComponentInputTool owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        owner.locked = true;
        owner.refreshLock();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!owner.locked) {
            owner.locked = true;
            owner.refreshLock();
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        owner.locked = false;
        owner.refreshLock();
    }
}
