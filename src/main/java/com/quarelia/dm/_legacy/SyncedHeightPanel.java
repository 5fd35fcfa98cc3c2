/*
 * Panel whose preferred width comes from its layout but whose preferred height is the taller of
 * the owner's left and right components.
 */
package com.quarelia.dm._legacy;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SyncedHeightPanel extends JPanel {

	final EditorPanel owner;

	SyncedHeightPanel(EditorPanel owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = Math.max(this.owner.leftComponent.getPreferredSize().height,
				this.owner.rightComponent.getPreferredSize().height);
		return d;
	}
}
