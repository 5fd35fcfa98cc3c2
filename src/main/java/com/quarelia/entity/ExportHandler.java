/*
 * Answers a POST to one specific request path by opening a found resource as a data table and
 * returning it as a UTF-8 CSV attachment. Failures become HTTP 500 text responses, and all other
 * requests redirect to the current page. One shared instance is created in the static initializer.
 */
package com.quarelia.entity;

import com.quarelia.ByteBuilder;
import com.quarelia.DataTable2;
import com.quarelia.ParseOptions;
import com.quarelia.StreamAdapter;
import com.quarelia.dm._legacy.CsvExporter;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Constants;
import com.quarelia.util.Encodings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.ResourceUtils;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

public final class ExportHandler extends PrefixedDocument {

	private static final String path;

	public static final ExportHandler instance;

	private static final String[] strings;

	private ExportHandler() {
		super(strings[1]);
	}

	@Override
	public String getPath() {
		return basePath + strings[0];
	}

	@Override
	public String getTitle() {
		return strings[5];
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request) {
		// Anything escaping, checked throwables included, is rethrown unchanged through
		// sneakyThrow.
		try {
			if (request.path.equals(strings[2])) {
				if (request.isPost()) {
					try {
						Resource r = ResourceUtils.findResource();
						if (r != null && !r.isInvalid()) {
							DataTable2 ctx = EditorFactory.open(new StreamAdapter(r), false).getContext();
							// Starts at 102400 bytes; the whole CSV is written here before the
							// response is built.
							ByteBuilder buf = new ByteBuilder(102400);

							ParseOptions options = new ParseOptions();
							options.setCharset(Encodings.UTF8Alias);

							new CsvExporter(false).writeCsv(options, ctx, null, buf);

							byte[] bytes = buf.toByteArray();
							return HttpResponse2.ofBytesCharset(bytes, Encodings.UTF8Alias, Constants.TYPE_CSV)
									.withAttachmentName(strings[6]).asReadOnly().withFlagHeader(true);
						} else {
							return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[3],
									false);
						}
					} catch (Throwable e) {
						// Any throwable from opening or exporting is reported as a warning,
						// logged, and turned into a 500 text response.
						ErrorReporter3.reportWarning(e);
						ErrorReporter2.logError(e);
						return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[4],
								false);
					}
				}
			}

			// Non-POST requests and requests to other paths are redirected to the current page.
			return request.redirectToCurrent();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Decodes the string constants, stored as length-prefixed parts of two XOR-encoded strings.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0016';
		int pos = -1;
		int key = 32;
		boolean secondPass = false;
		if (data.length() != 0) while (true) {
			pos++;
			String part = data.substring(pos, pos + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 42;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character at the advanced position gives the next part's length; pos steps past
			// it at the top of the loop.
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			// The second pass restarts with the second data string, its own first length and key,
			// and ends the loop when that string is used up.
			secondPass = true;
			data = "";
			dataLength = data.length();
			partLength = '1';
			pos = -1;
			key = 69;
		}

		strings = decoded;
		path = strings[0];
		// Created last because the constructor reads strings.
		instance = new ExportHandler();
	}
}
