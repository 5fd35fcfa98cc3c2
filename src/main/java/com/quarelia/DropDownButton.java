package com.quarelia;

/**
 * The arrow half of a {@link DropDownComponent}: a button that shows the drop-down triangle and opens the
 * component's popup menu.
 */
class DropDownButton extends StyledButton {

	final DropDownComponent owner;

	DropDownButton(DropDownComponent owner, String text, String iconName, boolean auxVisible, float scale) {
		super(text, iconName, auxVisible, scale);
		this.owner = owner;
		setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
	}
}
