package com.quarelia;

import com.quarelia.bean.BeanRegistry4;

/**
 * The registry of the bean demo module (group "BeanReactDemo": Office, OurOffice, Person). The static blocks of its
 * classes call it, so that the module's bean types are registered once the first of them loads.
 */
public final class ModuleRegistry {

	public static final ModuleRegistry instance = new ModuleRegistry();

	/** The same registry, under the name that OurOffice reads. */
	public static final ModuleRegistry registry = instance;

	private boolean initialized;

	private ModuleRegistry() {
	}

	/** Registers the module's bean types (those with a TypeInfo) with the bean registry; only the first call does so. */
	public synchronized void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		BeanRegistry4.register(Office.class);
		BeanRegistry4.register(OurOffice.class);
	}

	/** Registers the module, as {@link #init()}. */
	public void register() {
		init();
	}
}
