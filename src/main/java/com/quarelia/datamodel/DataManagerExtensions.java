package com.quarelia.datamodel;

import java.util.ServiceLoader;

/**
 * The block definitions that extensions on the class path add to the data manager (declared as services of
 * {@link BlockDefinition}); registered and set up as the built-in ones are, once, at start on server platforms
 * (AppInitializer).
 */
public final class DataManagerExtensions {

	private static boolean initialised;

	private DataManagerExtensions() {
	}

	public static synchronized void initialise() {
		if (initialised) {
			return;
		}
		initialised = true;
		for (final BlockDefinition<?> definition : ServiceLoader.load(BlockDefinition.class)) {
			DefinitionRegistry.register(definition);
			definition.registerIn(RestApiSchema.INSTANCE);
			definition.initialize();
			definition.finishInitialization();
		}
	}
}
