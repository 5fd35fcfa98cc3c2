/*
 * Wraps components with 2-pixel empty borders on a transparent panel, and asks the
 * RowListEditorPanel owner to refresh its rows after each add, removal or change of contents.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

class BorderedPanel extends WrapperPane {

	final RowListEditorPanel<?, ?> owner;

	BorderedPanel(RowListEditorPanel<?, ?> owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void addWrapper(ComponentWrapper w) {
		w.setBackground(Color.green);
		
		super.addWrapper(w);
		
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(2, 2, 2, 2));
		
		w.setBorder(new EmptyBorder(2, 2, 2, 2));
		
		owner.refreshRows();
	}
	
	@Override
	protected void onContentsChanged() {
		owner.refreshRows();
	}

	@Override
	public boolean removeComponent(JComponent c) {
		boolean wasRemoved = super.removeComponent(c);
		
		owner.refreshRows();
		
		revalidate();
		repaint();
		
		return wasRemoved;
	}
	
	@Override
	public Dimension getPreferredSize() {

		final Dimension d2 = super.getPreferredSize();

		// Example: a preferred size of 120 by 90 with an owner minimum width of 300 comes back as
		// 300 by 180.
		if (d2.width < owner.getMinWidth()) {
			d2.width = owner.getMinWidth();
		}
		if (d2.height < 180) {
			d2.height = 180;
		}

		return d2;
	}
}
