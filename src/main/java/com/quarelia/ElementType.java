package com.quarelia;

import com.quarelia.util.Messages;

/**
 * The elements of a report's device selection that stand for no field or variable of the
 * data: value cycling, which steps through the values of the selection in turn
 * ({@link DeviceSelection}). In saved settings an element is written as its reference,
 * in the bracketed form of a device's type name.
 */
public enum ElementType {

	VALUE_CYCLING("element.valueCycling");

	private final String titleKey;

	ElementType(final String titleKey) {
		this.titleKey = titleKey;
	}

	/** The reference that stands for the element in saved settings. */
	public String ref() {
		return "[" + name() + "]";
	}

	/** The title that the element is shown under. */
	public String title() {
		return Messages.get(titleKey);
	}
}
