package com.quarelia;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import com.quarelia.util.ErrorReporter3;

/**
 * Opens and closes JDBC connections through a driver that was loaded for them.
 */
public final class JdbcUtils {

	private JdbcUtils() {
	}

	/** Opens a connection to the URL through the driver; a driver that does not take the URL is an error. */
	public static Connection connect(Driver driver, String url, Properties properties) throws SQLException {
		Connection connection = driver.connect(url, properties);
		if (connection == null) throw new SQLException("The driver " + driver.getClass().getName() + " does not accept the URL");
		return connection;
	}

	public static void close(Connection connection) throws SQLException {
		connection.close();
	}

	/** Closes the connection; a failure is only logged. */
	public static void closeQuietly(Connection connection) {
		try {
			close(connection);
		} catch (SQLException e) {
			ErrorReporter3.logWarning(e);
		}
	}
}
