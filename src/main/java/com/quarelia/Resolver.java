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

}
