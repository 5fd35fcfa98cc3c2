package com.quarelia;

/**
 * The resolver that {@link ResolverRegistry} falls back to when no registered resolver accepts a filter: it opens
 * the source as a file data source, which reads it by its extension (or by the extension that the registry records
 * on it) through the file types' loaders.
 */
public class DefaultResolver implements Resolver
{

	/**
	 * The fallback opens sources; it names no items.
	 */
	@Override
	public ResolvedItem resolve(String string)
	{
		return null;
	}

	/**
	 * A file data source over the source; a source with no resource yet (ResolverRegistry.resolveWithExtension)
	 * keeps it, so that the resource chosen for it later is the one read.
	 */
	@Override
	public FieldValue resolve(Resource2 source, NameFilter3 filter)
	{
		return new FileDataSource(source);
	}

}
