package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The format that reads a whole text file into one cell ({@link TextReaderOptions}),
 * loaded by {@link WebPageSource}. It is chosen by its options, not by an extension.
 */
public class TextFormats extends DataFormat<TextReaderOptions> {

	public static final TextFormats TEXT = new TextFormats();

	public static final TextFormats INSTANCE = TEXT;

	/** The shared format table that the text loader reads; an empty one until one is set. */
	private static int[] formats = new int[0];

	private TextFormats() {
	}

	public static int[] current() {
		return formats;
	}

	public static void update(int[] values) {
		formats = values;
	}

	@Override
	public String[] getNames() {
		return new String[0];
	}

	@Override
	public TextReaderOptions createOptions(String name) {
		return new TextReaderOptions();
	}

	@Override
	public TextReaderOptions defaultOptions() {
		return new TextReaderOptions();
	}

	@Override
	public void validate(TextReaderOptions options) throws AppException {
	}

	@Override
	public AbstractDataReader2 getSerializer() {
		return TextDataReader.INSTANCE;
	}

	@Override
	public DataLoaderBase<?> createReader(TextReaderOptions options, DataSource2 source, FormatSettings settings) throws AppException, IOException {
		return new WebPageSource(options, source, settings);
	}

	@Override
	public FormatHandler<TextReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(TextReaderOptions options) {
		return LegacySingleton.INSTANCE.getRoot();
	}

	@Override
	protected String resolveName(String name) {
		return TextReaderOptions.TITLE;
	}

	@Override
	public Charset getCharset(TextReaderOptions options) {
		return Charset.forName(options.encoding);
	}
}
