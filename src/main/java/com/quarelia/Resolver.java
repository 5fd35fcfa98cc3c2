package com.quarelia;

public interface Resolver
{

	ResolvedItem resolve (String string);

	/**
	 * Whether this resolver opens the sources that the filter selects (ResolverRegistry asks the registered
	 * resolvers in turn); one that opens no sources accepts none.
	 */
	default boolean accepts (NameFilter3 filter)
	{
		return false;
	}

	/**
	 * Opens the source as the type that the filter selects; null where this resolver opens no sources.
	 */
	default FieldValue resolve (Resource2 source, NameFilter3 filter)
	{
		return null;
	}

	/**
	 * Reads the tables that the source holds (for example the worksheets of a spreadsheet); a resolver that
	 * reads no several tables gives the one value it opens, or none.
	 */
	default java.util.List<FieldValue> read (java.awt.Component parent, Resource2 source, NameFilter3 filter) throws Exception
	{
		FieldValue value = resolve(source, filter);
		return value == null ? java.util.Collections.<FieldValue>emptyList() : java.util.Collections.singletonList(value);
	}

}
