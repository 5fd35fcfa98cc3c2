package com.quarelia;

/** Makes the toolbar buttons of a view's options popup (standardviews.ViewOptionsPanel's info button). */
public class ViewButtonFactory {

	/** The view the buttons are for. */
	final javax.swing.JComponent view;

	public ViewButtonFactory(javax.swing.JComponent view) {
		this.view = view;
	}

	/** @return a toolbar button with the given text. */
	public ToolButton createButton(String text) {
		return new ToolButton(text);
	}
}
