package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

/**
 * The column of a {@link LegacyModelChecker} that lists the names of the inputs that the opened model reads
 * (see {@link LegacyModelChecker#listNames(EditorFactory)}).
 */
class ListBinding extends Binding {
	final LegacyModelChecker host;

	ListBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		return LegacyModelChecker.listNames(context);
	}

}
