/*
 * Forwards every action event to QueryActions.includeQuery with the dialog and view target
 * captured at construction, ignoring the event's own details.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener3 implements ActionListener {
    final ActionTarget2 dialog;
    final ViewTarget context;
    final PopupTreeView owner;

    DialogActionListener3(final PopupTreeView owner, final ActionTarget2 dialog, final ViewTarget context) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        QueryActions.includeQuery(this.dialog, this.context);
    }
}
