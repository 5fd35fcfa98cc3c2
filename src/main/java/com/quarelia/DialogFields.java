package com.quarelia;

/**
 * The dialog fields of a usage event, each under the internal name of the event's field that holds it (AnalyticsEvent).
 */
public enum DialogFields {
	DIALOG_TYPE("dialog_type"),
	ACTION_NAME("action_type"),
	CONTEXT("context"),
	SECTION_OPTION_PATH("section_option_path");

	public final String internalName;

	DialogFields(String internalName) {
		this.internalName = internalName;
	}
}
