/*
 * Action listener that opens the ResourceStore location dialog, passing the selection dialog it
 * holds as the owner.
 */
package com.quarelia.standardviews;

import com.quarelia.util.res.ResourceStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {

    final SelectionDialog owner;

    OpenActionListener(SelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ResourceStore.showLocationDialog(owner);
    }

}
