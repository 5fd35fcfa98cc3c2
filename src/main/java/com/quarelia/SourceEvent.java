package com.quarelia;

import java.util.EventObject;

/**
 * The news that a source has changed, as a {@link Callback5} receives it: the event of that source.
 */
public class SourceEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public SourceEvent(Object source)
	{
		super(source);
	}
}
