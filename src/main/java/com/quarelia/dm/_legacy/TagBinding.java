package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the label of the opened model.
 */
class TagBinding extends Binding {
	final LegacyModelChecker host;

	TagBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final ArrayList<String> tags = new ArrayList<String>();
		final String label = context.getMeta().getLabel();
		if (label != null)
			tags.add(label);
		return tags;
	}

}
