package com.quarelia;

/**
 * Looks up a label for a string value.
 */
abstract class AbstractLookup {
	protected String label;

	/**
	 * Clears the label before a new lookup; subclasses store the label they find.
	 */
	void reset(String label,int searchIndex) {
		this.label = null;
	}

	final String getLabel() {
		return label;
	}
}
