/*
 * A binding column whose value is the document's manager, read from the context on each evaluate
 * call.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

class ValueAccessColumn extends Binding {
	final LegacyModelChecker host;

	ValueAccessColumn(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		return context.getDocument().getManager();
	}

}
