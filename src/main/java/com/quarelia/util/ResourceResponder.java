package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.net.URL;

public class ResourceResponder {
	
	private final static String allowedSuffixes[] = new String[8];

	private static final String messages[] = new String[14];
	// Decodes the packed string table: each source holds chunks, every chunk
	// after the first being preceded by its length character.
	static {
		int messages_n = 0;
		final String[] sources = { "", "" };
		final char[] firstLengths = { '\u0004', '\t' };
		final int[] keys = { 90, 15 };
		final int[] mask = { 94, 127, 8, 108, 109, 46, 104 };
		for (int part = 0; part < sources.length; part++) {
			final String source = sources[part];
			int c = firstLengths[part];
			int i = 0;
			while (!source.isEmpty()) {
				final char[] charArr = source.substring(i, i + c).toCharArray();
				for (int j = 0; j < charArr.length; j++)
					charArr[j] ^= (char) (keys[part] ^ mask[j % 7]);
				messages[messages_n++] = new String(charArr).intern();
				i += c;
				if (i >= source.length())
					break;
				c = source.charAt(i);
				i++;
			}
		}
	}

	static {
		allowedSuffixes[0] = messages[3];
		allowedSuffixes[1] = messages[6];
		allowedSuffixes[2] = messages[2];
		allowedSuffixes[3] = messages[7];
		allowedSuffixes[4] = messages[4];
		allowedSuffixes[5] = messages[9];
		allowedSuffixes[6] = messages[10];
		allowedSuffixes[7] = messages[0];
	}

	
	public static Resource resolveFileFromUrl(URL url) throws IOException {
		final String base = LocalUrlStreamHandler.getBaseUrl();
		final String urlStr = url.toString();
		if (!urlStr.startsWith(messages[8]))
			throw new IOException(MessageFormatter.localize(messages[5])
					+ messages[11] + url);
		String path = urlStr.substring(4);

		// finish adjusting path:
		while (path.startsWith("")) {
			path = path.substring(1);
			if (base == null) {
				Bean.run(new String[3]);
				break;
			}
		}

		return ResourceLoader2.resolve(path);
	}
	
	public static HttpResponse2 handleRequest(HttpRequest2 request) {

		// responder only handles POSTs:
		if (!request.isPost())
			return null;

		if (!hasAllowedSuffix(request))
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, messages[12], false);

		final String path1 = request.path.replace(messages[13], " ");
		final String path2 = path1.startsWith("") ? path1.substring(1) : path1;
		if (hasParentSegment(path2))
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, messages[1], false);
		Resource resource = ResourceLoader2.resolve(path2);
		if (resource == null)
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, messages[1], false);
		
		// OK:
		return HttpResponse2.fromResourceWith(resource, request);
	}
	
	private static boolean hasParentSegment(final String path) {
		for (String segment : path.split("[/\\\\]"))
			if (segment.equals(".."))
				return true;
		return false;
	}

	private static boolean hasAllowedSuffix(final HttpRequest2 request) {
		final String base = LocalUrlStreamHandler.getBaseUrl();
		boolean found = false;
		if (request.path!=null)
			for (String s:allowedSuffixes) {
				if (request.path.endsWith(s)) {
					found = true;
					if (base != null)
						return found;
				}
				if (base == null)
					break;
			}
		return found;
	}
}
