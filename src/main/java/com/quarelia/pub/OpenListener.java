/*
 * Listener that hands its owner's document to Strings.show whenever an action event arrives; the
 * event itself is not read.
 */
package com.quarelia.pub;

import com.quarelia.Strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener implements ActionListener {

    final FileMenuContributor owner;

    OpenListener(FileMenuContributor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Strings.show(owner.document);
    }

}
