package com.quarelia.dm._legacy;

import com.quarelia.ParseContext;
import com.quarelia.util.FormatSettings;

/**
 * Turns the text of a value read by a parse into the text stored for it (DateParser: a date in its pattern into its
 * milliseconds), or null where the text does not parse.
 */
interface TextParser {

	String toMillis(ParseContext context, String name, FormatSettings settings);
}
