/*
 * Holds the parts of one HTTP call (URL, method, optional body entity and optional headers) and
 * turns them into an Apache HttpClient request when asked. The string table filled in the static
 * block gives the text for the unsupported-method error and for toString. The method is required,
 * while the other fields may be null, and createRequest leaves out the body and headers when they
 * are.
 */
package com.quarelia.datamodel;

import com.quarelia.util.HttpMethod2;
import com.quarelia.util.RequestWrapper;

import java.util.Arrays;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

class Row2 {
	
	/**
	 * Package-visible and may be null, and hasNoUrl reports that case.
	 */
	final String url;
	private final HttpMethod2 method;
	private final HttpEntity entity;
	private final Header[] headers;
	private static final String[] STRINGS;

	// Decodes the string table used by this class.
	static {
		String[] strings = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char segmentLength = '\t';
		int position = -1;
		if (encoded.length() == 0) STRINGS = strings; else decode: while (true) {
			int seed = 93;
			position++;
			String segment = encoded.substring(position, position + segmentLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = segment.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyBase = seed;
				int scanning;
				if (charCount <= 1) {
					scanning = 0;
				} else {
					scanning = 1;
				}
				while (true) {
					if (scanning != 0) {
						int remaining = limit;
						char[] bufferCopy = buffer;
						int keyCopy = keyBase;
						limit = remaining;
						if (remaining <= charIndex) {
							String decodedString = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentPass) {
								case 0:
									strings[count++] = decodedString;
									if ((position += segmentLength) < encodedLength) {
										segmentLength = encoded.charAt(position);
										break;
									}
									STRINGS = strings;
									break decode;
								default:
									strings[count++] = decodedString;
									if ((position += segmentLength) < encodedLength) {
										segmentLength = encoded.charAt(position);
										continue decode;
									}
									encoded = "";
									encodedLength = "".length();
									segmentLength = '\t';
									position = -1;
									break;
							}
							seed = 90;
							position++;
							segment = encoded.substring(position, position + segmentLength);
							pass = 0;
							break;
						}
						scanning = 0;
						continue;
					}
					int xorSeed = keyBase;
					char[] source = buffer;
					int readIndex = charIndex;
					while (true) {
						char[] target = source;
						int writeIndex = readIndex;
						int seedValue = xorSeed;
						char ch = source[readIndex];
						int mask;
						// The mask repeats every seven characters, so index 8 uses the same mask
						// as index 1.
						switch (charIndex % 7) {
							case 0:
								mask = 94;
								break;
							case 1:
								mask = 33;
								break;
							case 2:
								mask = 127;
								break;
							case 3:
								mask = 56;
								break;
							case 4:
								mask = 106;
								break;
							case 5:
								mask = 30;
								break;
							default:
								mask = 108;
								break;
						}
						// Each character is XORed in place with the seed combined with the mask
						// for its position.
						target[writeIndex] = (char) (ch ^ (seedValue ^ mask));
						charIndex++;
						if (keyBase != 0) {
							scanning = 1;
							break;
						}
						xorSeed = keyBase;
						source = buffer;
						readIndex = keyBase;
					}
				}
			}
		}
	}
	
	Row2(String url, HttpMethod2 method, HttpEntity entity, Header[] headers) {
		this.url = url;
		// Rejecting a null method here with a NullPointerException means the switch in
		// createRequest always has a constant to match.
		this.method = Objects.requireNonNull(method);
		this.entity = entity;
		this.headers = headers;
	}
	
	final boolean hasNoUrl() {
		return url == null;
	}
	
	/**
	 * Builds a new request on every call, so one Row2 can produce several independent requests.
	 */
	final HttpRequestBase createRequest() {
		final HttpRequestBase request;
		switch (method) {
			case GET :
				request = RequestWrapper.createGet(url);
				break;
			case POST :
				HttpPost post = RequestWrapper.createPost(url);
				// Only POST and PUT take the entity, so GET and DELETE ignore it even when one is
				// set.
				if (entity != null) {
					post.setEntity(entity);
				}
				request = post;
				break;
			case DELETE :
				request = RequestWrapper.createDelete(url);
				break;
			case PUT :
				HttpPut put = RequestWrapper.createPut(url);
				if (entity != null) {
					put.setEntity(entity);
				}
				request = put;
				break;
			// Any other HttpMethod2 constant fails here, with the method appended to the message.
			default :
				throw new IllegalStateException(STRINGS[2] + method);
		}
		if (headers != null) {
			// setHeaders replaces any headers the request already carries with exactly this array.
			request.setHeaders(headers);
		}
		return request;
	}
	
	@Override
	public String toString() {
		// Arrays.toString prints the header elements rather than the array's identity, and prints
		// "null" for a null array.
		return STRINGS[1] + url + STRINGS[3] + method + STRINGS[0] + entity + STRINGS[4] + Arrays.toString(headers) + "";
	}
	
}
