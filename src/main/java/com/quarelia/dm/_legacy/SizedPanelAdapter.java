/*
 * Value field panel for mapping definitions that tells the owning XmlTransformPanel to update
 * visibility after each edit. It reports a preferred height no smaller than the owner's browse
 * button.
 */
package com.quarelia.dm._legacy;

import com.quarelia.MappingDefinition;
import com.quarelia.MappingOptions;

import java.awt.Component;
import java.awt.Dimension;

class SizedPanelAdapter extends ValueFieldPanel<MappingDefinition, MappingOptions> {
	final XmlTransformPanel owner;

	SizedPanelAdapter(final XmlTransformPanel owner, final Component textView, final MappingFormat interval) {
		super(textView, interval);
		this.owner = owner;
	}

	@Override
	public void onEdited() {
		owner.updateVisibility();
	}

	@Override
	public Dimension getPreferredSize() {
		// Only the height changes: a field 20 pixels tall beside a 26-pixel button reports 26,
		// with its width unchanged.
		final Dimension preferredSize = super.getPreferredSize();
		
		//at least as tall as the Browse button
		preferredSize.height = Math.max(preferredSize.height, owner.browseButton.getPreferredSize().height);
		
		return preferredSize;
	}
}
