/*
 * StyledButton whose constructors each forward to the matching StyledButton constructor and then
 * call applyBlueStyle. Every instance is styled the same, whichever constructor builds it.
 */
package com.quarelia;

import javax.swing.Action;
import javax.swing.Icon;

import com.quarelia.util.Transformable;

public class PlainButton extends StyledButton {

	public PlainButton() {
		// The implicit super() runs before the style is applied here too.
		applyBlueStyle();
	}

	public PlainButton(Icon icon) {
		super(icon);
		applyBlueStyle();
	}

	public PlainButton(String text, Icon icon) {
		super(text, icon);
		applyBlueStyle();
	}

	public PlainButton(String text) {
		super(text);
		applyBlueStyle();
	}

	public PlainButton(String text, String iconFileName) {
		super(text, iconFileName);
		applyBlueStyle();
	}

	public PlainButton(String text, String iconFileName, boolean enabled, float scale) {
		super(text, iconFileName, enabled, scale);
		applyBlueStyle();
	}
	
	public PlainButton(String text, String iconFileName, boolean enabled, float scale, Transformable style) {
		super(text, iconFileName, enabled, scale, style);
		applyBlueStyle();
	}

	public PlainButton(Action action) {
		super(action);
		applyBlueStyle();
	}
}
