package com.quarelia.bean;

/**
 * Edits a bean that is the value of a field of another bean: an {@link ObjectPicker} over the classes that the
 * field takes.
 */
public class NestedBeanEditor extends ObjectPicker
{
	public NestedBeanEditor (boolean showClearButton, boolean showLabel, Class[] classes) {
		super(showClearButton, showLabel, classes);
	}
}
