/*
 * Opens a resource in the platform's browser or file handler by trying several launch routes in
 * turn and collecting failures in an ErrorReporter2. openLink and openInBrowser hand the resource
 * to tryOpenLink. It first reduces web links to a resolved resource, then tries CommandLauncher, a
 * sandbox route, a cached ServerController and finally UrlLauncher, stopping at the first that
 * succeeds. Message texts come from a string table decoded once in the static initializer, and a
 * static debug flag changes how openInBrowser reacts to a failed command.
 */
package com.quarelia.util.res.launching;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.launching.browserlauncher2.ServerController;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Messages;
import com.quarelia.util.ErrorInfo;
import com.quarelia.FeatureFlags2;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class BrowserOpener {

	private static final boolean debugFlagDefault = false;
	private static boolean debugMode;
	/**
	 * Created on first use in tryOpenLink and reused for later links.
	 */
	private static ServerController browserLauncher;
	/**
	 * Filled by decodeStrings during class initialization and indexed for messages, the reflective
	 * class and method names, and the command prefix.
	 */
	private static final String[] strings;


	static {
		setDebugMode(debugFlagDefault);
		strings = decodeStrings();
	}

	public static void openLink(Component parent, Resource link) {
		final boolean wasDebugMode = isDebugMode();

		final ErrorReporter2 error = new ErrorReporter2();
		// The dialog appears only after tryOpenLink gave up, and then shows the failures reported
		// along the way.
		if (!tryOpenLink(link, error)) {
			error.showDialog(parent, (String) null, (String) null);
		}

		if (Bean.getRegistryInstance() != null) {
			return;
		}
		setDebugMode(!wasDebugMode);
	}

	/**
	 * Returns true at the first route that starts without an exception; false means it gave up and
	 * error holds the reasons.
	 */
	static boolean tryOpenLink(Resource link, ErrorReporter2 error) {
		if (link.isWeb()) {

			Resource p = link.getSource();
			// A web link whose source is itself web is refused; otherwise the link is resolved and
			// the result is opened by recursion.
			if (p.isWeb()) {
				error.report((Object) Messages.format(strings[7], new Object[] {p.getDisplayName()}));
				return false;
			} else {
				Resource r;
				try {
					r = link.resolve((TaskNode) null);
					// A null result becomes an exception so it is reported with the same message
					// as a failed resolve.
					if (r == null) {
						throw new NullPointerException();
					}
				} catch (Exception e) {
					error.report(Messages.format(strings[3], new Object[] {p.getDisplayName()}), e);
					return false;
				}
				return tryOpenLink(r, error);
			}

		} else {

			// If link resolves to a real file, try changing link to refer to actual file
			if (link.isLocal()) {
				try {
					// Canonicalizing resolves links and relative segments; if this fails or finds
					// no resource, the original link is kept.
					Resource realLink = ResourceLoader2.resolveFile(link.toFile().getCanonicalFile());
					if (realLink != null) {
						link = realLink;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (link.isLocal()) {
				// Outside auto-update builds this returns false without running anything, so
				// control falls through.
				if (CommandLauncher.launch(link, error)) {
					return true;
				}
			}

			if (FeatureFlags2.isSandboxed()) {
				if (link.isLocal() && link.isExecutable()) {
					if (Compat.open(link, error)) {
						return true;
					}
				}

				// Looked up reflectively by name
				try {
					// Calls a static method taking the URI string; a failure is reported and
					// control falls through to the ServerController route.
					Class.forName(strings[2]).getDeclaredMethod(strings[4], String.class).invoke(null,
							link.getUri());
					return true;

				} catch (Exception e2) {
					error.report(strings[5], e2);
				}
			}

			try {
				if (browserLauncher == null) {
					browserLauncher = new ServerController();
				}
				browserLauncher.openUrl(link.getUri());
				return true;
			} catch (Exception e2) {
				error.report(Messages.getMessage(strings[6]), e2);

				try {
					UrlLauncher.openUrl(link.getUri());
					return true;
				} catch (IOException e3) {
					error.report(Messages.getMessage(strings[1]), e3);
					return false;
				}
			}
		}
	}

	// Runs the platform command on auto-update builds; otherwise opens the executable, or its parent folder, as a link
	public static void openInBrowser(Resource res) {

		boolean wasDebugMode = isDebugMode();

		// Only local resources are accepted; anything else throws before any launch.
		if (!res.isLocal()) {
			throw new IllegalStateException();
		}

		if (FeatureFlags2.isAutoUpdate()) {
			try {
				Runtime.getRuntime().exec(commandWithPath(strings[0], res.getAbsolutePath()));
				return;
			} catch (Exception e) {
				ErrorInfo.show((Component) null, (Throwable) e);
				// With debug mode off the method stops after showing the error; with it on it
				// falls through and opens the resource as a link.
				if (!wasDebugMode) {
					return;
				}
			}
		}

		// A non-executable file is shown through its parent folder.
		if (!res.isExecutable()) {
			res = res.getParent();
		}

		openLink(null, res);
	}

	// Splits the command prefix into arguments and adds the path as a single argument
	private static String[] commandWithPath(String prefix, String path) {
		final String delimiters = " \t\n\r\f";
		StringTokenizer st = new StringTokenizer(prefix, delimiters);
		List<String> args = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			args.add(st.nextToken());
		}
		if (args.isEmpty() || delimiters.indexOf(prefix.charAt(prefix.length() - 1)) >= 0) {
			args.add(path);
		} else {
			int last = args.size() - 1;
			args.set(last, args.get(last) + path);
		}
		return args.toArray(new String[args.size()]);
	}

	public static void setDebugMode(boolean debugMode) {
		BrowserOpener.debugMode = debugMode;
	}

	public static boolean isDebugMode() {
		return BrowserOpener.debugMode;
	}

	public static boolean isDebugOff() {
		return !BrowserOpener.isDebugMode();
	}

	// Decodes the string table used by this class
	private static String[] decodeStrings() {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0019';
		int position = -1;
		int key = 75;
		boolean lastBlock = false;
		if (data.isEmpty()) return decoded;
		while (true) {
			position++;
			String part = data.substring(position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 118;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after each part gives the next part's length.
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				return decoded;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u001c';
			position = -1;
			key = 15;
			lastBlock = true;
		}
	}

}
