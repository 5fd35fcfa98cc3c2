package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * The base of the project's own URL connections (such as {@link SshUrlConnection}): a URL connection that
 * can be told apart from the platform's, and that answers whether its resource exists, its length and its tag.
 */
public abstract class BaseUrlConnection extends URLConnection
{
    protected final Proxy proxy;
    private String privateKeyPath;
    private static volatile String lastError;

    protected BaseUrlConnection(URL url, Proxy proxy)
    {
        super(url);
        this.proxy = proxy;
    }

    /** The message of the last SSH sign-in that failed (see {@link #getSession()}), or null while none has. */
    public static String getLastError()
    {
        return lastError;
    }

    /** The host named by the URL. */
    public String getHostName()
    {
        return url.getHost();
    }

    /** The path of the resource on the host. */
    public String getRemotePath()
    {
        return url.getPath();
    }

    /** Sets the file of the private key to sign in with (null to sign in without one). */
    public void setPrivateKeyPath(String privateKeyPath)
    {
        this.privateKeyPath = privateKeyPath;
    }

    /**
     * A signed-in SSH session to the URL's host (port 22 unless the URL names one): the user and password
     * from the URL's user info (else this system's user), the private key where one is set, and the host
     * checked against the user's known hosts where that file exists.
     */
    protected Session getSession() throws IOException
    {
        try {
            final JSch jsch = new JSch();
            final File knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
            if (knownHosts.isFile()) {
                jsch.setKnownHosts(knownHosts.getPath());
            }
            if (privateKeyPath != null) {
                jsch.addIdentity(privateKeyPath);
            }
            String user = System.getProperty("user.name");
            String password = null;
            final String userInfo = url.getUserInfo();
            if (userInfo != null) {
                final int colon = userInfo.indexOf(':');
                user = colon < 0 ? userInfo : userInfo.substring(0, colon);
                password = colon < 0 ? null : userInfo.substring(colon + 1);
            }
            final Session session = jsch.getSession(user, getHostName(), url.getPort() < 0 ? 22 : url.getPort());
            if (password != null) {
                session.setPassword(password);
            }
            session.connect(getConnectTimeout());
            return session;
        } catch (JSchException e) {
            lastError = e.getMessage();
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Whether the resource exists, or null where the connection can't tell. */
    public Boolean fetchExists()
    {
        return null;
    }

    /** Whether the resource exists, or null where the connection can't tell. */
    public Boolean checkExists()
    {
        return fetchExists();
    }

    /** The length of the resource, or -1 where it isn't known. */
    public long fetchContentLength()
    {
        return getHeaderFieldLong("content-length", -1);
    }

    /** The entity tag of the resource, or null where the connection gives none. */
    public String getEtag()
    {
        return getHeaderField("ETag");
    }

    /** Ends the connection. */
    public void disconnect()
    {
        connected = false;
    }

    public void close() throws IOException
    {
        disconnect();
    }
}
