package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Owner2;
import com.quarelia.UiBuildException;

/**
 * The body of an {@link ExportOutputPanel}: the form that lays out its command file and e-mail sections, built by the
 * panel itself ({@link ExportOutputPanel#buildLayout()}).
 */
class OutputFormContainer extends AbstractFormPanel {

	final ExportOutputPanel outer;

	OutputFormContainer(final ExportOutputPanel outer, final Owner2 owner) {
		super(owner);
		this.outer = outer;
	}

	@Override
	protected void initContent() throws UiBuildException {
		outer.buildLayout();
	}
}
