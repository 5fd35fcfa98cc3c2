/*
 * Calls apply on the given HitResult each time the action fires, without looking at the event.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
    PanelActionListener(final HitResult signUp) {
        this.signUp = signUp;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.signUp.apply();
    }
    
    final HitResult signUp;
}
