/*
 * Decides whether a component, given its field value, is accepted.
 */
package com.quarelia;

import java.awt.Component;

public
interface ComponentFilter2
{
	public
	boolean accept (Component c, FieldValue data);
}
