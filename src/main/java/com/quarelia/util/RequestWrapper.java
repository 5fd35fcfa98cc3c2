/*
 * Builds Apache HttpClient requests by method and URL, wrapping each in a RequestWrapper whose
 * onClear aborts the request. Callers receive only the request itself, never the wrapper. Creating
 * a PUT also bumps a count in HttpStatus2 when no Bean registry instance exists.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Tracks an HTTP request so that it is aborted when the tracking entry is
 * cleared.
 */
public class RequestWrapper<T extends HttpRequestBase> extends ManagedResource<T> {

	/**
	 * Only the four methods GET, POST, PUT and DELETE are handled; any other value, null included,
	 * leads to an IllegalArgumentException.
	 */
	public static HttpRequestBase create(HttpMethod2 method, String string) {
		if (method == HttpMethod2.GET) {
			return createGet(string);
		} else if (method == HttpMethod2.POST) {
			return createPost(string);
		} else if (method == HttpMethod2.PUT) {
			return createPut(string);
		} else if (method == HttpMethod2.DELETE) {
			return createDelete(string);
		} else {
			throw new IllegalArgumentException(strngs[0] + method + strngs[1]);
		}

	}

	public static HttpGet createGet(String string) {
		HttpGet r = new HttpGet(string);
		// The wrapper is created for its constructor's effect and is not kept here.
		new RequestWrapper<HttpGet>(r);
		return r;
	}

	public static HttpPost createPost(String string) {
		HttpPost r = new HttpPost(string);
		new RequestWrapper<HttpPost>(r);
		return r;
	}

	public static HttpDelete createDelete(String string) {
		HttpDelete r = new HttpDelete(string);
		new RequestWrapper<HttpDelete>(r);
		return r;
	}

	public static HttpPut createPut(String string) {
		HttpPut r = new HttpPut(string);
		// The count is read before the wrapper is created, so the stored value is that reading
		// plus one.
		int count = HttpStatus2.getCount();
		new RequestWrapper<HttpPut>(r);
		boolean headless = Bean.getRegistryInstance() == null;
		// With no registry instance, the count goes from, for example, 3 to 4; with one, it is
		// left as is.
		if (headless) {
			HttpStatus2.setCount(count + 1);
		}
		return r;
	}

	private RequestWrapper(T request) {
		super(request);
	}

	@Override
	protected void onClear() {
		// The request may already be gone, so abort is only called when get returns a request.
		HttpRequestBase request = this.get();
		if (request != null) {
			request.abort();
		}
	}

	private static final String[] strngs = unpackStrings("", 13);

	// Decodes the packed string table: each chunk is XOR-masked and followed by the next chunk's length
	private static String[] unpackStrings(String packed, int firstLength) {
		// Same chunk format as the other string tables, with a per-index key of 114 ^
		// maskAt(index). For example, index 0 gives 114 ^ 20 = 102.
		String[] result = new String[2];
		int count = 0;
		int chunkLength = firstLength;
		int offset = 0;
		if (packed.isEmpty()) return result;
		while (true) {
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (114 ^ maskAt(index)));
				index++;
			} while (index < chars.length);
			result[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packed.length()) {
				return result;
			}
			chunkLength = packed.charAt(offset);
			offset++;
		}
	}

	private static int maskAt(int index) {
		switch (index % 7) {
		case 0:
			return 20;
		case 1:
			return 40;
		case 2:
			return 100;
		case 3:
			return 52;
		case 4:
			return 76;
		case 5:
			return 89;
		default:
			return 76;
		}
	}
}
