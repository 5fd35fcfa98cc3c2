package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * Holds the default beans that the tokenizers of this package read while they split a line (CsvTokenizer): set from
 * the start, so that a quote rule is looked for among all of them and a quote that also closes is kept open.
 */
public class DefaultTokenizerFactory {

	private static Bean[] defaults;

	static {
		if (getDefaults() == null) {
			setDefaults(new Bean[1]);
		}
	}

	public static Bean[] getDefaults() {
		return defaults;
	}

	public static void setDefaults(Bean[] values) {
		defaults = values;
	}

	/** The import options of a CSV reader's options: a CSV reader's options are delimited-text import options themselves. */
	public static DelimitedReaderOptions toImportOptions(DelimitedReaderOptions options) {
		return options;
	}

	/** The tokenizer that splits text for the source's record reader with its separator and quote. */
	public static Tokenizer createTokenizer(SourceReference source) {
		return Tokenizer.create(source.records, source.separator, source.quote);
	}
}
