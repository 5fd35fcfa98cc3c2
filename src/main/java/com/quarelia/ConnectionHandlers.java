package com.quarelia;

import com.quarelia.AbstractConnectionHandler;

public class ConnectionHandlers
{
    public static AbstractConnectionHandler EMBEDDED_FILE;

    /** The files in a OneDrive account (OneDriveFileLocationOptions.getTarget). */
    public static final OneDriveConnectionHandler instance = OneDriveConnectionHandler.INSTANCE;
}
