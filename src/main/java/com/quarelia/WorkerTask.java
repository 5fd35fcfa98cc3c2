/*
 * A ManagedTask bound to a Host. Errors are logged when debugging is enabled and are always
 * reported to the host, together with the owner's context and the resource. Log messages are
 * printed to standard output. On stop, the base stop logic runs before the host is told.
 */
package com.quarelia;

import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class WorkerTask extends ManagedTask {

	final Host host;
	/**
	 * Filled once by the static block. logMessage reads entries 0 and 1, and onError reads entry
	 * 2.
	 */
	private static final String[] strings;

	static {
		// The packed text holds the pieces one after another: the first is 11 chars long, each later one is preceded by its length
		String packed = "";
		String[] decoded = new String[3];
		int count = 0;
		int pieceLength = 11;
		int pos = 0;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(pos, pos+pieceLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j%7) {
				case 0: key = 64; break;
				case 1: key = 13; break;
				case 2: key = 36; break;
				case 3: key = 62; break;
				case 4: key = 18; break;
				case 5: key = 104; break;
				default: key = 7; break;
				}
				chars[j] = (char)(chars[j]^(27^key));
				j++;
			} while (j<chars.length);
			decoded[count++] = new String(chars).intern();
			pos += pieceLength;
			if (pos>=packed.length()) break;
			pieceLength = packed.charAt(pos);
			pos++;
		}
		strings = decoded;
	}

	WorkerTask(Host host, ScriptRunner2 owner, Resource resource) {
		super(owner, resource);
		this.host = host;
	}

	@Override
	protected void onError(Exception x) {
		// Diagnostic logging depends on DebugFlags.enabled, but reportError runs in every case,
		// with -1 as its last argument.
		if (DebugFlags.enabled) DiagnosticLog.logEntry(strings[2], ObjectDescriber.describe(x));
		host.reportError(owner.getContext(), host.context, resource, x, -1);
	}

	@Override
	protected void logMessage(Object message) {
		System.out.println(strings[0]);
		if (message != null) System.out.println(strings[1]+message);
	}

	@Override
	protected void onStopBase() {
		// The base commit runs before host.taskStopped, so the host is notified only after the
		// stop has completed.
		super.onStopBase();
		if (DebugFlags.enabled) DiagnosticLog.logMissing(ResourceLoader2.format(host.context, resource));
		host.taskStopped();
	}

}
