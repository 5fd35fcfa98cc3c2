package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FunctionRegistry
{
	// Get list of all registered functions
	public static List<QueryProvider> getFunctions() {
		// Callers get a read-only view. The list itself is filled only in the static initializer.
		return Collections.unmodifiableList(functions);
	}

	// List of registered functions
	private static ArrayList<QueryProvider> functions = new ArrayList<QueryProvider>();
	static {
        // This block must stay below the declaration of functions. Static initializers run in
        // source order, and functions would still be null if it ran first.
        functions.add( ModelNameProvider.INSTANCE );
	}
}
