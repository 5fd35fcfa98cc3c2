/*
 * Adds change selectors on top of the base handler's requirements, one taken from the standard
 * view's primary store and one each from the label, colour, node and scale settings, so that a
 * change in any of them also reaches the owning view.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.HandlerBase;
import com.quarelia.SelectorSet;

class DisplaySettingsListener extends HandlerBase<Boolean> {

	@Override
	public void addRequirements(ChangeEvent2 delta, SelectorSet selectors) {
		super.addRequirements(delta, selectors);
		
		// Update owning view when things change.
		delta.add(selectors.copyWithSource(StandardView.viewDescriptor.primaryStore));
		delta.add(selectors.copyWithSource(PROTOCOL_PLAIN.LABEL_SETTINGS));
		delta.add(selectors.copyWithSource(PROTOCOL_PLAIN.COLOUR_SETTINGS));
		delta.add(selectors.copyWithSource(PROTOCOL_PLAIN.NODE_SETTINGS));
		delta.add(selectors.copyWithSource(PROTOCOL_PLAIN.SCALE_SETTINGS));
	}
	
}
