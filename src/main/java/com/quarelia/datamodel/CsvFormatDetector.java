package com.quarelia.datamodel;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.logging.log4j.Level;

import com.quarelia.LoggingSetup;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.GuardException;
import com.quarelia.util.JavaxVisiblePurelyValPException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

/**
 * Implements CSV format detection
 */
public class CsvFormatDetector implements PresetUpdate {
	
	/** Input file to detect format of */
	private final FileSourceOptions sourceRef;
	
	/** DelimitedReaderOptions that initially describes file format. Will not be modified by this class. */
	private final DelimitedReaderOptions readerOptions;
	
	/** Interface to get file contents */
	final ContentSource context;
	
	/** Character encoding of the file that CSV format is being detected on */
	final Charset charset;
	
	/** Guessed file format, set by {@link #load()} */
	private volatile ParsedData detectionResult = null;
	
	// ======================================================================
	
	/** Task name, logger name and log messages */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[4];
		int count = decodeStrings(strings, 0, "", '&', 18);
		decodeStrings(strings, count, "", '"', 112);
		STRINGS = strings;
	}

	/** Decodes the length-prefixed chunks of {@code data} into {@code target} from {@code index} on; returns the next free index. */
	private static int decodeStrings(String[] target, int index, String data, int firstLength, int key) {
		int length = firstLength;
		int pos = 0;
		if (data.isEmpty()) return index;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 115;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 49;
						break;
					case 4:
						mask = 60;
						break;
					case 5:
						mask = 54;
						break;
					default:
						mask = 58;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length())
				return index;
			length = data.charAt(pos);
			pos++;
		}
	}
	
	// ======================================================================
	
	public CsvFormatDetector(final FileSourceOptions sourceOptions, final ContentSource context, final Transformer2 transformer) {
		this.sourceRef = com.quarelia.bean.BeanUtils3.copyOf(sourceOptions);
		this.context = context;
		// transformer unused
		// readerOptions is expected to be DelimitedReaderOptions
		assert sourceOptions.readerOptions instanceof DelimitedReaderOptions;
		this.readerOptions = (DelimitedReaderOptions) sourceOptions.readerOptions;
		this.charset = Charset.forName(readerOptions.encoding);
	}

	// ======================================================================
	
	/** Start the stream parser */
	@Override
	public void prepare() {
		try {
			this.detectionResult = new StreamParseTask(this, STRINGS[0]).get(5000);
		}
		catch (JavaxVisiblePurelyValPException e) {
			LoggingSetup.getLogger(STRINGS[1]).log(Level.ERROR, STRINGS[2], e);
		}
		catch (IOException e) {
			LoggingSetup.getLogger(STRINGS[1]).log(Level.ERROR, STRINGS[2], e);
		}
		catch (GuardException e) {
			// ignored
		}
		catch (WrappedException e) {
			throw e;
		}
		catch (InterruptedException e) {
			throw Errors.toUnchecked(e);
		}
		catch (Exception e) {
			ErrorReporter2.report(e);
			LoggingSetup.getLogger(STRINGS[1]).log(Level.ERROR, STRINGS[3], e);
		}
	}

	@Override
	public boolean accepts(final BlockOptions blockOptions) {
		return isSameOptions(blockOptions);
	}

	private boolean isSameOptions(final BlockOptions blockOptions) {
		if (!(blockOptions instanceof FileSourceOptions))
			return false;
		final FileSourceOptions other = (FileSourceOptions) blockOptions;
		if (!ValueUtils.equalObjects(this.sourceRef.locationOptions, other.locationOptions))
			return false;
		if (!(other.readerOptions instanceof DelimitedReaderOptions))
			return false;
		final DelimitedReaderOptions otherReaderOptions = (DelimitedReaderOptions) other.readerOptions;
		if (!ValueUtils.equalObjects(this.readerOptions, otherReaderOptions))
			return false;
		return true;
	}

	/** Update format properties of importOptions according to the detectionResult */
	@SuppressWarnings("deprecation")
	@Override
	public void apply(final BlockOptions blockOptions) {
		if (detectionResult == null)
			return;
		final DelimitedReaderOptions importOptions = (DelimitedReaderOptions) ((FileSourceOptions) blockOptions).readerOptions;
		importOptions.cellSeparatorCharacter = String.valueOf(detectionResult.delimiter);
		importOptions.cellQuoteCharacter = detectionResult.quote=='\0' ? null : String.valueOf(detectionResult.quote);
	}

	@Override
	public void setRunning(final boolean newState) {
	}

	@Override
	public boolean matches(final BlockOptions options1, final BlockOptions options2) {
		return PresetUpdate.super.matches(options1, options2);
	}
	
}
