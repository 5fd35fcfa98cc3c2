package com.quarelia.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows messages and errors to the user, and makes the links that their texts hold.
 */
public final class ErrorDialogs {

	private ErrorDialogs() {
	}

	/**
	 * Shows the message with the title over the component; without a display, writes it to the error stream.
	 */
	public static void showMessage(final Component parent, final String title, final String message) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title == null ? message : title + ": " + message);
			return;
		}
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Reports the error and shows the message with the title over the component.
	 */
	public static void showError(final Component parent, final String title, final String message, final Throwable error) {
		ErrorReporter2.report(message, error);
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title == null ? message : title + ": " + message);
			return;
		}
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Answers the address of the support pages of the program, which error messages point to.
	 */
	public static String getDefaultUrl() {
		return AppResources.getSupportUrl();
	}

	/**
	 * Answers the HTML of a link with the text to the address.
	 */
	public static String makeHyperlink(final String text, final String href) {
		return "<a href=\"" + TextUtil.escapeHtml(href) + "\">" + TextUtil.escapeHtml(text) + "</a>";
	}
}
