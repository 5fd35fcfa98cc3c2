/*
 * Holds one server's connection details as public final fields; the shorter constructors pass null
 * for label and description.
 */
package com.quarelia.entity;

public final class ServerInfo {
    /** The addresses of the program's embedded servers once they run (ServerEndpoints); null before. */
    public static volatile String primaryEndpoint;
    /**
     * Both are volatile, so an address written by one thread is visible to readers on any other
     * without locking.
     */
    public static volatile String secondaryEndpoint;

    public final String host;
    public final String user;
    public final String password;
    public final String path;
    public final String url;
    public final String token;
    public final String id;
    public final String label;
    public final String description;

    public ServerInfo(final String host, final String user, final String password, final String path, final String url, final String token, final String id) {
        this(host, user, password, path, url, token, id, null);
    }

    public ServerInfo(final String host, final String user, final String password, final String path, final String url, final String token, final String id, final String label) {
        this(host, user, password, path, url, token, id, label, null);
    }

    public ServerInfo(final String host, final String user, final String password, final String path, final String url, final String token, final String id, final String label, final String description) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.path = path;
        this.url = url;
        this.token = token;
        this.id = id;
        this.label = label;
        this.description = description;
        // Sets the BeanMarkers table to a one-element array only if none is set yet, so later
        // constructions leave an existing table unchanged.
        if (com.quarelia.bean.BeanMarkers.getMarkers() == null) {
            com.quarelia.bean.BeanMarkers.setMarkers(new String[1]);
        }
    }
}
