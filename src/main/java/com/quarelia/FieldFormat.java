package com.quarelia;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

import com.quarelia.util.ThreadLocalFormat;

/** The format of a field's values: the parser that reads them and the pattern it reads them in. */
public class FieldFormat {
	private ThreadLocalFormat<? extends Format> valueParser;

	public FieldFormat() {
	}

	public FieldFormat(ThreadLocalFormat<? extends Format> valueParser) {
		this.valueParser = valueParser;
	}

	public ThreadLocalFormat<? extends Format> getValueParser() {
		return valueParser;
	}

	public void setValueParser(ThreadLocalFormat<? extends Format> valueParser) {
		this.valueParser = valueParser;
	}

	/** The pattern of the parser's format, localized or not; null where the format has none. */
	public String getPattern(boolean localized) {
		if (valueParser == null) {
			return null;
		}
		final Format format = valueParser.get();
		if (format instanceof SimpleDateFormat) {
			return localized ? ((SimpleDateFormat) format).toLocalizedPattern() : ((SimpleDateFormat) format).toPattern();
		}
		if (format instanceof DecimalFormat) {
			return localized ? ((DecimalFormat) format).toLocalizedPattern() : ((DecimalFormat) format).toPattern();
		}
		if (format instanceof MessageFormat) {
			return ((MessageFormat) format).toPattern();
		}
		return null;
	}
}
