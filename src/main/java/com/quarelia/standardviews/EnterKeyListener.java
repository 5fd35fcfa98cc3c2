/*
 * Turns Enter in the edit bar's text field into a page action: the field's text is copied into the
 * action as the item name, and then the action is fired with the key event's source.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    EnterKeyListener(final EditBarPanel editBarPanel) {
        this.editBar = editBarPanel;
    }
    
    @Override
    public void keyPressed(final KeyEvent e) {
        // Key code 10 is KeyEvent.VK_ENTER; consuming the event afterwards marks the press as
        // handled for later listeners and for the component.
        if (e.getKeyCode() == 10) {
            this.editBar.pageAction.setItemName(this.editBar.textField.getText());
            this.editBar.pageAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
            e.consume();
        }
    }
    
    final EditBarPanel editBar;
}
