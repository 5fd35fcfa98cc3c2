/*
 * Creates a delegate task by reflection from a class name held in a decoded static string table,
 * then forwards execute, perform and getTitle to it. execute builds the delegate once and reuses
 * it on later calls. Link errors during loading are printed and end in a logged AppException whose
 * message depends on feature flags and the logging destination. Other exceptions are wrapped
 * through ErrorInfo. perform and getTitle do nothing or return null until execute has created the
 * delegate.
 */
package com.quarelia.datamodel;

import com.quarelia.FeatureFlags2;
import com.quarelia.LoggingSetup;
import com.quarelia.ResourceCopier;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.lang.reflect.Constructor;

import org.apache.logging.log4j.Logger;

public class DelegatingLoader extends AbstractOptionsTask<TableauWriterOptions> {

	/**
	 * Filled once by the static block, and read only by index: the logger name, tag,
	 * error-wrapping arguments, failure messages and delegate class name depend on the decode
	 * order.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[8];
		// The count returned by the first segment is the start index for the second, so both
		// segments fill one shared table.
		int count = decodeSegment("", '!', 76, decoded, 0);
		decodeSegment("", '\u02b9', 115, decoded, count);
		strings = decoded;
	}

	public static final Logger logger = LoggingSetup.getLogger(strings[5]);
	private static final String tag = strings[1];

	private AbstractOptionsTask delegate;
	private ResourceCopier settings;

	protected DelegatingLoader(TableauWriterOptions options, ResourceCopier settings, FormatSettings context) throws IOException {
		super(options, context);
		this.settings = settings;
	}

	// Decodes a run of length-prefixed, XOR-masked strings into the table.
	private static int decodeSegment(String encoded, char firstLength, int key, String[] table, int count) {
		int index = 0;
		int length = firstLength;
		if (encoded.isEmpty()) return count;
		// Each entry is its characters followed by one char giving the next entry's length; only
		// the first length arrives as a parameter.
		while (true) {
			char[] chars = encoded.substring(index, index + length).toCharArray();
			int position = 0;
			do {
				// Each char is XORed with the key combined with a position mask, and that mask
				// repeats every seven positions.
				chars[position] = (char) (chars[position] ^ (key ^ maskAt(position)));
				position++;
			} while (position < chars.length);
			table[count++] = new String(chars).intern();
			index += length;
			// Stops at the end of the input; otherwise the char at index is read as the next
			// length and skipped.
			if (index >= encoded.length()) {
				return count;
			}
			length = encoded.charAt(index);
			index++;
		}
	}

	/**
	 * The mask cycles through seven fixed values by position modulo 7.
	 */
	private static int maskAt(int position) {
		switch (position % 7) {
		case 0:
			return 56;
		case 1:
			return 97;
		case 2:
			return 33;
		case 3:
			return 113;
		case 4:
			return 33;
		case 5:
			return 51;
		default:
			return 121;
		}
	}

	@Override
	public void execute(DataTable rows) throws IOException, AppException {
		try {
			Constructor constructor = Class.forName(strings[7])
					.getConstructor(new Class[] { TableauWriterOptions.class, ResourceCopier.class, FormatSettings.class });

			try {
				// The delegate is built only on the first successful call, then reused with the
				// same options, settings and context.
				if (delegate == null) {
					delegate = (AbstractOptionsTask) constructor
							.newInstance(new Object[] { options, settings, context });
				}
			} catch (UnsatisfiedLinkError noClassDef) {
				throw noClassDef;
			}

			delegate.execute(rows);
			return;
		} catch (UnsatisfiedLinkError | NoClassDefFoundError libError) {
			libError.printStackTrace();
		} catch (Exception e) {
			throw ErrorInfo.create(strings[4], strings[0], e);
		}

		reportLoadFailure();
	}

	@Override
	public void perform() throws IOException, AppException {
		if (delegate != null) {
			delegate.perform();
		}
	}

	private void reportLoadFailure() throws AppException {
		String loggingDestination = LogDestination.get();
		String message;

		// Auto-update without a logging destination takes precedence over sandboxed without one;
		// every other case gets the default message.
		if (FeatureFlags2.isAutoUpdate() && loggingDestination == null) {
			message = strings[2];
		} else if (FeatureFlags2.isSandboxed() && loggingDestination == null) {
			message = strings[6];
		} else {
			message = strings[3];
		}

		logger.error(message);
		throw new AppException(message);
	}

	@Override
	public String getTitle() {
		// Stays null until execute has created the delegate.
		if (delegate != null) {
			return delegate.getTitle();
		}

		return null;
	}
}
