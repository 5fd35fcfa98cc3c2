package com.quarelia;

/**
 * The SQL dialects of the database connection kinds, and the standard SQL
 * quoting of identifiers that dialects without their own use.
 */
public final class DefaultIcons {

	/** A plain database connection. */
	public static final ComponentIcon CONNECTION = new ComponentIcon();

	/** A SQL Server connection. */
	public static final ComponentIcon SQL_SERVER = new ComponentIcon();

	/** A cloud SQL database connection (SqlServerType's Azure options). */
	public static final ComponentIcon DATABASE = new ComponentIcon();

	/** The dialect of a JDBC URL kind without a dialect of its own (JdbcDriverOptionsSupport.getSqlSyntax). */
	public static final ComponentIcon INSTANCE = new ComponentIcon();

	private DefaultIcons() {
	}

	/**
	 * The identifier quoted as standard SQL quotes it: in double quotes, with
	 * each double quote inside doubled.
	 */
	public static String escape(final String text) {
		return text == null ? null : '"' + text.replace("\"", "\"\"") + '"';
	}

	/**
	 * The identifier without its double quotes (and with doubled quotes made
	 * single again); text that is not quoted is returned as it is.
	 */
	public static String unescape(final String text) {
		if (text == null || text.length() < 2 || text.charAt(0) != '"' || text.charAt(text.length() - 1) != '"') {
			return text;
		}
		return text.substring(1, text.length() - 1).replace("\"\"", "\"");
	}

	/**
	 * The identifiers of a qualified name such as catalog.schema."table":
	 * split at the dots outside double quotes, each part unescaped.
	 */
	public static IdentifierSequence parseIdentifier(final String description) {
		final java.util.List<String> parts = new java.util.ArrayList<String>();
		if (description == null) {
			return new IdentifierSequence(parts);
		}
		final StringBuilder part = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < description.length(); i++) {
			final char c = description.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			}
			if (c == '.' && !quoted) {
				parts.add(unescape(part.toString().trim()));
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		parts.add(unescape(part.toString().trim()));
		return new IdentifierSequence(parts);
	}
}
