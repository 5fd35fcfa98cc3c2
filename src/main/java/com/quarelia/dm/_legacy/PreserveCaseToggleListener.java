/*
 * Menu listener that ties a check box to the owner's SourceBlock. Each action sets
 * preserveFieldNameCase to the opposite of the box's selection, then refreshes the owner's node.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/* package */ class PreserveCaseToggleListener implements ActionListener {

    final ConnectorNode owner;
    final JCheckBoxMenuItem checkBox;

    /* package */ PreserveCaseToggleListener(ConnectorNode aOwner,JCheckBoxMenuItem aCheckBox) {
        this.owner = aOwner;
        this.checkBox = aCheckBox;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        // Assumes the owner's block is a SourceBlock; any other type throws ClassCastException.
        SourceBlock cnv = (SourceBlock) this.owner.getBlock();
        cnv.preserveFieldNameCase = !this.checkBox.isSelected();
        this.owner.getNode().refresh();
	}
}
