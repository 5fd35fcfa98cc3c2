package com.quarelia;

/**
 * The database session a {@link JooqTableLoader} runs its queries in: the connection settings of its database and
 * whether its statements commit on their own.
 */
public class DbSession
{
    private final DatabaseVendorConnectionOptions dataSource;

    private final boolean autoCommit;

    public DbSession(DatabaseVendorConnectionOptions dataSource, boolean autoCommit)
    {
        this.dataSource = dataSource;
        this.autoCommit = autoCommit;
    }

    public DatabaseVendorConnectionOptions getDataSource()
    {
        return dataSource;
    }

    public boolean isAutoCommit()
    {
        return autoCommit;
    }
}
