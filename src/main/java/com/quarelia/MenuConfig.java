package com.quarelia;

/** The configurations of the row popups that the views show (ResultsView offers its result sets' rows in one). */
public enum MenuConfig {
	DEFAULT;

	/** The description that the popup shows its rows under: the row popups' default one. */
	public String getPopupStyle() {
		return TranslatedText.DEFAULT_DESCRIPTION.getText();
	}
}
