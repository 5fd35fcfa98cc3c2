package com.quarelia;

/**
 * The view fields of a usage event, each under the internal name of the event's field that holds it (AnalyticsEvent).
 */
public enum ViewFields {
	VIEW_PRESET_ID("view_preset_id"),
	VIEW_OPTION_PATH("view_option_path");

	public final String internalName;

	ViewFields(String internalName) {
		this.internalName = internalName;
	}
}
