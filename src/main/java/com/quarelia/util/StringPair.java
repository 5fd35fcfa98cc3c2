/*
 * Holds two strings and gives as its timestamp a size computed from their object graphs, not a
 * clock reading.
 */
package com.quarelia.util;

class StringPair implements TimeSource
{
	private final String first;
	private final String second;

	StringPair(String first, String second)
	{
		this.first = first;
		this.second = second;
	}

	@Override
	public long getTimestamp()
	{
		return ObjectSizer.objectSize(ObjectSizer.graphSize(first), ObjectSizer.graphSize(second));
	}

	final boolean matches()
	{
		return StringMatch.matches(first, second);
	}
}
