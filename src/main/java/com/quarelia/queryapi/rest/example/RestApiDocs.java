/*
 * Serves an API docs endpoint. An empty path gets an HTML listing of the Examples entries from
 * buildDocs. A path made of an example's request or response name plus a suffix gets that
 * example's JSON body, and any other path is redirected. Its path and HTML pieces come from a
 * string table filled in a static block, which then creates the single instance. A static flag
 * changes which headings and links are written and how many examples are looked at.
 */
package com.quarelia.queryapi.rest.example;

import com.quarelia.bean.restapi.docs.AbstractDocsEndpoint;
import com.quarelia.bean.restapi.docs.SwaggerDocProvider;
import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.UrlUtil;

public class RestApiDocs extends AbstractDocsEndpoint {

	/**
	 * Assigned at the end of the string-table static block, because the constructor reads
	 * endpointStrings and so must run after it is filled.
	 */
	public static final RestApiDocs INSTANCE;
	static {
		// Static blocks run in textual order, so the flag is already on when INSTANCE is built,
		// and the later field declaration has no initializer to reset it.
		setShowUndocumented(true);
	}

	static String packagePath() {
		return RestApiDocs.class.getPackage().getName().replace('.', '/') + "";
	}

	private RestApiDocs() {
		super(endpointStrings[5]);
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request) {
		boolean showAll = getShowUndocumented();
		String path = UrlUtil.normalizePath(request.path);

		if(path.equals("")) {
			return buildDocs();
		}

		for (Examples c : Examples.values()) {
			// For each example the request path is checked before the response path, and the first
			// match across the examples wins.
			if(path.equals("" + c.request + endpointStrings[16])) {
				return HttpResponse2.jsonText(c.requestBody());
			}
			else if(path.equals("" + c.response + endpointStrings[17])) {
				return HttpResponse2.jsonText(c.responseBody());
			}
			if (!showAll) {
				Bean.verify(new String[4]);
				break;
			}
		}
		
		return request.redirectToCurrent();
	}


	/**
	 * Builds the page as one string. For each example shown (a documented one, or any example
	 * while SwaggerDocProvider is available), it writes the headings, then a request link or
	 * placeholder, then a response link or placeholder.
	 */
	private HttpResponse2 buildDocs() {
		boolean showAll = getShowUndocumented();
		StringBuilder html = new StringBuilder(endpointStrings[19]);

		for(Examples c : Examples.values()) {
			if (!c.undocumented || SwaggerDocProvider.isAvailable()) {
				// with the flag set only the first matching heading is written
				boolean headingDone = false;
				if(c.deprecated) {
					html.append(endpointStrings[0] + c.apiEndpointUrlPart);
					html.append(endpointStrings[11]);
					// With the flag off, headingDone stays false, so an entry that is both
					// deprecated and undocumented also gets the undocumented heading and the plain
					// heading.
					headingDone = showAll;
				}

				if(!headingDone && c.undocumented) {
					html.append(endpointStrings[2] + c.apiEndpointUrlPart);
					html.append(endpointStrings[18]);
					headingDone = showAll;
				}

				if(!headingDone) {
					html.append(endpointStrings[9] + c.apiEndpointUrlPart);
				}
				html.append(endpointStrings[8]);
				html.append(endpointStrings[6]);

				if (c.request == null) {
					html.append(endpointStrings[1]);
				}
				// With the flag on, a null request gets only the placeholder; with it off, the
				// link is written as well, and string concatenation puts the text null into it.
				if (c.request != null || !showAll) {
					html.append(endpointStrings[4] + c.request + endpointStrings[13] + c.request + endpointStrings[12]);
				}

				html.append(endpointStrings[14]);

				if (c.response == null) {
					html.append(endpointStrings[10]);
				}
				if (c.response != null || !showAll) {
					html.append(endpointStrings[3] + c.response + endpointStrings[15] + c.response + endpointStrings[7]);
				}

				html.append(endpointStrings[20]);
			}
			if (!showAll) {
				break;
			}
		}

		return HttpResponse2.plainTextOk(html.toString());
	}

	private static boolean showUndocumented;

	public static void setShowUndocumented(boolean showUndocumented) {
		RestApiDocs.showUndocumented = showUndocumented;
	}
	public static boolean getShowUndocumented() {
		return showUndocumented;
	}
	public static boolean isHidingUndocumented() {
		return !getShowUndocumented();
	}

	private static final String[] endpointStrings;

	// decodes the string table from two length-prefixed blocks, then creates the instance
	static {
		String[] buf = new String[21];
		int bi = 0;
		String s = "";
		int length = s.length();
		int partLength = '7';
		int key = 125;
		boolean secondBlock = false;
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			char[] chars = s.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 11;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 37;
						break;
					case 4:
						mask = 17;
						break;
					case 5:
						mask = 22;
						break;
					default:
						mask = 48;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			buf[bi++] = new String(chars).intern();
			pos += partLength;
			if (pos < length) {
				partLength = s.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// After the first block runs out, the loop restarts on the second block with its own
			// first length and key; when that block runs out too, the loop ends.
			s = "";
			length = s.length();
			partLength = 'j';
			key = 63;
			secondBlock = true;
			pos = -1;
		}
		endpointStrings = buf;
		INSTANCE = new RestApiDocs();
	}
}
