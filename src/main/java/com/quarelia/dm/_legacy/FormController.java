package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.PanelException;

/**
 * The pages of a {@link MongoDbSourcePanel}: the form builds them (its initLayout) into this panel's body, as
 * {@link CloseTask} does for a BaseTogglePanel.
 */
class FormController extends AbstractFormPanel {

	final MongoDbSourcePanel outer;

	FormController(MongoDbSourcePanel outer, Callback4 callback) {
		super(callback);
		this.outer = outer;
	}

	@Override
	protected void initContent() throws PanelException {
		outer.initLayout();
	}
}
