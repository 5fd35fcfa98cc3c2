package com.quarelia;

import javax.swing.JComponent;

/**
 * Interface which allows components to communicate their functionality.
 */
public interface ComponentAccess{
	/**
	 * Method which is used to validate a component.
	 * @param c the component which is to be validated.
	 * @return true if the component is valid, false if not.
	 */
	public boolean validate(JComponent c);
	
	/**
	 * Returns the component.
	 * @return the component
	 */
	public JComponent getComponent3();
	
	/**
	 * Is field editable.
	 */
	public boolean isEditable();

	/**
	 * Whether the pane should offer to reset this filter: a filter that is in use can be reset.
	 */
	public default boolean isResettable() {
		return isEditable();
	}
}
