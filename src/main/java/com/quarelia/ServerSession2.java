package com.quarelia;

/**
 * Finds a running instance of the local database engine (ProcessLocator: from the port and pid files;
 * RemoteInfoProvider: from the engine's container).
 */
public interface ServerSession2 {

    /** The running instance found, or null where there is none. */
    LookupResult findServer() throws LookupException;
}
