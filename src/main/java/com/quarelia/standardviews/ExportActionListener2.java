/*
 * Whenever the action fires, switches the given HitResult to the STANDARD_SMALL_ALT panel layout;
 * the event's content is not used.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener2 implements ActionListener {
    ExportActionListener2(final HitResult signUp) {
        this.signUp = signUp;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.signUp.setLayout(PanelLayout.STANDARD_SMALL_ALT);
    }
    
    final HitResult signUp;
}
