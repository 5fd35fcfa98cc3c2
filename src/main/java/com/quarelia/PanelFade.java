/*
 * Fades a panel by handing alpha application, base alpha and fade factor to its PanelOwner. The
 * fade is active only while the owner's panel is showing and the owner's mode is 1.
 */
package com.quarelia;

import javax.swing.JComponent;

class PanelFade extends ComponentFade {
	final PanelOwner owner;

	PanelFade(PanelOwner owner, JComponent component, DataTable2 stateHolder) {
		super(component, stateHolder);
		this.owner = owner;
	}

	@Override
    protected void applyAlpha(float alpha) {
		this.owner.applyAlpha(alpha);
    }
	
	@Override
    protected boolean isActive() {
		if (!this.owner.panel.isShowing()) return false;
		return this.owner.mode == 1;
    }
	
	@Override
    protected float computeAlpha(Appearance appearance) {
		return this.owner.computeAlpha(appearance);
    }
	
	@Override
	protected float getFadeFactor() {
		return owner.getFadeFactor();
	}
}
