/*
 * Base for remote sources whose services answer in XML. It builds the request parameters, which
 * are a fixed base pair, a page start and count, and an optional date range, and turns a response
 * stream into a DOM document that the subclass's parse method reads. Parser configuration and SAX
 * failures come back as IOException with the original error as cause. Parameter names and error
 * messages come from a static table filled once at class load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DatePeriod;
import com.quarelia.Invokes;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.httpclient.NameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class XmlWebServiceQuery extends AbstractRemoteSource {
	private static String[] markers;
	private static final String[] STRINGS;

	private static final int[] KEY_TABLE = { 78, 16, 111, 52, 73, 6, 12 };

	static {
		// Thirteen slots; the second decode call resumes at the count the first one returned, so
		// its results follow the first call's.
		String[] decoded = new String[13];
		int count = 0;
		setMarkers((String[]) null);
		count = decodeChunks("", '\t', 102, decoded, count);
		decodeChunks("", '\b', 26, decoded, count);
		STRINGS = decoded;
	}

	/** Decodes length-prefixed chunks of {@code data} into {@code out}, returning the new count. */
	private static int decodeChunks(String data, char firstLength, int key, String[] out, int count) {
		int length = data.length();
		int chunkLength = firstLength;
		int pos = -1;
		// Empty data returns the count unchanged and writes no slots.
		if (data.length() == 0) return count;
		while (true) {
			pos++;
			// The chunk length comes from the previous prefix character, so a length that runs
			// past the end of data throws StringIndexOutOfBoundsException, and a zero length fails
			// in the do-while at chars[0].
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				// The mask depends on the position within the chunk modulo 7, so it repeats every
				// seven characters.
				chars[j] = (char) (chars[j] ^ (key ^ KEY_TABLE[j % 7]));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= length) {
				return count;
			}
			// The character just after a chunk gives the next chunk's length; the pos++ at the
			// loop top steps past it.
			chunkLength = data.charAt(pos);
		}
	}

	@Override
	public List<NameValuePair> buildDatePeriodParams(DatePeriod range) {
		List<NameValuePair> params = new ArrayList<>();
		// Returns an empty list when supportsDateRange is false or the range is null.
		if (supportsDateRange() && range != null) {
			DateFormat format = createDateFormat();
			params.add(new NameValuePair(STRINGS[0],
					format.format(Long.valueOf(range.getStartTime(SystemTimeZones.systemDefault())))));
			params.add(new NameValuePair(STRINGS[1], format.format(Long.valueOf(range.getEndTime()))));
		}
		return params;
	}

	/** Whether the service takes a date range; a query whose service takes none says so. */
	public boolean supportsDateRange() {
		return true;
	}

	@Override
	public List<NameValuePair> getBaseParams() {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair(STRINGS[2], STRINGS[9]));
		return params;
	}

	@Override
	public List<NameValuePair> buildPageParams(int start, int count) {
		List<NameValuePair> params = new ArrayList<>();
		// Start and count are sent as decimal strings with no range check.
		params.add(new NameValuePair(STRINGS[12], String.valueOf(start)));
		params.add(new NameValuePair(STRINGS[11], String.valueOf(count)));
		if (com.quarelia.bean.BeanContext.getCurrent() == null) {
			setMarkers(new String[5]);
		}
		return params;
	}

	@Override
	@Invokes("com.quarelia.bean.xml.XMLUtils.getXMLDocument(java.io.InputStream)")
	protected final IndexedItem<DataTable> parseResponse(InputStream stream, FormatSettings context) throws IOException {
		try {
			return parse(com.quarelia.bean.XMLUtils.getXMLDocument(stream), context);
		} catch (ParserConfigurationException e) {
			IOException wrapped = new IOException(STRINGS[10]);
			wrapped.initCause(e);
			throw wrapped;
		} catch (SAXException e) {
			IOException wrapped = new IOException(STRINGS[4]);
			wrapped.initCause(e);
			throw wrapped;
		}
	}

	protected abstract IndexedItem<DataTable> parse(Document document, FormatSettings context) throws IOException;

	protected static final DateFormat createDateFormat() {
		return com.quarelia.util.DateFormats.create(SystemTimeZones.systemDefault());
	}

	protected static final DateFormat createDateFormat(FormatSettings context) {
		return com.quarelia.util.DateFormats.create(context.timeZone);
	}

	public static void setMarkers(String[] markers) {
		XmlWebServiceQuery.markers = markers;
	}

	public static String[] getMarkers() {
		return markers;
	}
}
