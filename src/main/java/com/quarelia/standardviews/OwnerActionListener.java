package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    final ValueListener owner;
    final FieldOption2 item;

    OwnerActionListener(ValueListener owner, FieldOption2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        owner.accept(item, null);
    }
}
