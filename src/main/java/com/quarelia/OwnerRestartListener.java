package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerRestartListener implements ChangeListener {

    final TunnelControls owner;
    
    OwnerRestartListener(TunnelControls owner) {
        this.owner = owner;
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        owner.delayTimer.restart();
    }
}
