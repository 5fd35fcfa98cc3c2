package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The value models that the options have made, so that they can all be found
 * again, for example to show their values anew.
 */
public final class Registry3 {

	private static final List<Object> models = new ArrayList<>();

	private Registry3() {
	}

	/** Registers a model that an option made, and hands it back. */
	public static synchronized <M> M register(M model) {
		if (model != null && !models.contains(model)) {
			models.add(model);
		}
		return model;
	}

	public static synchronized List<Object> getModels() {
		return Collections.unmodifiableList(new ArrayList<>(models));
	}
}
