package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/** The listener of the help menu's colour-items check box: keeps the box's state in its view (see {@link AppContext2#getFileState()}). */
class ReportConfig3 implements ActionListener {

    final FileMenuContributor owner;

    final JCheckBoxMenuItem item;

    ReportConfig3(FileMenuContributor owner, JCheckBoxMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.owner.setFileState(item.isSelected());
    }
}
