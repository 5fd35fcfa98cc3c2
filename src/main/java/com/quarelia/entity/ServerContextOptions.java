package com.quarelia.entity;

import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;

/**
 * The settings a {@link ServerContext} is opened with: its folders, the server and the permissions it answers
 * under, and how it logs, caches and times out. The context copies each of them when it is built.
 */
public class ServerContextOptions {

    /** The root folder of the context. */
    public Resource rootFolder;

    /** The folder that the request names, under the root folder. */
    public Resource baseFolder;

    /** The server the context belongs to. */
    public ProjectSettings server;

    /** The owner of the settings the context reads and writes. */
    public RefreshOwner securityPolicy;

    /** The permissions of the user in the folder. */
    public FolderPermissions2 permissions;

    public FilterType configSource;
    public SortOrder2 handler;

    public Logger logger;

    /** The name of the context. */
    public String name;

    public String sessionKey;

    public boolean secure;
    public boolean cacheEnabled;
    public boolean verbose;

    /** How long the context waits for the server, in milliseconds. */
    public int timeout;

    public ServerContextOptions() {
    }
}
