package com.quarelia;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The launcher of a server process that the program starts with options from its configuration
 * (LookupSearchHandler, ResourceTask).
 */
public interface ConfigOptions
{
    /** Starts the server process and answers the running instance. */
    LookupResult start() throws LookupException;

    /** Makes ready what the server process needs (installs or fetches it) before it is started. */
    void close() throws LookupException;

    /** A free port on this machine for the process to listen on, or -1 where none can be had. */
    static int getPort()
    {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            return socket.getLocalPort();
        }
        catch (IOException e)
        {
            return -1;
        }
    }
}
