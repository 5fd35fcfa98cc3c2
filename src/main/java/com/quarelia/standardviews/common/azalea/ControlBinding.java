package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;

import javax.swing.JComponent;

/**
 * A settings control ({@link ControlBase}) as a view part: its toolbar and menu items, refreshed from the view settings.
 */
class ControlBinding extends ViewBase {

	private final ControlBase control;

	ControlBinding(ControlBase control) {
		this.control = control;
	}

	@Override
	public JComponent getComponent() {
		return control.getExtraAdapter();
	}

	@Override
	public StyledButton getMenuItem() {
		return control.getMenuAdapter();
	}

	@Override
	public boolean refresh(SharedView settings) {
		control.applyState(settings);
		return false;
	}

	@Override
	public boolean isAvailable(EditEvent context) {
		return control.isApplicable(context);
	}
}
