package com.quarelia;

import java.awt.Component;

/**
 * For implementation by objects that wrap a {@link Component} whose visibility is controlled by the wrapping object
 */
public interface ComponentWrapper2 {

	/**
	 * Get the {@link Component} wrapped by this object
	 */
	public Component getComponent();

	/**
	 * Indicate whether the wrapped {@link Component} should be shown or not
	 * 
	 * @param show
	 */
	public void setExpanded(boolean show);
}
