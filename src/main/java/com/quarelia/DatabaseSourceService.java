package com.quarelia;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.DefaultSqlContext;
import com.quarelia.util.ServiceException;

/**
 * The service of database connection options ({@link DatabaseVendorConnectionOptions#getService()}): the options'
 * vendor ({@link DatabaseType}) checks them and gives the SQL dialect of its queries; a vendor without a dialect of
 * its own queries in the default one.
 */
public final class DatabaseSourceService implements SourceService {

	public static final DatabaseSourceService INSTANCE = new DatabaseSourceService();

	private DatabaseSourceService() {
	}

	/** Complete where the options name their vendor and the vendor's check of them passes. */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean isComplete(final SourceOptions options) {
		final DatabaseVendorConnectionOptions connection = (DatabaseVendorConnectionOptions) options;
		final DatabaseType type = connection.getVendorType();
		if (type == null) {
			return false;
		}
		try {
			type.validate(connection);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The vendor's dialect, else the default one. */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public AbstractDialect createDialect(final SourceOptions options) {
		final DatabaseVendorConnectionOptions connection = (DatabaseVendorConnectionOptions) options;
		final DatabaseType type = connection.getVendorType();
		final AbstractDialect dialect = type == null ? null : type.getQueryBuilder(connection);
		return dialect != null ? dialect : DefaultSqlContext.INSTANCE;
	}

	/** A copy of the options: equal connection options (the beans compare field by field) are one source. */
	@Override
	public SourceOptions normalize(final SourceOptions options) throws ServiceException {
		return (SourceOptions) options.copy();
	}
}
