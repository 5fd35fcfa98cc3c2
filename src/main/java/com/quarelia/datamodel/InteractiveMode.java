package com.quarelia.datamodel;

/**
 * How the assistant of a dashboard chat answers: a structured answer, or text only (EnumOrdinalMaps keeps the
 * ordinal map of its switch).
 */
public enum InteractiveMode {
	INTERACTIVE_STRUCTURED_ANSWER,
	INTERACTIVE_STRUCTURED_TEXT_ONLY
}
