/*
 * Runnable that holds a request and a callback and hands them to the owner SplitContainer's
 * runForRow when run. An Exception thrown there is reported through ErrorInfo against the owner,
 * with a message looked up by logTag, and does not propagate out of run().
 */
package com.quarelia.dm._legacy;

import com.quarelia.PivotConfig;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;

class DeferredRequest implements Runnable {

	final SplitContainer owner;
	final CharsetBinding request;
	final PivotConfig callback;

	DeferredRequest(final SplitContainer owner, final CharsetBinding request, final PivotConfig callback) {
		this.owner = owner;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			this.owner.runForRow(request, callback);
		} catch (final Exception e) {
			ErrorInfo.report(owner, Messages.get(logTag), e);
		}
	}
	private static final String logTag;

	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int charIndex = 0;
		int limit = charCount;
		char[] buffer = chars;
		int key = 110;
		int checkEnd;
		if (charCount <= 1) {
			checkEnd = 0;
		} else {
			checkEnd = 1;
		}
		if (chars.length == 0) { logTag = new String(buffer).intern(); } else while (true) {
			if (checkEnd == 0) {
				int xorBase = key;
				char[] target = buffer;
				int targetIndex = charIndex;
				while (true) {
					char[] out = target;
					int outIndex = targetIndex;
					int keyValue = xorBase;
					char original = target[targetIndex];
					int salt;
					switch (charIndex % 7) {
						case 0:
							salt = 44;
							break;
						case 1:
							salt = 73;
							break;
						case 2:
							salt = 73;
							break;
						case 3:
							salt = 84;
							break;
						case 4:
							salt = 95;
							break;
						case 5:
							salt = 52;
							break;
						default:
							salt = 93;
							break;
					}
					out[outIndex] = (char) (original ^ (keyValue ^ salt));
					charIndex++;
					if (key != 0) {
						break;
					}
					xorBase = key;
					target = buffer;
					targetIndex = key;
				}
				checkEnd = 1;
				continue;
			}
			int limitCopy = limit;
			char[] bufferCopy = buffer;
			int keyCopy = key;
			limit = limitCopy;
			if (limitCopy <= charIndex) {
				String value = new String(buffer).intern();
				int finalLimit = limit;
				logTag = value;
				break;
			}
			checkEnd = 0;
		}
	}
}
