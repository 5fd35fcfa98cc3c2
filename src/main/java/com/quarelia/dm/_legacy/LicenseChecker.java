/*
 * Decides whether a feature is available by checking, at most once per class load, that a
 * ComApplication instance can be obtained. The check runs on the UI thread held by ThreadChecker.
 * Calls from other threads are handed to that thread, and the result is cached in static flags
 * shared by all instances.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ThreadUtil;

import java.awt.Component;

public class LicenseChecker extends FeatureGate {

	static boolean licensed = false;
	static boolean checked = false;
	private static final String lookupKey;

	static {
		// Decode the key string passed along with the UI thread call
		char[] chars = "".toCharArray();
		int i = 0;
		// Each char is XORed with 3 XOR a mask picked by its position modulo 7, giving the key
		// passed along with the UI thread call.
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 14;
					break;
				default:
					mask = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ (3 ^ mask));
			i++;
		} while (i < chars.length);
		lookupKey = new String(chars).intern();
	}

	@Override
	public boolean isSupported(Component c, boolean showMessage) {
		// Any exception from the check is reported and treated as unsupported; the component and
		// showMessage arguments are not consulted.
		try {		
			return checkLicense();
		} catch (Exception e) {
			ErrorReporter2.report(e);
			return false;
		}
	}

	final boolean checkLicense() throws Exception {
		if (checked) {
			return licensed;
		} else if (ThreadChecker.uiThread != Thread.currentThread()) {
			// Off the UI thread, the check is delegated to a LicenseCheckTask run there, and its
			// Boolean result is returned.
			return ThreadChecker.uiThread.invoke(new LicenseCheckTask(this), lookupKey).booleanValue();
		} else if (checked) {
			return licensed;
		} else {
			// Both flags are set before probing, so later calls return the cached value. licensed
			// stays true unless getInstance throws.
			checked = true;
			licensed = true;
			ComApplication app = null;
			try {
				try {
					app = ComApplication.getInstance();
				} catch(Exception e) {
					e.printStackTrace();
					licensed = false;
				}
			}
			finally {
				if (app != null) {
					try {
						// If the flag is false and there are no children, waits five seconds and
						// then closes the application. Release happens whenever an instance was
						// obtained, and errors here leave licensed unchanged.
						if (!app.getFlag() && app.getChildren().length == 0) {
							ThreadUtil.sleepFor(5000);
							app.close();
						}
						app.release();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			return licensed;
		}

	}
}
