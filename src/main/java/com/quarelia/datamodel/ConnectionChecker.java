package com.quarelia.datamodel;

import com.quarelia.ConnectionPools;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.util.AppException;

import java.sql.Connection;

/**
 * Checks that a database connection can be read from before a source queries it live (QueryDataSource2): a connection
 * of the pool is taken and given back.
 */
final class ConnectionChecker {

	static final ConnectionChecker INSTANCE = new ConnectionChecker();

	private ConnectionChecker() {
	}

	void checkReadable(DatabaseVendorConnectionOptions options) throws AppException {
		final Connection connection;
		try {
			connection = ConnectionPools.DEFAULT.get(options, null);
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException(String.valueOf(e.getMessage()), e);
		}
		ConnectionPools.DEFAULT.release(options, connection);
	}
}
