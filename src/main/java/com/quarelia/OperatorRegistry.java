package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The operators that a field compare form offers (OwnerForm), in the order they were registered. */
public final class OperatorRegistry {

	private static final List<AbstractToken<?, ?, ?>> operators = new CopyOnWriteArrayList<AbstractToken<?, ?, ?>>();

	private OperatorRegistry() {
	}

	public static void register(AbstractToken<?, ?, ?> operator) {
		operators.add(operator);
	}

	public static List<AbstractToken<?, ?, ?>> getAll() {
		return operators;
	}
}
