/*
 * Shows a single child whose preferred height is scaled by the owner's animator position, while
 * layout still gives the child its full preferred height. For example, position 0.5 with a child
 * 80 high asks for 40 but lays the child out 80 high.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Applies the scale factor to the height of the panel.
 */
class ScaledHeightPanel extends JComponent {
	final ExpandablePanel owner;

	ScaledHeightPanel(ExpandablePanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		// An empty panel asks for no space. Only the first child is ever measured or laid out.
		if (getComponentCount() == 0)
			return new Dimension( 0, 0 );

		Component child = getComponent( 0 );
		Dimension preferredSize = child.getPreferredSize();
		// The compound assignment truncates to int, so a height of 75 times 0.5 gives 37.
		preferredSize.height *= this.owner.animator.getPosition();
		return preferredSize;
	}

	@Override
	public void doLayout() {
		if (getComponentCount() == 0)
			return;

		final Component child = getComponent( 0 );
		final Dimension preferredSize = child.getPreferredSize();
		
		child.setBounds( 0, 0, getWidth(), preferredSize.height );
	}
}
