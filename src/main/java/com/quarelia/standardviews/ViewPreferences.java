package com.quarelia.standardviews;

import com.quarelia.Property;

/** The settings that a standard view keeps for each value source that it shows. */
final class ViewPreferences {

	/** The scale of a source's values: the name of the linear or the logarithmic scale; unset means the default. */
	static final Setting SCALE_TYPE = new Setting("standardviews.scale_type");

	private ViewPreferences() {
	}

	/** A text setting stored per context and value source; one that was never set reads as null. */
	static final class Setting extends Property<String> {

		Setting(String name) {
			super(name, null, 0);
		}

		String get(Object context, Object source) {
			return get(context, source, null);
		}
	}
}
