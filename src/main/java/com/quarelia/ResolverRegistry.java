/*
 * Turns a source or location into a FieldValue by getting a NameFilter3 from ProductRegistry and
 * handing the source to the first registered Resolver that accepts that filter, or else to a
 * default resolver. It also maps a FileDataSource to a Node3 or an AbstractResourceHandler:
 * registered PlatformResolvers are tried first, then the file's extension is checked against the
 * ProductRegistry categories. All state is static and shared: the resolver list, the provider list
 * and the cache array. The cache starts null, and while it is non-null every lookup loop stops
 * after its first registered entry.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceUtils;

/**
 * Registry of {@link Resolver} and {@link PlatformResolver} instances used to open sources
 * selected by a {@link NameFilter3}.
 */
public class ResolverRegistry
{

	private static final Resolver defaultResolver = new DefaultResolver();
	/**
	 * Resolvers are consulted in registration order, so an earlier registration wins when several
	 * accept the same filter.
	 */
	private static final ArrayList<Resolver> resolvers = new ArrayList<Resolver>();
	private static ArrayList<PlatformResolver> providers = new ArrayList<PlatformResolver>();

	public static void registerResolver(Resolver resolver)
	{
		resolvers.add(resolver);
	}

	/**
	 * Returns the first registered resolver accepting the filter, or the default resolver.
	 */
	public static Resolver findResolver(NameFilter3 filter)
	{
		// The cache is read once per call, so a change made during the loop does not affect this
		// lookup.
		final Bean[] i = ResolverRegistry.getCache();
		if (filter != null)
		{
			// Only the first resolver is consulted once the cache is set.
			for (Resolver resolver : resolvers)
				if (resolver.accepts(filter))
					return resolver;
				else if (i != null)
					break;
		}
		// A null filter skips the loop and always gets the default resolver.
		return defaultResolver;
	}
	
	/**
	 * Resolves with no location and records the filter's name as extensionWhenNoLocation; results
	 * that are not a FileDataSource are returned unchanged.
	 */
	public static FieldValue resolveWithExtension(final NameFilter3 nameFilter)
	{
		if (nameFilter == null)
			throw new IllegalArgumentException();
		// With a null location, the source handed on is a ConfigFileReader built around null.
		FieldValue node = ResolverRegistry.resolveLocationBy(null, nameFilter);
		if (node instanceof FileDataSource)
		{
			final FileDataSource sourceFile = (FileDataSource)node;
			sourceFile.extensionWhenNoLocation = nameFilter.name;
		}
		return node;
	}
	
	/**
	 * Works like resolveWithExtension but sets extensionOverride, which findProvider then uses
	 * instead of the file's own extension.
	 */
	public static FieldValue resolveWithOverride(final NameFilter3 nameFilter)
	{
		if (nameFilter == null)
			throw new IllegalArgumentException();
		FieldValue node = ResolverRegistry.resolveLocationBy(null, nameFilter);
		if (node instanceof FileDataSource)
		{
			final FileDataSource sourceFile = (FileDataSource)node;
			sourceFile.extensionOverride = nameFilter.name;
		}
		return node;
	}

	public static FieldValue resolveLocation(final Resource location)
	{
		// If ProductRegistry finds no filter, the null filter reaches resolveSourceBy and an
		// IllegalArgumentException is thrown.
		return ResolverRegistry.resolveLocationBy(location, ProductRegistry.find(location, true, LicenceGuard.instance));
	}
	
	/**
	 * Like resolveLocation, but a name (a file name or type name) that a filter matches chooses the filter before
	 * the location does, as in matchesLocation.
	 */
	public static FieldValue resolveLocation(final Resource location, final String name)
	{
		// The name is tried first; a null name or an unmatched name falls back to the
		// location-based lookup.
		final NameFilter3 filter = name == null ? null : ProductRegistry.find(name, true, LicenceGuard.instance);
		return filter == null ? ResolverRegistry.resolveLocation(location) : ResolverRegistry.resolveLocationBy(location, filter);
	}
	
	public static FieldValue resolveSource(final Resource2 source)
	{
		return ResolverRegistry.resolveSourceBy(source, ProductRegistry.find(source));
	}

	/**
	 * Differs from resolveLocation by passing false and the caller's licence, instead of true and
	 * the shared LicenceGuard.instance.
	 */
	public static FieldValue resolveLocationWith(final Resource location, final LicenceGuard licence)
	{
		return ResolverRegistry.resolveLocationBy(location, ProductRegistry.find(location, false, licence));
	}

