/*
 * Action listener that asks its host's controller to refresh on each event, without looking at the
 * event itself.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerActionListener implements ActionListener {

    final ActionHost owner;

    TriggerActionListener(final ActionHost owner) {
        super();
        this.owner = owner;
    }
    @Override
	public void actionPerformed(final ActionEvent e) {
        owner.getController().refresh();
    }
}
