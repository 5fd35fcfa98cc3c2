/*
 * Base for query rewriters: a subclass implements rewrite and can call resolve to get the field
 * list of a query node from the QueryContext passed to the constructor. Static state holds an
 * initialized flag and the error message used when switching a node to non-strict mode fails.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

public abstract class AbstractQueryRewriter {

    private final QueryContext resolver;
    private static boolean initialized = false;
    private static final String errorMessage;

	protected AbstractQueryRewriter(QueryContext resolver) {
		this.resolver = resolver;
	}

	/**
	 * Turns strict mode off on the node itself before resolving, so the node passed in stays
	 * changed after the call; a ValidatingRestException from that switch is rethrown as
	 * IllegalStateException with the cause kept.
	 */
	protected final FieldList resolve(QueryNode input) {
	    // Resolve the fields in non-strict mode
		try {
			input.setStrictMode(false);
		} catch (ValidatingRestException x) {
			throw new IllegalStateException(errorMessage, x);
		}
		return this.resolver.fieldsFor(input);
	}

	protected abstract QueryNode rewrite(QueryNode input);

    static {
        // Sets the flag to true when the class loads with it still false, so isInitialized returns
        // true after loading unless setInitialized changes it.
        if (!isInitialized()) {
            setInitialized(true);
        }
        // Decode the error message
        char[] o = "".toCharArray();
        int z = 0;
        if (o.length > 0) do {
            int key;
            switch (z % 7) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 4;
                    break;
                case 4:
                    key = 69;
                    break;
                case 5:
                    key = 25;
                    break;
                default:
                    key = 70;
                    break;
            }
            o[z] = (char) (o[z] ^ (2 ^ key));
            z++;
        } while (z < o.length);
        errorMessage = new String(o).intern();
    }

    public static void setInitialized(boolean initialized) {
        AbstractQueryRewriter.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        try {
            return !isInitialized();
        } catch (IllegalStateException x) {
            throw x;
        }
    }
	
}
