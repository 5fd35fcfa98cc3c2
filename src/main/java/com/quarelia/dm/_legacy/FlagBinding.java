/*
 * Reads the editor context's metadata: evaluate tests seven flag getters in a fixed order and
 * lists the names of the flags that are set, so the list's order never depends on which flags are
 * on.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the flags that are set on the opened model.
 */
class FlagBinding extends Binding {
	final LegacyModelChecker host;

	FlagBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final EditorFactory.Meta meta = context.getMeta();
		final ArrayList<String> flags = new ArrayList<String>();
		if (meta.isReadOnly())
			flags.add("readOnly");
		if (meta.isLinked())
			flags.add("linked");
		if (meta.isFlagged())
			flags.add("flagged");
		if (meta.isMarked())
			flags.add("marked");
		if (meta.isTagged())
			flags.add("tagged");
		if (meta.isDeleted())
			flags.add("deleted");
		if (meta.isPinned())
			flags.add("pinned");
		// Empty when no flag is set; with only readOnly and pinned set, it reads [readOnly,
		// pinned].
		return flags;
	}

}
