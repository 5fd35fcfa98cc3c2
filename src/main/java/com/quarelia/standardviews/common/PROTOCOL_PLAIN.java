package com.quarelia.standardviews.common;

import com.quarelia.Property;

/** The display settings of a standard view whose changes the view follows ({@link DisplaySettingsListener}). */
final class PROTOCOL_PLAIN {

	static final Property<Object> LABEL_SETTINGS = new Property<Object>("display.label_settings", null, 0);
	static final Property<Object> COLOUR_SETTINGS = new Property<Object>("display.colour_settings", null, 0);
	static final Property<Object> NODE_SETTINGS = new Property<Object>("display.node_settings", null, 0);
	static final Property<Object> SCALE_SETTINGS = new Property<Object>("display.scale_settings", null, 0);

	private PROTOCOL_PLAIN() {
	}
}
