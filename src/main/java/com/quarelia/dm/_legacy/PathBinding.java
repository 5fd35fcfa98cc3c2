package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the path of the opened model's location.
 */
class PathBinding extends Binding {
	final LegacyModelChecker host;

	PathBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final ArrayList<String> paths = new ArrayList<String>();
		final String path = context.getPathLabel();
		if (path != null)
			paths.add(path);
		return paths;
	}

}
