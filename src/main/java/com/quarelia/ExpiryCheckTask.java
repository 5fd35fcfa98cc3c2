package com.quarelia;

import java.util.Date;
import java.util.TimerTask;

class ExpiryCheckTask extends TimerTask {
	
	final ExpiryTimer owner;
	
	ExpiryCheckTask(final ExpiryTimer owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			new TimedCall(this,
				messages[0]
			).callWithTimeout(60000,
				(Void)null
			);
		} catch (final Throwable e) {
			// once the expiry date has passed, expire before passing the failure on
			final Date d = Clock2.getExpiryDate();
			if (d != null && d.getTime() <= System.currentTimeMillis()) {
				Clock2.expire();
				Clock2.notifyExpired();
				throw e;
			}
			System.out.println(messages[2]);
			return;
		}
		
		final Date d = Clock2.getExpiryDate();
		if (d != null && d.getTime() <= System.currentTimeMillis()) {
			Clock2.expire();
			Clock2.notifyExpired();
			return;
		}
		System.out.println(messages[1]);
	}
	
	private static final char[] xorArray = {
		((char)62),
		((char)77),
		((char)45),
		((char)40),
		((char)102),
		((char)126),
		((char)77)
	};
	private static final String[] messages;
	static {
		final String[] strings = new String[3];
		int index = 0;
		final String string = "";
		int chunkLength = '\u000f';
		int position = 0;
		if (string.length() != 0) while (true) {
			final char[] chars = string.substring(position, position+chunkLength).toCharArray();
			int charIndex = 0;
			do {
				chars[charIndex] = ((char)(chars[charIndex]^(42^xorArray[charIndex % 7])));
				charIndex++;
			} while (charIndex < chars.length);
			strings[index++] = new String(chars).intern();
			position += chunkLength;
			if (position >= string.length()) break;
			chunkLength = string.charAt(position);
			position++;
		}
		messages = strings;
	}
	
}
