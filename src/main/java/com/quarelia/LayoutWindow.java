/*
 * A pane serving a ComponentWindow: doLayout stretches the owner's current component over the
 * whole pane, then calls owner.setup. Its preferred size follows that component, or is zero when
 * there is none.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Window;

class LayoutWindow extends FadeLayerPane {

	final ComponentWindow owner;
	
	LayoutWindow(final ComponentWindow owner, final Window window) {
		super(window);
		this.owner = owner;
	}

	@Override
	public void doLayout() {
		super.doLayout();

		if (this.owner.currentComponent != null) {
			final Dimension size = this.getSize();
			this.owner.currentComponent.setBounds(0, 0,
					size.width, size.height);
		}
		
		this.owner.setup(this);
	} // doLayout

	@Override
	public Dimension getPreferredSize() {
		if (this.owner.currentComponent != null) {
			return this.owner.currentComponent.getPreferredSize();
		} else {
			return new Dimension(0, 0);
		}
	}
	
}
