package com.quarelia.dm._legacy;

import com.quarelia.util.Strings;

/**
 * The texts that a {@link DocumentView} shows while it is busy. The texts are hidden texts of this class.
 */
class DocumentViewStrings {

	/** Shown while the view builds its panel. */
	static final String PREPARING_VIEW = Strings.decode("");
}
