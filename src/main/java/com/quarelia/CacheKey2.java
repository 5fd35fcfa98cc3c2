/*
 * A value key built from a name, a TextFlowLayout and an optional copy of an options map, with
 * equals and hashCode agreeing on those three parts; the context is carried along but plays no
 * part in equality or hashing.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;
import java.util.HashMap;
import java.util.Map;

class CacheKey2
{
	final String name;
	final TextFlowLayout kind;
	final HashMap options;
	final AttributedStringCache context;

	public CacheKey2(AttributedStringCache context, String name, TextFlowLayout kind, Map options)
	{
		this.context = context;
		this.name = name;
		this.kind = kind;
		if (options == null)
		{
			this.options = null;
		} // if
		else
		{
			// The map is copied so that later changes to the caller's map cannot alter this key's
			// hash while it sits in a hash table.
			this.options = new HashMap(options);
		} // else
	} // CacheKey2()

	@Override
	public int hashCode()
	{
		int result = name.hashCode() * 3 + kind.hashCode();
		if (options != null)
		{
			result = result * 3 + options.hashCode();
		} // if

		return result;
	} // hashCode()

	@Override
	public boolean equals(Object obj)
	{
		CacheKey2 other;
		if (!(obj instanceof CacheKey2))
		{
			return false;
		} // if
		else
		{
			other = (CacheKey2) obj;
		} // else

		if (!other.name.equals(name))
		{
			return false;
		} // if

		if (!other.kind.equals(kind))
		{
			return false;
		} // if

		if (!ValueUtils.equalObjects(other.options, options))
		{
			return false;
		} // if

		return true;
	} // equals()

} // class CacheKey2
