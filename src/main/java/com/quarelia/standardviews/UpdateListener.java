/*
 * Asks EndpointsDialog.resolve for new endpoints based on the owner's button, context and current
 * value, and stores any result as both value and pending.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateListener implements ActionListener {
    final OptionPanel2 owner;

    UpdateListener(OptionPanel2 optionPanel2) {
        owner = optionPanel2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Endpoints alt = EndpointsDialog.resolve(owner.actionButton, owner.context, (Endpoints) owner.value);
        // A null result leaves both value and pending unchanged.
        if (alt == null)
            return;
        owner.value = alt;
        owner.pending = alt;
    }
}
