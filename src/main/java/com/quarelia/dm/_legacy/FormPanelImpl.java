package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.LoadException;

/**
 * The form of a {@link RoutineEditorPanel}: when it is first shown it has the editor create the panels of its
 * routines ({@link RoutineEditorPanel#createWidgets()}), one group each.
 */
class FormPanelImpl extends AbstractFormPanel {

	final RoutineEditorPanel outer;

	FormPanelImpl(RoutineEditorPanel outer, Callback4 callback) {
		super(callback);
		this.outer = outer;
	}

	@Override
	protected void initContent() throws LoadException {
		outer.createWidgets();
	}
}
