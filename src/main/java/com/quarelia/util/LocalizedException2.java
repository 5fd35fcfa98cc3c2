package com.quarelia.util;

import com.quarelia.ErrorDialogs;
import com.quarelia.FeatureFlags;

import java.awt.Component;
import java.io.PrintStream;

@Deprecated public class LocalizedException2 extends RuntimeException implements CommandError
{
	private final String context;
	
	private static int mode;	

	private static final String[] messages;

	// Decodes the class's string table
	static {
		final String[] decoded = new String[6];
		final int[] mask = {85, 29, 76, 4, 73, 1, 97};
		int count = 0;
		String data = "";
		int dataLength = data.length();
		setMode(0);
		char partLength = '\u0002';
		int index = -1;
		int key = 83;
		boolean lastGroup = false;
		while (!data.isEmpty()) {
			index++;
			final char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastGroup) {
				break;
			}
			// the remaining strings use a second key
			data = "";
			dataLength = data.length();
			partLength = '\u0002';
			index = -1;
			key = 45;
			lastGroup = true;
		}
		messages = decoded;
	}
	
	public LocalizedException2(String message) {
		this(null, message);
	}
	public LocalizedException2(SortableName message) {
		this(message.display());
	}
	public LocalizedException2(String context, String message) {
		super(message);
		this.context = context;
	}
	public LocalizedException2(String context, String message, Throwable cause) {
		super(message, cause);
		this.context = context;
	}
	public LocalizedException2(SortableName context, SortableName message) {
		this(context.display(), message.display());
	}
		
	public static void setMode(int i) {mode = i;}
	public static int getMode() {return mode;}
	
	public static int getErrorCode() {
		final int mode = getMode();
		if (mode == 0) {
			return 102;
		}
		return 0;
	}
	
	@Override public String getContext() {
		return this.context;
	}
	@Override public LocalizedException2 toError() {
		return this;
	}
	@Override public ErrorPayload toPayload() {
		return new ErrorPayload(this.context, this.getMessage(), this);
	}
	@Override public void showError(final Component source) {
		final String title;
		if (null != this.context) {
			title = this.context;
		}
		else {
			title = Messages.get(messages[3]);
		}
		ErrorDialogs.showMessage(source, title, this.getMessage());
	}
	
	@Override public void printTo(PrintStream header) {
		header.println(this.getFullMessage());
	}
	@Override public String getFullMessage() {
		if (null != this.context) {		
			final String topic = this.context;
			final String message = this.getMessage();
			return topic +messages[4] +message;
		}		
		else {
			return this.getMessage();
		}
	}

	public static LocalizedException2 create(String message) {
		String[] strings04 = messages;
		String messageRef;		
		if (message == null) {
			messageRef = "";
		}
		else {
			messageRef = strings04[0] +message +"";
		}
		String messa9e = Messages.format(messages[5], messageRef, ErrorDialogs.getDefaultUrl(), FeatureFlags.getFlags());
		return new LocalizedException2(messa9e);
	}
	public static MessageException createInfo() {
		String info = Messages.get(messages[2]) +" " +Messages.format(messages[1], ErrorDialogs.getDefaultUrl());
		return new MessageException(info);
	}
}
