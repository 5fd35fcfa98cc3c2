package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.JdbcConnectionOptions2;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.JdbcDriverSettings;

/**
 * Converts the legacy settings of a connection through a JDBC driver of the user's choice
 * ({@link JdbcDriverSettings}) to and from {@link JdbcConnectionOptions2}: driver class, JDBC URL and
 * the path of the driver file.
 */
public class JdbcDriverConnectionConverter extends LegacyConverter<JdbcConnectionOptions2, JdbcDriverSettings> {

	public static final JdbcDriverConnectionConverter INSTANCE = new JdbcDriverConnectionConverter();

	private JdbcDriverConnectionConverter() {
	}

	@Override
	public boolean supports(AbstractDataSource source) {
		return source instanceof JdbcDriverSettings;
	}

	@Override
	protected JdbcConnectionOptions2 createOptions(JdbcDriverSettings legacy, Logger2 log) {
		final JdbcConnectionOptions2 options = new JdbcConnectionOptions2();
		options.driverClass = legacy.driverClass;
		options.jdbcUrl = legacy.jdbcUrl;
		if (legacy.jarFile != null) {
			final FileLocationOptions location = new FileLocationOptions();
			location._location = legacy.jarFile;
			options.driverJarLocationOptions = location;
		}
		return options;
	}

	@Override
	protected JdbcDriverSettings createLegacy(JdbcConnectionOptions2 options) {
		final JdbcDriverSettings legacy = new JdbcDriverSettings();
		legacy.driverClass = options.driverClass;
		legacy.jdbcUrl = options.jdbcUrl;
		if (options.driverJarLocationOptions instanceof FileLocationOptions
				&& ((FileLocationOptions) options.driverJarLocationOptions)._location != null) {
			legacy.jarFile = ((FileLocationOptions) options.driverJarLocationOptions)._location;
		}
		return legacy;
	}
}
