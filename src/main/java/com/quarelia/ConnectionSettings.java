package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/**
 * Database connection options under their older name: the vendor-independent part of a database
 * connection (rule 1: {@link DatabaseVendorConnectionOptions}). Subclasses add their own fields and
 * report their database type through getVendorType.
 */
public abstract class ConnectionSettings extends DatabaseVendorConnectionOptions
{
    public ConnectionSettings()
    {
    }

    /** Copy constructor; the inherited connection settings are copied by the base. */
    public ConnectionSettings(ConnectionSettings copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, marker);
    }
}
