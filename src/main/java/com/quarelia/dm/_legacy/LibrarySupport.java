package com.quarelia.dm._legacy;

import com.quarelia.PlatformDetector;
import com.quarelia.util.ErrorInfo;

import java.awt.Component;

/**
 * The native libraries that the legacy readers and writers drive: the COM bridge
 * ({@link ComBridge}) to the Microsoft Office programs.
 */
public class LibrarySupport {

	private LibrarySupport() {
	}

	/** Whether the COM bridge can be used on this machine. */
	public static class Check {

		private static Throwable failure;
		private static boolean resolved;
		private static boolean available;

		private Check() {
		}

		/**
		 * Whether the COM bridge is there: only on Windows, and only where its
		 * native library loads. Where it isn't and {@code showError} is set, the
		 * reason is shown to the user over {@code parent}.
		 */
		public static synchronized boolean isAvailable(Component parent, boolean showError) {
			if (!resolved) {
				resolved = true;
				available = detect();
			}
			if (!available && showError && failure != null) {
				ErrorInfo.show(parent, failure);
			}
			return available;
		}

		private static boolean detect() {
			if (!PlatformDetector.isWindows()) {
				return false;
			}
			try {
				// loading the bridge's thread class loads its native library
				Class.forName("com.jacob.com.ComThread", true, LibrarySupport.class.getClassLoader());
				return true;
			} catch (Throwable t) {
				failure = t;
				return false;
			}
		}
	}
}
