package com.quarelia.dm._legacy;

import com.quarelia.QueryParameter;
import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the parameters of the opened model, each as its name and value.
 */
class MapBinding extends Binding {
	final LegacyModelChecker host;

	MapBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final ArrayList<String> entries = new ArrayList<String>();
		final ArrayList<QueryParameter> parameters = context.getParameters();
		if (parameters == null)
			return entries;
		for (QueryParameter parameter : parameters)
			entries.add(parameter.name + '=' + (parameter.value == null ? "" : parameter.value));
		return entries;
	}

}
