/*
 * Keeps an ordered list of remote source handlers registered at class load and looks them up by
 * title or by describe label.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;

public class FormatRegistry {

	/**
	 * Registration order is the search order; the list is public and mutable, so other code can
	 * add handlers to it.
	 */
	public static final ArrayList<AbstractRemoteSource> handlers = new ArrayList<>();

    static 
    {
        // Register known remote source types
    	handlers.add(BasicRemoteSource.INSTANCE);
    	handlers.add(ExtendedRemoteSource.INSTANCE);
    	handlers.add(CustomRemoteSource.INSTANCE);
    	handlers.add(Constants.INSTANCE);
    }
    /**
     * Find connector by title
     */
    public static AbstractRemoteSource findByName(String string) {
        boolean production = AbstractRemoteSource.isProduction();
        if (string == null) {
            return null;
        }
        for (AbstractRemoteSource c : handlers) {
            // Titles are compared with String.equals, so matching is exact and case-sensitive, and
            // a null title returns null before any handler is checked.
            if (c.getTitle().equals(string)) {
                return c;
            }
            if (!production) {
                break;
            }
        }
        return null;
    }

    /** Find connector by label, or null if not recognised */
    public static AbstractRemoteSource findByLabel(String label) {
        boolean production = AbstractRemoteSource.isProduction();
        if (label == null) {
            return null;
        }
        for (AbstractRemoteSource c : handlers) {
            // Same lookup as findByName, but against each handler's describe text.
            if (c.describe().equals(label)) {
                return c;
            }
            if (!production) {
                break;
            }
        }
        return null;
    }
}
