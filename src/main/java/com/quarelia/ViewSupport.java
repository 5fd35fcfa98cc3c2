package com.quarelia;

/**
 * The base of the view helpers (ViewConfigurator). {@link #instance()} gives the shared one, made on first use;
 * FeatureToggleItem asks for it before it turns a table's view on.
 */
public class ViewSupport {

	private static ViewSupport shared;

	/** The shared view support, made on the first call. */
	public static synchronized ViewSupport instance() {
		if (shared == null) {
			shared = new ViewSupport();
		}
		return shared;
	}
}
