/*
 * URL connection that serves a URL's content from a Resource found by ResourceResponder. connect
 * does nothing, so all work happens in getInputStream. A missing resource raises
 * FileNotFoundException, whose message joins the two STRINGS entries with the URL. After the
 * stream is opened, the LocalUrlStreamHandler base URL is reset when Bean has no registry
 * instance.
 */
package com.quarelia.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

class ResourceURLConnection extends URLConnection {

	final LocalUrlStreamHandler owner;
	/**
	 * Pieces of the not-found message, filled once by the static block.
	 */
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0018';
		int offset = -1;
		while (!packed.isEmpty()) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 124;
						break;
					case 1:
						key = 88;
						break;
					case 2:
						key = 95;
						break;
					case 3:
						key = 83;
						break;
					case 4:
						key = 68;
						break;
					case 5:
						key = 82;
						break;
					default:
						key = 105;
						break;
				}
				// Each char is XORed with a key picked by its index modulo 7 and combined with 1,
				// so the key cycles every seven chars.
				chars[index] = (char) (chars[index] ^ (1 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < packedLength) {
				// each following part is prefixed by its length
				partLength = packed.charAt(offset);
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}

	ResourceURLConnection(LocalUrlStreamHandler owner, URL url) {
		super(url);
		this.owner = owner;
	}

	/**
	 * Nothing is opened up front, and the resource is resolved anew on every getInputStream call.
	 */
	@Override
	public void connect() {
	}

	@Override
	public InputStream getInputStream() throws IOException {
		String priorBaseUrl = LocalUrlStreamHandler.getBaseUrl();
		Resource resource = ResourceResponder.resolveFileFromUrl(url);
		if (resource == null) {
			// Thrown before any stream is opened, so there is nothing to close on this path.
			throw new FileNotFoundException(Messages.format(STRINGS[0]) + STRINGS[1] + url);
		}
		// The caller owns the returned stream and must close it.
		InputStream stream = resource.openStream(null);
		if (Bean.getRegistryInstance() == null) {
			// reset the base URL when there is no registry instance
			LocalUrlStreamHandler.setBaseUrl("");
		}
		return stream;
	}

}
