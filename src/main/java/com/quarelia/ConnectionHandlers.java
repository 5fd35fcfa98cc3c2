package com.quarelia;

import com.quarelia.AbstractConnectionHandler;

public class ConnectionHandlers
{
    public static AbstractConnectionHandler EMBEDDED_FILE;
}
