/*
 * Holds a label and a description with a value obtained from BeanUtils3.copyOf of the given view
 * type; all three fields are final.
 */
package com.quarelia.standardviews.common;

import com.quarelia.pub.AbstractAvailableViewType;

public class NamedValue {

	public final String label;
	public final String description;
	public final AbstractAvailableViewType value;

	NamedValue(String label, String description, AbstractAvailableViewType value) {
		this.label = label;
		this.description = description;
		this.value = com.quarelia.bean.BeanUtils3.copyOf(value);
	}
}
