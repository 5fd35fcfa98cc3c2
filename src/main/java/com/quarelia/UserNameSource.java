package com.quarelia;

import java.awt.Component;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * The name of the user that runs the program, as the machine details of a licence hold it
 * ({@link LicenseCodec}): plain, or escaped (each character outside printable ASCII, and the backslash,
 * written as a Java unicode escape) where the details are stored.
 */
public final class UserNameSource {

	private UserNameSource() {
	}

	/** The name of the user that runs the program; the empty text where the system names none. */
	public static String getUserName() {
		final String name = System.getProperty("user.name");
		return name == null ? "" : name;
	}

	/** The user name in its escaped form. */
	public static String getEscapedUserName() {
		return escape(getUserName());
	}

	/**
	 * The forms under which a stored user name stands for the given one: the name as given, escaped and
	 * unescaped (one of these is the name itself).
	 */
	public static String[] getUserNameVariants(String name) {
		final Set<String> variants = new LinkedHashSet<String>();
		if (name != null) {
			variants.add(name);
			variants.add(escape(name));
			variants.add(unescape(name));
		}
		return variants.toArray(new String[variants.size()]);
	}

	/**
	 * Whether the user may go on changing the program's folder (an update): the folder must be writable by the
	 * user that runs the program. Where it isn't, the user is told so when {@code interactive} is set.
	 */
	public static boolean confirm(Component host, String appPath, boolean interactive) {
		final File folder = appPath == null ? null : new File(appPath);
		if (folder == null || !folder.exists() || folder.canWrite()) {
			return true;
		}
		if (interactive) {
			JOptionPane.showMessageDialog(host, folder.getAbsolutePath() + " (" + getUserName() + ")", null,
					JOptionPane.WARNING_MESSAGE);
		}
		return false;
	}

	private static String escape(String text) {
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c < 0x20 || c > 0x7e || c == '\\') {
				sb.append(String.format("\\u%04x", Integer.valueOf(c)));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String unescape(String text) {
		final StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			final char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, i + 6)) {
				sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String text, int from, int to) {
		if (to > text.length()) {
			return false;
		}
		for (int i = from; i < to; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
