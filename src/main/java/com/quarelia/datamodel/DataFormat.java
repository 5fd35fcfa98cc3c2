package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * A file format that the file source block can read: the names that it is known by, its reader
 * options, and the reader that loads a file of this format. {@link ProviderRegistry3} holds one
 * instance of each format; {@link FileReaderOptions#createReader()} names the format of the options.
 * @param <OPTIONS> the reader options of this format
 */
public abstract class DataFormat<OPTIONS extends FileReaderOptions> implements FileReaderProvider {

	private static String[] keys = new String[0];

	protected DataFormat() {
	}

	public static String[] getKeys() {
		return keys;
	}

	/** The names of this format, the first being its default. */
	public abstract String[] getNames();

	/** New reader options for the format of the given name. */
	public abstract OPTIONS createOptions(String name);

	/** Reader options for the default name of this format. */
	public OPTIONS defaultOptions() {
		return createOptions(getNames()[0]);
	}

	/**
	 * The reader options of this format for a file whose name suggests no other format: the
	 * given options, which already are options of this format.
	 */
	public OPTIONS adapt(OPTIONS options) {
		return options;
	}

	/** Checks the options, throwing where they cannot be used to read. */
	public abstract void validate(OPTIONS options) throws ContextException;

	/** The reader of the data sets that a file of this format holds. */
	public abstract AbstractDataReader2 getSerializer();

	/** The reader that loads the data of the given source page by page. */
	public abstract DataLoaderBase<?> createReader(OPTIONS options, DataSource2 source, FormatSettings settings) throws IOException;

	/** The converter between these options and the legacy options, or null where there is none. */
	public abstract FormatHandler<OPTIONS, ?> getHandler();

	/** What the block reading this format asks of its fields. */
	public abstract ChartLayout createLayout(OPTIONS options);

	/** The display name of the given name of this format. */
	protected abstract String resolveName(String name);

	/** The display name where the given extension is one of this format's names, else null. */
	public String lookupName(String extension) {
		for (String name : getNames()) {
			if (name != null && name.equalsIgnoreCase(extension)) {
				return resolveName(name);
			}
		}
		return null;
	}

	/** Carries into the new options what they take over from the current ones. */
	public void updateOptions(OPTIONS current, OPTIONS newOptions) {
	}

	/** The options to keep, where some of the given ones no longer apply. */
	public OPTIONS sanitize(OPTIONS options) {
		return options;
	}

	/** The parsers of the streams that this format reads, or null where there are none. */
	public List<StreamParser> getParsers() {
		return null;
	}

	/** The translators of the errors that this format's reader throws, or null where it has none of its own. */
	public List<ErrorTranslator> getErrorCodes() {
		return null;
	}

	/** The update that detects the options of a source, or null where the format detects none. */
	public PresetUpdate createUpdate(BlockOptions options, OPTIONS readerOptions, ContentSource source, Transformer2 transformer) {
		return null;
	}

	/** The update that detects the options of a source where the location or the format has changed. */
	public PresetUpdate createUpdate(Boolean locationChanged, Boolean formatChanged, BlockOptions options, OPTIONS readerOptions, ContentSource source, Transformer2 transformer) {
		if ((locationChanged != null && locationChanged) || (formatChanged != null && formatChanged)) {
			return createUpdate(options, readerOptions, source, transformer);
		}
		return null;
	}

	/** The text encoding of a file of this format, or null for a format that is not text. */
	public Charset getCharset(OPTIONS options) {
		return null;
	}
}
