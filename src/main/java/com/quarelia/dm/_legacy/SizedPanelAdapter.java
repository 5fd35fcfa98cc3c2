package com.quarelia.dm._legacy;

import com.quarelia.EntryEditor;
import com.quarelia.EntryValue;
import com.quarelia.TextView;

import java.awt.Dimension;

class SizedPanelAdapter extends ValueFieldPanel<EntryValue, EntryEditor> {
	final BrowseFieldPanel owner;

	SizedPanelAdapter(final BrowseFieldPanel owner, final TextView textView, final Bits interval) {
		super(textView, interval);
		this.owner = owner;
	}

	@Override
	public void onEdited() {
		owner.updateState();
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferredSize = super.getPreferredSize();
		
		//at least as tall as the Browse button
		preferredSize.height = Math.max(preferredSize.height, owner.browseButton.getPreferredSize().height);
		
		return preferredSize;
	}
}
