package com.quarelia.bean;

import javax.swing.JComponent;

/**
 * A form editor of a bean-valued field: a {@link ValueEditor} that also checks its value, hands out the
 * component that edits it, and is told the property that it edits.
 */
public interface BeanValueEditor extends ValueEditor<Object>
{
	/**
	 * Whether the value may be applied; shows the reason to the user where it may not.
	 */
	public boolean isValueValid();

	public JComponent getEditorComponent();

	public void setEnabled(boolean enabled);

	public void setProperty(FieldBinding property);
}
