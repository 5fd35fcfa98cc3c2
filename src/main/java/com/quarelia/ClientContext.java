package com.quarelia;

import org.cometd.bayeux.server.BayeuxContext;

public abstract class ClientContext {

    ClientContext() {
    }
    
    public abstract String getClientId();
    
    public abstract boolean hasParameter(String key);
    
    public abstract String getParameter(String key);
    
    public abstract String getPath();
    
    public abstract String getRemoteAddress();
    
    public abstract String getSessionId();
    
    @Deprecated
    public abstract String getHeader(com.quarelia.util.Cookie2 cookie);
    
    public abstract Integer getPort();
    
    public abstract boolean isSecure();
    
    public abstract String getScheme();
    
    public abstract String getHost();

    public abstract String getUserAgent();
    
    public abstract String getReferer();
    
    public abstract Object getAttributeValue(String key) throws com.quarelia.util.PayloadMissingException;

    public abstract void setAttribute2(String key, Object value) throws com.quarelia.util.PayloadMissingException, InvalidStateException;
    
    public abstract boolean isAuthenticated();
    
    public abstract com.quarelia.util.HttpRequest2 getRequest();
    
    public abstract boolean isLocal();

    /** The request's Authorization header (an API key or token); null where there is no request or no such header. */
    public String getAuthorizationHeader() {
        final com.quarelia.util.HttpRequest2 request = getRequest();
        return request == null ? null : request.getHeader("Authorization");
    }

    /**
     * Whether a person at a browser makes the request, who can be shown a sign-in page (LoginAuthenticator): a request
     * that presents no Authorization header (API calls present an API key or Basic credentials); the Bayeux form (a
     * message channel) is not.
     */
    public boolean isInteractive() {
        return getAuthorizationHeader() == null;
    }

    /** The signed-in client's name (the remote user a front end such as SPNEGO sets); null where there is none. */
    public String getName() {
        return null;
    }

    /** The signed-in client's name, "" where there is none. */
    public String getUserName() {
        final String name = getName();
        return name == null ? "" : name;
    }

    /** The value of the given cookie (answered by the deprecated getHeader(Cookie2)); null where not sent. */
    public String getCookie(com.quarelia.util.Cookie2 cookie) {
        return getHeader(cookie);
    }
    
    public abstract BayeuxContext getBayeuxContext();
    
    public static ClientContext fromRequest(com.quarelia.util.HttpRequest2 req) {
        return new SessionContextAdapter(req);
    }
    
    public static ClientContext fromBayeux(BayeuxContext ctx) {
        return new ClientContext_fromBayeux(ctx);
    }

    static {
        int computedCheckCode = ClientContext.computeCheckCode();
        if (computedCheckCode == 0) {
            ClientContext.setCheckCode(0x79);
        }
    }

    public static void setCheckCode(int code) {
        checkCode = code;
    }

    public static int getCheckCode() {
        return checkCode;
    }

    public static int computeCheckCode() {
        int code = getCheckCode();
        if (code == 0) {
            return 101;
        }
        return 0;
    }

    private static int checkCode;
}
