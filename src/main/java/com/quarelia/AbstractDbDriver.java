/*
 * Supplies a default database driver description: a static initializer fills a three-entry string
 * table that later supplies the URL prefix, the driver class and the protocol, while the dialect
 * and query builder come from shared singletons. Host and database name are read straight from the
 * options object. Connection properties and the default schema come from the shared
 * DefaultSettings instance, which release resets after the superclass release. A static sharedName
 * field is reachable through its accessors and is overwritten by getConnectionProperties when no
 * current bean registry exists.
 */
package com.quarelia;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.DefaultSqlContext;
import com.quarelia.util.ConfigException;
import com.quarelia.util.EmptyListException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/** Defines how to connect to a particular type of database, and supplies an appropriate SQL dialect for creating queries on the database.
  * <p>
  * To configure the connection, use a {@link ConnectionOptions} object as the options.
  */
public abstract class AbstractDbDriver<O extends ConnectionOptions> extends DatabaseType<O> {

	/** Encoded string table, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	static {
		// The table has room for three entries: index 0 starts the URL, index 1 names the driver
		// class and index 2 is the single protocol.
		final String[] decoded = new String[3];
		final String packed = "";
		setSharedName(null);
		int count = 0;
		int pos = 0;
		int length = 14;
		// The first entry is 14 characters long; after each entry the loop stops once pos reaches
		// the end, otherwise it reads the next entry's length from the following character.
		if (packed.length() > 0) while (true) {
			decoded[count++] = decode(packed.substring(pos, pos + length).toCharArray());
			pos += length;
			if (pos >= packed.length()) {
				break;
			}
			// Each further entry is prefixed by its length.
			length = packed.charAt(pos);
			pos++;
		}
		STRINGS = decoded;
	}

	/**
	 * Unmasks the characters in place by XORing each with 115 ^ key, where key repeats a
	 * seven-value cycle chosen by pos % 7; for pos 3 the key is 71, so the mask is 115 ^ 71 = 52.
	 * The result is interned, so equal decoded strings share one instance.
	 */
	private static String decode(final char[] chars) {
		int pos = 0;
		do {
			final int key;
			switch (pos % 7) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 71;
					break;
				case 4:
					key = 4;
					break;
				case 5:
					key = 74;
					break;
				default:
					key = 13;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (115 ^ key));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
	
	public static void setSharedName(String value)
	{
		AbstractDbDriver.sharedName = value;
	}
	
	public static String getSharedName()
	{
		String returnValue = null;
		
		returnValue = sharedName;

		return returnValue;
	}
	
	private static String sharedName = null;

	@Override
	public void validate(final O options) throws ConfigException {
		// Do nothing unless subclass chooses to override this method.
	}

	/**
	 * Every options value gets the same shared renderer, and getQueryBuilder likewise returns one
	 * shared builder instance.
	 */
	@Override
	public SqlQueryRenderer getDialect(final O options) {
		return SqlQueryRenderer.INSTANCE;
	}

	@Override
	public AbstractDialect getQueryBuilder(final O options) {
		return DefaultSqlContext.INSTANCE;
	}
		
	/**
	 * Reads the additional connection properties from the shared DefaultSettings list, throwing
	 * EmptyListException when that list is null or has no elements, and copies them into a new
	 * String array.
	 */
	@Override
	public String[] getConnectionProperties(final O options) throws DriverException, ConfigException {
		String result = sharedName;
		final List uiMaintains = DefaultSettings.INSTANCE.getPropertyList();
		if ((uiMaintains == null) || (uiMaintains.size() == 0))
		{
			throw new EmptyListException();
		}
		final String [] additionalProps = (String[]) uiMaintains.toArray(new String[0]);
		// When no current bean registry exists, the shared name is replaced as a side effect; the
		// returned array is not affected.
		if (BeanRegistry.current() == null)
		{
			sharedName = "";
		}
		return additionalProps;
	}


	@Override
	public String getDriverClass(final O options) {
		return STRINGS[1];
	}

	public static final String EMPTY = "";

	/**
	 * Joins the decoded URL prefix with the host, the options' driver name and the database name,
	 * in that order.
	 */
	@Override
	public String buildUrl(final O options) {
		final String host = options.host;
		final String schema = options.getDriverName();
		final String db = options.databaseName;
		return STRINGS[0]+host+EMPTY+schema+EMPTY+db;
	}

	@Override
	public Set<String> getProtocols() {
		return Set.of(STRINGS[2]);
	}

	@Override
	public String getHost(final O options) {
		return options.host;
	}

	/**
	 * The user reported here is the options' driver name, the same value that buildUrl places
	 * after the host.
	 */
	@Override
	public String getUser(final O options) {
		return options.getDriverName();
	}

	@Override
	public String getDatabaseName(final O options) {
		return options.databaseName;
	}

	@Override
	public boolean supportsSchemas(final ConnectionOptions options) {
		return false;
	}
	
	/**
	 * The superclass release runs first; if it throws, the DefaultSettings reset does not run.
	 */
	@Override
	public void release(final O options) throws IOException {
		super.release(options);
		DefaultSettings.INSTANCE.reset();
	}
	
	/**
	 * The default schema comes from the shared DefaultSettings, not from options, while
	 * supportsSchemas reports false for any options.
	 */
	@Override
	public String getDefaultSchema(final O options) {
		return DefaultSettings.INSTANCE.defaultSchema;
	}
	
}
