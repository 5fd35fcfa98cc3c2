package com.quarelia;

import java.util.Locale;

/**
 * How a document takes the data source that it loads by name (ProjectDocument.tryLoadByName).
 */
public class ResultHelper {

	/**
	 * Whether the data of the source is local to this machine: its address is a path (none of a scheme but a drive
	 * letter, or a file address) rather than the address of a remote host. The document's core takes it with the
	 * address. A source without an address can't be loaded: a DataException with the source's name says so.
	 */
	public static boolean toSource(final DataSourceSettings source, final DataTable2 model) throws DataException {
		if (!source.isValid()) {
			throw new DataException(source.getName());
		}
		final String url = source.getUrl().trim();
		final int colon = url.indexOf(':');
		if (colon < 2) {
			return true;
		}
		final String scheme = url.substring(0, colon).toLowerCase(Locale.ROOT);
		for (int i = 0; i < scheme.length(); i++) {
			final char c = scheme.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
				return true;
			}
		}
		return scheme.equals("file");
	}
}
