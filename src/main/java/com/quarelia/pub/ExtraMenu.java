package com.quarelia.pub;

import com.quarelia.WheelBlockingButton;

/**
 * The sub menu of further mode items of a view, shown in the mode menu after its theme and option menus.
 */
public class ExtraMenu extends WheelBlockingButton {

	/** The view whose mode menu shows this menu. */
	private final AppContext2 owner;

	public ExtraMenu(final AppContext2 owner) {
		super();
		this.owner = owner;
	}
}
