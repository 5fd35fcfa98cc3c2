package com.quarelia;

import java.text.Format;

import com.quarelia.util.ThreadLocalFormat;

/** A field format whose values are read by its parser: an editor of the field does not take text that the parser cannot read. */
public class ParsedFieldFormat extends FieldFormat {

	public ParsedFieldFormat() {
	}

	public ParsedFieldFormat(ThreadLocalFormat<? extends Format> valueParser) {
		super(valueParser);
	}
}
