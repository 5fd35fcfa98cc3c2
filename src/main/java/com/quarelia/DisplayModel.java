package com.quarelia;

/**
 * The keys of a display's model that its header's selector ({@link RegisteredItem}) offers: the root key (the
 * display's whole model, selected at first) and the keys offered by default.
 */
public interface DisplayModel {

	/** The key of the whole model. */
	String ROOT_KEY = "";

	/** The keys a display offers by default: the root alone. */
	String[] DEFAULT_KEYS = { ROOT_KEY };
}
