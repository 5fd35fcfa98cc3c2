/*
 * Forwards every Swing change event to the owning DecimalSliderField so that it refreshes its
 * text; the event itself is not read.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener {
    
    final DecimalSliderField owner;
    
    StateChangeForwarder(final DecimalSliderField vt) {
        super();
        owner = vt;
    }
    
    @Override
    public void stateChanged(final ChangeEvent ce) {
        owner.refreshText();
    }
}
