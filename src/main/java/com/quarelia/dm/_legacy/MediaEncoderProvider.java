/*
 * Builds the import spec panels for a selection format. Each createSpecs call returns a new array
 * holding one SelectionSourcePanel, and the context must be an ImportDialog for the cast to
 * succeed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SpecContext;
import com.quarelia.SpecFactory;
import com.quarelia.SpecPanel;
import com.quarelia.ImportDialog;

class MediaEncoderProvider extends SpecFactory<SpecContext, SpecPanel> {
	
	final SelectionFormat owner;
	
	MediaEncoderProvider(final SelectionFormat owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public SpecPanel[] createSpecs(final SpecContext context, final boolean server) {
		final SelectionSourcePanel widthSpec = new SelectionSourcePanel((ImportDialog) context, server);
		return new SpecPanel[] { widthSpec };
	}
}
