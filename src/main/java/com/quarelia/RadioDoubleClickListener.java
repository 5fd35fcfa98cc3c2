package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

/**
 * On a double click, selects the clicked radio button and passes its
 * component on to {@link DialogConstants#accept}.
 */
class RadioDoubleClickListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
            // select the clicked button
            JRadioButton btn = (JRadioButton) e.getSource();
            btn.setSelected(true);

            DialogConstants.accept(e.getComponent());
        }
    }
}
