/*
 * Answers a client context's questions for a Bayeux connection by reading its BayeuxContext.
 * Parameters, headers, cookies, session attributes and the principal come straight from it. Path,
 * scheme, host and port are parsed from its URL on each call, and are null when the URL is missing
 * or malformed. It reports itself local, not authenticated and not interactive, and it has no
 * request object.
 */
package com.quarelia;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;

import org.cometd.bayeux.server.BayeuxContext;

/**
 * The client context of a message that came over the Bayeux connection: it answers from the
 * handshake request that the {@link BayeuxContext} keeps. It has no HTTP request of its own.
 */
public class ClientContext_fromBayeux extends ClientContext
{
    private BayeuxContext bayeuxContext;

    public ClientContext_fromBayeux(BayeuxContext bayeuxContext)
    {
        this.bayeuxContext = bayeuxContext;
    }

    private URI getUri()
    {
        // Parsed afresh on each call; a missing or malformed URL gives null, which the path,
        // scheme, host and port getters pass on.
        String url = bayeuxContext.getURL();
        if (url == null)
            return null;
        try
        {
            return new URI(url);
        }
        catch (URISyntaxException e)
        {
            return null;
        }
    }

    @Override
    public String getClientId()
    {
        // The HTTP session id serves as the client id too, so this and getSessionId return the
        // same value.
        return bayeuxContext.getHttpSessionId();
    }

    @Override
    public boolean hasParameter(String key)
    {
        return bayeuxContext.getParameter(key) != null;
    }

    @Override
    public String getParameter(String key)
    {
        return bayeuxContext.getParameter(key);
    }

    @Override
    public String getPath()
    {
        URI uri = getUri();
        return uri == null ? null : uri.getPath();
    }

    @Override
    public String getRemoteAddress()
    {
        InetSocketAddress address = bayeuxContext.getRemoteAddress();
        if (address == null)
            return null;
        // Uses the IP in text form; an unresolved address has no InetAddress, so its host string
        // is used instead.
        return address.getAddress() == null ? address.getHostString() : address.getAddress().getHostAddress();
    }

    @Override
    public String getSessionId()
    {
        return bayeuxContext.getHttpSessionId();
    }

    @Override
    @Deprecated
    public String getHeader(com.quarelia.util.Cookie2 cookie)
    {
        // Reads the cookie by the given cookie's name, not a header.
        return bayeuxContext.getCookie(cookie.name);
    }

    @Override
    public Integer getPort()
    {
        URI uri = getUri();
        if (uri != null && uri.getPort() != -1)
            return uri.getPort();
        InetSocketAddress address = bayeuxContext.getLocalAddress();
        return address == null ? null : address.getPort();
    }

    @Override
    public boolean isSecure()
    {
        String scheme = getScheme();
        // Matches https or wss in any case; a null scheme gives false.
        return "https".equalsIgnoreCase(scheme) || "wss".equalsIgnoreCase(scheme);
    }

    @Override
    public String getScheme()
    {
        URI uri = getUri();
        return uri == null ? null : uri.getScheme();
    }

    @Override
    public String getHost()
    {
        URI uri = getUri();
        return uri == null ? null : uri.getHost();
    }

    @Override
    public String getUserAgent()
    {
        return bayeuxContext.getHeader("User-Agent");
    }

    @Override
    public String getReferer()
    {
        return bayeuxContext.getHeader("Referer");
    }

    @Override
    public Object getAttributeValue(String key)
    {
        return bayeuxContext.getHttpSessionAttribute(key);
    }

    @Override
    public void setAttribute2(String key, Object value)
    {
        bayeuxContext.setHttpSessionAttribute(key, value);
    }

    @Override
    public boolean isAuthenticated()
    {
        return false;
    }

    @Override
    public com.quarelia.util.HttpRequest2 getRequest()
    {
        // Callers must not ask for an HTTP request here; this always throws.
        throw new ClassCastException();
    }

    @Override
    public String getAuthorizationHeader()
    {
        return bayeuxContext.getHeader("Authorization");
    }

    @Override
    public String getName()
    {
        java.security.Principal principal = bayeuxContext.getUserPrincipal();
        return principal == null ? null : principal.getName();
    }

    @Override
    public boolean isLocal()
    {
        return true;
    }

    /** A Bayeux client has no HTTP request to answer with a login page. */
    @Override
    public boolean isInteractive()
    {
        return false;
    }

    @Override
    public BayeuxContext getBayeuxContext()
    {
        return bayeuxContext;
    }
}
