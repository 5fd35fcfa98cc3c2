package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

/**
 * A column of a {@link LegacyModelChecker}: one value that is read from each model resource that the
 * file scan opens. A new binding adds itself to the bindings of its checker, in order.
 */
abstract class Binding extends ColumnSpec {

	Binding(LegacyModelChecker host, String code, String name, Class<?> type, Character separator) {
		super(host, code, code, code, name, type, host.bindings.size() + 1, true, true, true, ColumnSpec.DEFAULT,
				separator, true);
		host.bindings.add(this);
	}

	/** The value of the column for the opened model. */
	protected abstract Object evaluate(EditorFactory context);

	/** The value of the column for the opened model, as the scan stores it. */
	Object compute(EditorFactory context) {
		return evaluate(context);
	}
}
