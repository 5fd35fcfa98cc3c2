/*
 * Resolves a name through LocaleEntry.lookup, returning null when no entry matches.
 */
package com.quarelia.util;

public class LocaleCatalog extends NameLoader<Catalog2, LocaleCatalog> {
    @Override
    public LocaleOption load(String name) throws Exception
    {
        LocaleEntry e = LocaleEntry.lookup( name );
        return e == null ? null : e.toOption();
    }
}
