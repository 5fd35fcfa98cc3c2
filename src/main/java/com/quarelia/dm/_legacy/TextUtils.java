package com.quarelia.dm._legacy;

import com.quarelia.Plugin;

/**
 * The text files read as a config tree ({@link SelectionResolver} resolves a source with one of their extensions to
 * a {@link SelectionBuilder}); a part of the legacy module ({@link DfaModule}).
 */
public class TextUtils extends Plugin {

	/** The extensions of the files; the names are hidden strings of the lost class, so none is listed. */
	public static final String[] resourceKind = new String[0];
}
