/*
 * Carries an error message with an optional cause and an ErrorCode2 detail, and can build text
 * excerpts that point to where the error sits inside some source content. getMessage returns the
 * stored message field, and getCause returns the stored cause only after setCauseEnabled(true);
 * until then it falls back to Throwable's own cause. init rewrites message, cause and detail, and
 * it needs cause mode switched on first. buildExcerpt relies on getStart and getEnd, which return
 * null here, so the excerpt stays empty unless a subclass supplies both indices.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class ContextualException extends com.quarelia.util.ServiceException
{
	public ErrorResponse context;

	ContextualException(com.quarelia.util.HttpStatus2 status, ErrorResponse context, String message, Throwable cause)
	{
		// The status and message are formatted before the superclass stores them. The next
		// assignment then copies that formatted text into the field, so the overridden getMessage
		// returns it.
		super(com.quarelia.util.StatusMessages.format(status, message, com.quarelia.util.MessageMode.DEFAULT), cause);
		this.context = context;
		this.message = super.getMessage();
	}

	private boolean causeEnabled = false;
	private String message = null;
	private Throwable cause = null;
	private ErrorCode2 detail = null;

	protected ContextualException() {
		if (Bean.getMarkers() == null) {
			setSourceText(new String[5]);
		}
	}

	protected ContextualException(String message) {
		super(message);
		this.message = message;
	}

	protected ContextualException(String message, Throwable cause, ErrorCode2 detail) {
		super(message);
		// Throwable allows initCause only once, and super(message) leaves the cause unset, so this
		// call is valid; a null cause is simply not recorded.
		if (cause != null)
			initCause(cause);
		this.message = message;
		this.cause = cause;
		this.detail = detail;
	}
    
	protected ContextualException(String message, Throwable cause) {
		this(message, cause, null);
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public Throwable getCause() {
		return this.causeEnabled ? this.cause : super.getCause();
	}
	
	public ErrorCode2 getDetail() {
		return this.detail;
	}

	public final boolean isCauseEnabled() {
		return this.causeEnabled;
	}

	protected final void setCauseEnabled(boolean enabled) {
		this.causeEnabled = enabled;
	}

	void init(String message, Throwable cause, ErrorCode2 detail) {
		// Callers must call setCauseEnabled(true) before init; otherwise it throws
		// IllegalStateException.
		if (!isCauseEnabled())
			throw new IllegalStateException();
		this.message = message;
		this.cause = cause;
		this.detail = detail;
	}

	/**
	 * Returns the start index of the relevant content, or null if this exception has no context
	 *
	 * @return the start index
	 */
	public Integer getStart() {
		return null;
	}

	/**
	 * Returns the end index of the relevant content, or null if this exception has no context
	 *
	 * @return the end index
	 */
	public Integer getEnd() {
		return null;
	}

	/**
	 * With null content only the message is returned; otherwise the excerpt is appended, and that
	 * excerpt may itself be empty.
	 */
	public String appendContext(String content) {
		if (content==null)
			return getMessage();
		return getMessage() + buildExcerpt(content);
	}

	public String buildExcerpt(String content) {
		if (content==null || content.trim().length()==0)
			return "";

		Integer i_start = getStart();
		Integer i_end = getEnd();
		if (i_start == null || i_end == null)
			return ""; // exception lacks location context

		String excerpt = "";

		// excerpt on my text, if text provided
		String myExcerpt = null;
		// This requires 0 <= start <= end <= content.length(), or substring throws. For example,
		// with the 26 letters a to z, start 12 and end 14 give "mn".
		if (i_end > i_start) {
			String text = Messages.sanitize(content.substring(i_start, i_end));
			if (text.trim().length() > 0) {
				myExcerpt = text;
				excerpt += Messages.translate(messages[0])+myExcerpt;
			}
		}

		// if we're missing the whole content, then also show it
		if (i_start > 0 || i_end < content.length()) {
			int excerptLength = 10;
			int context_start = Math.max(i_start - excerptLength, 0);
			int context_end = Math.min(i_end + excerptLength, content.length());
			String scriptExcerpt = Messages.sanitize(content.substring(context_start, context_end));
			if (context_start>0)
				scriptExcerpt = ""+scriptExcerpt;
			if (context_end<content.length())
				scriptExcerpt = scriptExcerpt+"";
			// The wider excerpt is left out when it matches the narrow one, so the same text is
			// not shown twice.
			if (!ValueUtils.equalObjects(scriptExcerpt, myExcerpt))
				excerpt += Messages.translate(messages[1])+scriptExcerpt;
		}

		return excerpt;
	}

	/**
	 * This is a single static array shared by every instance. The static block replaces it, and so
	 * does the no-argument constructor whenever Bean.getMarkers() returns null.
	 */
	private static String[] sourceText;

	public static void setSourceText(String[] content) {
		sourceText = content;
	}

	public static String[] getSourceText() {
		return sourceText;
	}

	private static final String[] messages;
	static {
		setSourceText(new String[2]);
		final String[] decoded = new String[2];
		decodeInto("", 32, 59, decoded, 0);
		messages = decoded;
	}

	/**
	 * Decodes the length-prefixed chunks of the given data into the array, starting at the given count,
	 * and returns the new count
	 */
	private static int decodeInto(String data, int firstLength, int key, String[] out, int count) {
		// Each chunk's characters are XOR-ed with key ^ mask(i % 7). The first chunk is
		// firstLength long, and after each chunk the next character gives the following chunk's
		// length. Empty data returns count unchanged.
		int pos = 0;
		int length = firstLength;
		if (data.isEmpty())
			return count;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key ^ mask(i % 7);
			}
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length())
				return count;
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * Positions 0 to 5 have their own values, and position 6 falls to the default, which gives a
	 * 7-step cycle.
	 */
	private static int mask(int index) {
		switch (index) {
			case 0:
				return 118;
			case 1:
				return 75;
			case 2:
				return 81;
			case 3:
				return 70;
			case 4:
				return 54;
			case 5:
				return 6;
			default:
				return 111;
		}
	}
}
