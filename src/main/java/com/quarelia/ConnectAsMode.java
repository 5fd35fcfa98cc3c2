package com.quarelia;

public enum ConnectAsMode
{
    NORMAL(null), SYSDBA("sysdba");

    /** The internal_logon value that the database driver takes for this mode; null for a normal logon. */
    public final String databaseValue;

    ConnectAsMode(String databaseValue)
    {
        this.databaseValue = databaseValue;
    }
}
