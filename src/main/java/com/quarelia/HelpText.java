package com.quarelia;

/**
 * The style of the help texts that help labels show as HTML (ComponentHelp.helpLabel).
 */
public final class HelpText {

	private HelpText() {
	}

	/**
	 * @return the CSS declarations of a help text: the label style that {@link HtmlSupport} gives
	 */
	public static String value() {
		return HtmlSupport.getStyle();
	}
}
