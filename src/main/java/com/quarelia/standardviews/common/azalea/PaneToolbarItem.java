package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;

/**
 * An item of a view pane's toolbar: the button that stands for it, null while the item has none.
 */
public class PaneToolbarItem {

	private StyledButton button;

	public StyledButton getButton() {
		return button;
	}

	public void setButton(StyledButton button) {
		this.button = button;
	}
}
