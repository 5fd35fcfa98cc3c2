/*
 * Button listener that passes its stored action target to QueryActions.createQueryOrDefault on
 * each click; the event itself is ignored.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener5 implements ActionListener {
    
    final EditorPopupMenuPanel owner;
    final ActionTarget2 item;

    ButtonActionListener5(EditorPopupMenuPanel owner, ActionTarget2 item) {
        this.owner = owner;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        QueryActions.createQueryOrDefault(item);
    }

}
