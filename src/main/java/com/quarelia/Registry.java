package com.quarelia;

/**
 * The registry of the view specs (ViewSpecs): a spec registered here is one of the properties that
 * {@link ProjectRegistry} keeps for the whole program.
 */
public class Registry {

	public static void register(NodeProperty<?> spec) {
		ProjectRegistry.register(spec);
	}
}
