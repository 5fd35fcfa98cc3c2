package com.quarelia;

/**
 * The plain text button of a form row (an item panel's remove button, see {@link ItemPanel3}).
 */
public class ScoreLevel extends StyledButton {

	public ScoreLevel(String text) {
		super(text);
	}
}
