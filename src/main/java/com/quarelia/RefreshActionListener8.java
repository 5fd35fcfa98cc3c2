/*
 * Any action event makes the held ButtonBarPanel refresh its view; the event's contents are
 * ignored.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener8 implements ActionListener {
    final ButtonBarPanel presenter;

    RefreshActionListener8(ButtonBarPanel bbpanel) {
        presenter = bbpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        presenter.refreshView();
    }
}
