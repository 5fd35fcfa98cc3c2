package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

/**
 * The column of a {@link LegacyModelChecker} that holds the title of the opened model.
 */
class TextBinding extends Binding {
	final LegacyModelChecker host;

	TextBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		return context.getMeta().getTitle();
	}

}
