package com.quarelia.datamodel;

/**
 * Path to a value that is looked up through a {@link ValueResolver}.
 *
 */
class ResolverPath
{
    final ValueResolver resolver;
    final String key;
    final String path;

    ResolverPath( final ValueResolver resolver, final String key, String path )
    {
        this.resolver = resolver;
        this.key = key;
        this.path = path;
    }

    String resolveValue() {
        return String.join(",", resolver.resolve(path));
    }
}
