package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

import java.io.IOException;

/**
 * The format of the legacy data table file ({@link IsdReaderOptions}), loaded page by page by
 * {@link DataSourceLoader}. It is also the format that a data model file is read with when its
 * resource names no format of its own.
 */
public class IsdFormats extends DataFormat<IsdReaderOptions> {

	public static final IsdFormats INSTANCE = new IsdFormats();

	public static final IsdFormats ISD = INSTANCE;

	public static final IsdFormats DEFAULT_FORMAT = INSTANCE;

	/** The extension of the files of this format, as its title names it. */
	private static final String EXTENSION = "isd";

	private static String guardKey;

	private IsdFormats() {
	}

	public static String getGuardKey() {
		return guardKey;
	}

	/** Sets the key that the loaders check before they read. */
	public static void reload(String key) {
		guardKey = key;
	}

	/** Reads the key once, as the loaders do before each page. */
	public static String verify() {
		return guardKey;
	}

	/** What a block reading a file of this format asks of its fields. */
	public static ChartLayout defaultFilter() {
		return INSTANCE.createLayout(null);
	}

	@Override
	public String[] getNames() {
		return new String[] { EXTENSION };
	}

	@Override
	public IsdReaderOptions createOptions(String name) {
		return new IsdReaderOptions();
	}

	@Override
	public void validate(IsdReaderOptions options) throws AppException {
	}

	/** The legacy table is read by its loader alone; there is no data set reader of this format. */
	@Override
	public AbstractDataReader2 getSerializer() {
		return null;
	}

	@Override
	public DataLoaderBase<?> createReader(IsdReaderOptions options, DataSource2 source, FormatSettings settings) throws AppException, IOException {
		return new DataSourceLoader(options, source, settings);
	}

	@Override
	public FormatHandler<IsdReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(IsdReaderOptions options) {
		return LegacySingleton.INSTANCE.getRoot();
	}

	@Override
	protected String resolveName(String name) {
		return IsdReaderOptions.TITLE;
	}
}
