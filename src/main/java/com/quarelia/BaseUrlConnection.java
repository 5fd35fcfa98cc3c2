package com.quarelia;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * The base of the project's own URL connections (such as {@link SshUrlConnection}): a URL connection that
 * can be told apart from the platform's, and that answers whether its resource exists, its length and its tag.
 */
public abstract class BaseUrlConnection extends URLConnection
{
    protected final Proxy proxy;
    private String privateKeyPath;

    protected BaseUrlConnection(URL url, Proxy proxy)
    {
        super(url);
        this.proxy = proxy;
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
