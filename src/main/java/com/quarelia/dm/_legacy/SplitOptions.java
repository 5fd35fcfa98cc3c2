package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Owner2;
import com.quarelia.UiBuildException;

/**
 * The body of an {@link ExportOptionsPanel}: the form that lays out its data, options and references sections,
 * built by the panel itself ({@link ExportOptionsPanel#buildLayout()}).
 */
class SplitOptions extends AbstractFormPanel {

	final ExportOptionsPanel outer;

	SplitOptions(final ExportOptionsPanel outer, final Owner2 owner) {
		super(owner);
		this.outer = outer;
	}

	@Override
	protected void initContent() throws UiBuildException {
		outer.buildLayout();
	}
}
