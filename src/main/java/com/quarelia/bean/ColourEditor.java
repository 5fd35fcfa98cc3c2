package com.quarelia.bean;

/**
 * The editor of a colour field ({@link ColorEditor}, as BeanEditorPanel makes it), under the name that the beans
 * which switch it on and off use.
 */
public interface ColourEditor extends ValueEditor {

	/** Lets the user change the colour, or not. */
	void setColourEditable(boolean editable);
}