	public static FieldValue resolveSourceWith(final Resource2 source, final LicenceGuard licence)
	{
		return ResolverRegistry.resolveSourceBy(source, ProductRegistry.find(source, false, licence));
	}
	
	public static FieldValue resolveLocationBy(final Resource location, final NameFilter3 filter)
	{
		// Wrapping the location in a ConfigFileReader lets location-based calls share the
		// source-based path below.
		return ResolverRegistry.resolveSourceBy(new ConfigFileReader(location), filter);
	}
	
	public static FieldValue resolveSourceBy(final Resource2 source, final NameFilter3 filter)
	{
		// Every resolve entry point funnels here, so any of them throws when no filter could be
		// found.
		if (filter == null)
			throw new IllegalArgumentException();
		return ResolverRegistry.findResolver(filter).resolve(source, filter);
	}

	public static void registerProvider(PlatformResolver provider)
	{
		providers.add(provider);
	}
	
	/**
	 * Providers are tried first, with the same early stop once the cache is set; if none answers,
	 * the extension decides.
	 */
	public static Node3 findProvider(FileDataSource sourceFile)
	{
		final Bean[] i = ResolverRegistry.getCache();
		for (PlatformResolver provider : providers)
		{
			final Node3 node = provider.resolve(sourceFile);
			if (node != null)
				return node;
			else if (i != null)
				break;
		}
		String extension = sourceFile.getExtension();
		if (sourceFile.extensionOverride != null)
		{
			extension = sourceFile.extensionOverride;
		}
		// When the extension is not core and FeatureFlags is off, the result is null. For example,
		// a standard extension gives null with flags off and a DataTableReader with flags on.
		if ( !ProductRegistry.core.matchesName(extension) && !FeatureFlags.isEnabled() )
		{
			return null;
		}
		else if ( ProductRegistry.core.matchesName(extension) )
		{
			// The core, extended and advanced categories all produce a QueryResultFactory.
			return new QueryResultFactory();
		}
		else if ( ProductRegistry.extended.matchesName(extension) )
		{
			return new QueryResultFactory();
		}
		else if ( ProductRegistry.advanced.matchesName(extension) )
		{
			return new QueryResultFactory();
		}
		else if ( ProductRegistry.standard.matchesName(extension) )
		{
			return new DataTableReader();
		}
		return null;
	}
	
	/**
	 * Providers receive the override flag. The fallback uses getExtension only, ignoring
	 * extensionOverride and FeatureFlags.
	 */
	public static AbstractResourceHandler findProviderForced(FileDataSource sourceFile, boolean override)
	{
		final Bean[] i = ResolverRegistry.getCache();
		for (PlatformResolver provider : providers)
		{
			final AbstractResourceHandler fn = provider.resolve(sourceFile, override);
			if (fn != null)
				return fn;
			else if (i != null)
				break;
		}
		String extension = sourceFile.getExtension();
		if ( ProductRegistry.core.matchesName(extension) )
		{
			return new Flags3();
		}
		else if ( ProductRegistry.extended.matchesName(extension) )
		{
			return new Flags3();
		}
		else if ( ProductRegistry.advanced.matchesName(extension) )
		{
			return new Flags3();
		}
		else if ( ProductRegistry.standard.matchesName(extension) )
		{
			return BinaryTableWriter.createDefault();
		}
		// When nothing matched and there is no registry bean, the cache becomes a two-element
		// array. From then on, findResolver, findProvider and this method consult only their first
		// registered entry.
		if (Bean.getRegistryInstance() == null)
		{
			ResolverRegistry.setCache(new Bean[2]);
		}
		return null;
	}

	/**
	 * A non-null source string takes precedence over the location; if both are null, the result is
	 * false.
	 */
	public static boolean matchesLocation(Resource location, String source, String... pattern)
	{
		if (source != null)
		{
			return ResourceUtils.matchesAny(source, pattern);
		}
		else if (location != null)
		{
			return location.matchesAny(pattern);
		}
		return false;
	}

    public static void setCache(Bean[] cache) {
        ResolverRegistry.cache = cache;
    }

    public static Bean[] getCache() {
        return cache;
    }
    private static Bean[] cache;
	
	/**
	 * The cache starts out null, so the lookup loops initially try every registered entry.
	 */
	static
	{
        Bean[] bx = null;
        
        ResolverRegistry.setCache(bx);
	}

}
