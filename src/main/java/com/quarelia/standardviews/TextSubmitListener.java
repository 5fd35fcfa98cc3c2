/*
 * Submits the current text of the view's text field to the view, reading the text at the moment
 * the action fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextSubmitListener implements ActionListener {
    TextSubmitListener(final ViewContext2 view) {
        this.view = view;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.view.submit(this.view.textField.getText());
    }
    
    final ViewContext2 view;
}
