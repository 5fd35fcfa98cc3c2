/*
 * Exception that carries one boolean, fixed at construction and read through the public enabled
 * field.
 */
package com.quarelia.standardviews;

import com.quarelia.util.WrappedException;

public class FlaggedException extends WrappedException
{

    public final boolean enabled;
	
	public FlaggedException(boolean enabled)
	{
		this.enabled = enabled;
	}
}
