/*
 * A RegionMask whose change handling, after the inherited onChanged finishes, also deactivates the
 * owning OverlayPanel2.
 */
package com.quarelia.pub;

import java.awt.Component;

class CloseAwareDialog extends RegionMask {
	final OverlayPanel2 owner;
	
	CloseAwareDialog(OverlayPanel2 owner, final Component content, final boolean w) {
		super(content, w);
		this.owner = owner;
	}
	
	@Override
	protected void onChanged() {
		super.onChanged();
		owner.setActive(false);
	}
}
