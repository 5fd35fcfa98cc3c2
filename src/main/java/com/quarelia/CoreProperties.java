package com.quarelia;

public class CoreProperties
{
	/** The filter of a view's panel (its changes make the view filter again). */
	public static final NodeProperty filter = new NodeProperty("filter", null, 0);
}
