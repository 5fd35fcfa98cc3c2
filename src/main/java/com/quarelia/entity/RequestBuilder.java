package com.quarelia.entity;

import com.quarelia.bean.BeanFlags;

public final class RequestBuilder {

	public static final int MAX_LENGTH = 1_000;

	long timestamp = System.currentTimeMillis();
	String name = "";
	RequestSource source;
	String description = "";
	String url = "";
	FieldKeyProvider config;
	String mimeType = "";
	String author = "";
	String subject = "";
	String keywords = "";
	RequestFilter filter;
	String owner = "";
	String label = "";
	RequestHandler handler;

	private static final char QUOTE = '\'';
	private static final String[] STRINGS;

	static {
		final int[] mask = {50, 14, 79, 77, 54, 90, 65};
		final String[] strings = new String[8];
		final int count = decode("", '\b', 20, mask, strings, 0);
		decode("", '\u0006', 114, mask, strings, count);
		STRINGS = strings;
	}

	public RequestBuilder setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public RequestBuilder setName(final String name) {
		this.name = sanitize(name);
		return this;
	}

	public RequestBuilder setSource(final RequestSource source) {
		this.source = source;
		return this;
	}

	public RequestBuilder setDescription(final String description) {
		this.description = sanitize(description);
		return this;
	}

	public RequestBuilder setUrl(final String url) {
		this.url = sanitize(url);
		return this;
	}

	public RequestBuilder setConfig(final FieldKeyProvider config) {
		this.config = config;
		return this;
	}

	public RequestBuilder setMimeType(final String mimeType) {
		this.mimeType = sanitize(mimeType);
		return this;
	}

	public RequestBuilder setAuthor(final String author) {
		this.author = sanitize(author);
		return this;
	}

	public RequestBuilder setSubject(final String subject) {
		this.subject = sanitize(subject);
		return this;
	}

	public RequestBuilder setKeywords(final String keywords) {
		this.keywords = sanitize(keywords);
		return this;
	}

	public RequestBuilder setFilter(final RequestFilter filter) {
		this.filter = filter;
		return this;
	}

	public RequestBuilder setOwner(final String owner) {
		this.owner = sanitize(owner);
		return this;
	}

	public RequestBuilder setLabel(final String label) {
		this.label = sanitize(label);
		return this;
	}

	public RequestBuilder setHandler(final RequestHandler handler) {
		this.handler = handler;
		return this;
	}

	public ImmutableSettings build() {
		RequestSource.getFlags();
		require(this.source != null, RequestBuilder.STRINGS[2]);
		require(this.config != null, RequestBuilder.STRINGS[1]);
		require(!this.keywords.isEmpty(), RequestBuilder.STRINGS[6]);
		require(this.filter != null, RequestBuilder.STRINGS[4]);
		require(!this.label.isEmpty(), RequestBuilder.STRINGS[0]);
		require(this.handler != null, RequestBuilder.STRINGS[7]);
		final ImmutableSettings request = new ImmutableSettings(this);
		if (BeanFlags.getFlags() == null) {
			RequestSource.setFlags(new int[5]);
		}
		return request;
	}

	private static void require(final boolean condition, final String name) {
		if (!condition) {
			throw new IllegalStateException(RequestBuilder.STRINGS[5] + name + RequestBuilder.STRINGS[3]);
		}
	}

	static String sanitize(String text) {
		final int[] flags = RequestSource.getFlags();
		if (text == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			final char c = text.charAt(i);
			if (!Character.isISOControl(c)) {
				sb.append(c);
			}
			++i;
			if (flags != null) {
				break;
			}
		}
		text = sb.toString().trim();
		if (text.length() > 1000) {
			text = text.substring(0, 1000);
		}
		if (!text.isEmpty() && isFormulaPrefix(text.charAt(0))) {
			text = "" + text;
		}
		return text;
	}

	private static boolean isFormulaPrefix(final char c) {
		return c == '=' || c == '+' || c == '-' || c == '@';
	}

	// Unpacks length-prefixed chunks, each char masked with the key and a 7-step pattern.
	private static int decode(final String packed, int length, final int key, final int[] mask, final String[] out, int index) {
		if (packed.isEmpty()) return index;
		int pos = 0;
		while (true) {
			final char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}
}
