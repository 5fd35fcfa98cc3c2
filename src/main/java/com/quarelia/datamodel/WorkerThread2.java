/*
 * A managed thread that starts a SessionManager task with the context target's source value and
 * options. Any Throwable is printed to standard error after a prefix built in the static block.
 */
package com.quarelia.datamodel;

import com.quarelia.SessionManager;
import com.quarelia.util.ManagedThread;

class WorkerThread2 extends ManagedThread {

	final SessionManager task;
	final Context2 context2;
	private static final String logPrefix;

	// Unmasks the prefix printed before errors.
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 18;
				break;
			case 1:
				mask = 48;
				break;
			case 2:
				mask = 1;
				break;
			case 3:
				mask = 122;
				break;
			case 4:
				mask = 118;
				break;
			case 5:
				mask = 87;
				break;
			default:
				mask = 108;
				break;
			}
			// Each char is XORed with 79 ^ mask, where the mask cycles with the index modulo 7.
			chars[i] = (char) (chars[i] ^ (79 ^ mask));
		}
		logPrefix = new String(chars).intern();
	}
	
	WorkerThread2(final Context2 context2, final ThreadGroup threadGroup, final String name, final SessionManager task) {
		super(threadGroup, name);
		this.context2 = context2;
		this.task = task;
    }
	
	@Override
	public void run() {
		try {
			task.start(this.context2.target.getSource().getValue(), this.context2.target.getOptions());
		} catch (Throwable t) {
			System.err.println(logPrefix + t); 
		}
	}
}
