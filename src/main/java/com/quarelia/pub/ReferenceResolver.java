package com.quarelia.pub;

import com.quarelia.util.PrefixedHandler;

/**
 * A handler of the links of one prefix (see {@link PrefixedHandler}) that acts within a window's context: each link
 * names an entry (by number or name) that {@link #storeValue(String, String)} takes up in that context.
 */
public abstract class ReferenceResolver extends PrefixedHandler
{
	/** The context that the links are followed in. */
	protected final AppContext2 context;

	protected ReferenceResolver (AppContext2 context, String prefix)
	{
		super (prefix);
		this.context = context;
	}

	/** The link of the given prefix to the given entry. */
	public static String mk (String prefix, String value)
	{
		return joinEncoded (prefix, value);
	}

	/** The link of the given prefix to the given entry, shown under the given text. */
	public static String mkNamed (String prefix, String value, String text)
	{
		return buildEntry (prefix, value, text);
	}
}
