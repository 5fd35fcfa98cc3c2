package com.quarelia;

/**
 * A dropdown menu that its owner keeps until it is disposed, then clears (see {@link DropdownMenu#clearState()}):
 * the choices of an option with the owner's other items below them (IndexConverter.buildMenu).
 */
public class DisposableMenu extends DropdownMenu {

	public DisposableMenu(String label, WrapperPane settings) {
		super(label, settings);
	}
}
