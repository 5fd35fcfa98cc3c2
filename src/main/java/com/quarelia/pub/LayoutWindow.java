/*
 * Fade-layer pane that, after its normal layout pass, stretches the owner's background and overlay
 * components to cover its full current size.
 */
package com.quarelia.pub;

import com.quarelia.FadeLayerPane;

import java.awt.Window;

class LayoutWindow extends FadeLayerPane {
	final ActionContext owner;
	LayoutWindow(ActionContext owner, Window parent) {
		super(parent);
		this.owner = owner;
		}
	
	@Override
	public void doLayout() {
		super.doLayout();
		owner.background.setBounds(0, 0, getWidth(), getHeight());
		owner.overlay.setBounds(0, 0, getWidth(), getHeight());
	}

}
