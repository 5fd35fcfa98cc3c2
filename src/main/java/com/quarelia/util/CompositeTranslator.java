/*
 * Chains several commons-lang translators: at each index, the first one that consumes input
 * decides the output.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.text.translate.CharSequenceTranslator;

public class CompositeTranslator extends CharSequenceTranslator {
	
	public CompositeTranslator(CharSequenceTranslator... translators) {
		this.translators = translators;
	}

	@Override
	public int translate(CharSequence input, int index, Writer out) throws IOException {
		for (CharSequenceTranslator translator : translators) {
			int consumed = translator.translate(input, index, out);
			if (consumed != 0) return consumed;
		}
		// Zero means no translator matched, so the base class copies that code point unchanged.
		return 0;
	}

	private final CharSequenceTranslator[] translators;
}
