/*
 * Guards a one-time start-up for views: initialize flips a flag and then runs the subclass's
 * onInitialize, while checkInitialized and getResult refuse to work before that. getResult also
 * requires that result has been set.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.Component;

abstract class AbstractStandardView {
	
	private boolean initialized = false;
	
	protected DataTable2 result;
	
	/**
	 * Two messages for the state checks: index 0 for a repeated initialize call, index 1 for use
	 * before initialize.
	 */
	private static final String[] MESSAGES;
	
	static {
		// Decodes the packed message segments in place
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 27;
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int length = chars.length;
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 120;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 78;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (115 ^ mask));
				pos++;
			} while (pos < length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		MESSAGES = decoded;
	}
	
	/**
	 * Throws IllegalStateException before initialize and NullPointerException while result is
	 * still null, so callers never receive null.
	 */
	public final DataTable2 getResult() {
		checkInitialized();
		if (this.result == null) {
			throw new NullPointerException();
		}
		return this.result;
	}

	protected void checkInitialized() {
		if (!this.initialized) {
			throw new IllegalStateException(MESSAGES[1]);
		}
		
	}

	public final void initialize() {
		if (this.initialized) {
			throw new IllegalStateException(MESSAGES[0]);
		}
		// The flag is set before onInitialize runs, so even if onInitialize throws, a second
		// initialize call is rejected.
		this.initialized = true;
		try {
			onInitialize();
		} catch (com.quarelia.util.LocalizedException e) {
			com.quarelia.util.ErrorInfo.show((Component)null, (Throwable) e);
		} catch(com.quarelia.util.LocalizedException2 t) {
			com.quarelia.util.ErrorInfo.show((Component)null, (Throwable) t);
		}
	}

	protected abstract void onInitialize() throws com.quarelia.util.LocalizedException;
}
