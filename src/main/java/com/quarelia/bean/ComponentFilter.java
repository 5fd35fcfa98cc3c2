/*
 * Declares a single predicate deciding whether an AWT component is accepted.
 */
package com.quarelia.bean;

import java.awt.Component;

public interface ComponentFilter
{
	public boolean accepts(Component component);
}
