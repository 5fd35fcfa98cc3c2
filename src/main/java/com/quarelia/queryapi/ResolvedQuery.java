/*
 * Pairs a query node with the field list resolved for it, giving out the node through the supplier
 * interface and the fields through getResult.
 */
package com.quarelia.queryapi;

public class ResolvedQuery implements QueryNodeSupplier {

	final FieldList result;
	private final QueryNode query;

	ResolvedQuery(FieldList result, QueryNode query) {
		this.result = result;
		this.query = query;
	}

	public FieldList getResult() {
		return result;
	}

	@Override
	public QueryNode get() {
		return this.query;
	}

    private static boolean initialized = false;

    static {
        // The flag starts false, so this branch does not run when the class loads, and the flag
        // stays false until setInitialized is called.
        if (isInitialized()) {
            setInitialized(true);
        }
    }

    public static void setInitialized(boolean initialized) {
        ResolvedQuery.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !isInitialized();
    }
	
}
