/*
 * Form panel whose content is built by calling initComponents on the outer generic form panel it
 * was created with.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.UiException;

class RefreshTask2 extends AbstractFormPanel {

	final com.quarelia.dm._legacy.AbstractFormPanel<?, ?, ?> outer;

	RefreshTask2(com.quarelia.dm._legacy.AbstractFormPanel<?, ?, ?> outer, Callback4 callback) {
		super(callback);
		this.outer = outer;
	}

	@Override
	protected void initContent() throws UiException {
		outer.initComponents();
	}
}
