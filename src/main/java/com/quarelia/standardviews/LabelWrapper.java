/*
 * Holds a single label string that is fixed at construction.
 */
package com.quarelia.standardviews;

class LabelWrapper {
	
	final String label;
	
	LabelWrapper(String label) {
		this.label = label;
	}
}
