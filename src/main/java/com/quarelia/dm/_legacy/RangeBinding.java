package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Version;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the version of the program that wrote the opened model and
 * the model's revision, those that are recorded.
 */
class RangeBinding extends Binding {
	final LegacyModelChecker host;

	RangeBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final EditorFactory.Meta meta = context.getMeta();
		final ArrayList<String> range = new ArrayList<String>();
		final Version version = meta.getVersion();
		if (version != null)
			range.add(version.toString());
		final int revision = meta.getRevision();
		if (revision != Integer.MIN_VALUE)
			range.add(String.valueOf(revision));
		return range;
	}

}
