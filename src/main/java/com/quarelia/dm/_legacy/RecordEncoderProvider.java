package com.quarelia.dm._legacy;

import com.quarelia.SpecContext;
import com.quarelia.SpecFactory;
import com.quarelia.SpecPanel;
import com.quarelia.ImportDialog;

/**
 * Builds the import spec panels for a fixed-width format. Each createSpecs call returns a new
 * array holding one FixedWidthPanel, and the context must be an ImportDialog for the cast to
 * succeed.
 */
class RecordEncoderProvider extends SpecFactory<SpecContext, SpecPanel> {
	
	final FixedWidthFormat owner;
	
	RecordEncoderProvider(final FixedWidthFormat owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public SpecPanel[] createSpecs(final SpecContext context, final boolean server) {
		final FixedWidthPanel widthSpec = new FixedWidthPanel((ImportDialog) context, server);
		return new SpecPanel[] { widthSpec };
	}
}
