/*
 * Supplies connections taken from the default pool for the stored settings and task. The pool is
 * passed a callback that applies ConnectionConfigurer, and its SQLException is wrapped through
 * ErrorLogger because the lambda cannot throw checked exceptions.
 */
package com.quarelia;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.quarelia.util.ErrorLogger;

class JdbcConnectionSource<S extends Statement> extends ConnectionSource<S> {

	final JooqTableLoader factory;

	public JdbcConnectionSource(final JooqTableLoader factory, final DatabaseVendorConnectionOptions settings) {
		super(settings, null, true);
		this.factory = factory;
	}

	@Override
	protected Connection openConnection() throws Exception {
		return ConnectionPool2.DefaultPool.get(settings, task, trackConnection, conn -> {
			try {
				ConnectionConfigurer.configure(conn);
			} catch (final SQLException e) {
				throw ErrorLogger.wrap(e);
			}
		});
	}

}
