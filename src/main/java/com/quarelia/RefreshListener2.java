/*
 * On any action event, refreshes the owning TextInputField's textHelper and ignores the event
 * itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {

    final TextInputField owner;

    RefreshListener2(TextInputField owner) {
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.textHelper.refresh(); 
    }
}
