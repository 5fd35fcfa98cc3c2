package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;

/**
 * The base of the OAuth providers (Google, Drive, Twitter, the scribe-based service). Callers use the first
 * group of names; the providers override the same step under the name they were written with (the names in
 * each group below), which the callers' name hands on to.
 */
public class AuthenticationProvider<T extends OAuthConnection>
{
    public Object superValue;

    private static Bean[] providers;

    public static Bean[] getProviders()
    {
        return providers;
    }

    // The provider's name, by which ProviderRegistry2 finds it

    public String getName()
    {
        return getProviderName();
    }

    public String getProviderName()
    {
        return getId();
    }

    public String getId()
    {
        return null;
    }

    /** The scopes of access that the provider asks for when it authorizes; by default none. */
    public Set<String> getScopes()
    {
        return Collections.emptySet();
    }

    /** The name shown to the user. */
    public String getTitle()
    {
        return getDisplayName();
    }

    public String getDisplayName()
    {
        return getName();
    }

    public String getLogoUrl()
    {
        return null;
    }

    /** The id the callback request names the provider by. */
    public String getClientId()
    {
        return getName();
    }

    // A new, empty connection of this provider

    public T getKey()
    {
        return createConnection();
    }

    public T createConnection()
    {
        return newConnection();
    }

    public T newConnection()
    {
        return newSessionHolder();
    }

    public T newSessionHolder()
    {
        return newOptions();
    }

    public T newOptions()
    {
        try
        {
            return getConnectionClass().getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public Class<T> getConnectionClass()
    {
        return getSessionClass();
    }

    public Class<T> getSessionClass()
    {
        return getOptionsClass();
    }

    /** The connection class: the type argument that the provider's class gives this base. */
    @SuppressWarnings("unchecked")
    public Class<T> getOptionsClass()
    {
        for (Class<?> c = getClass(); c != null && c != AuthenticationProvider.class; c = c.getSuperclass())
        {
            final java.lang.reflect.Type type = c.getGenericSuperclass();
            if (type instanceof java.lang.reflect.ParameterizedType)
            {
                final java.lang.reflect.Type arg = ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class)
                    return (Class<T>) arg;
            }
        }
        return (Class<T>) OAuthConnection.class;
    }

    /** The saved connection of this provider that the resolver knows under the given name. */
    @SuppressWarnings("unchecked")
    public T getSavedConnection(Resolver3 resolver, String name)
    {
        try
        {
            return (T) resolver.resolve(getName(), name);
        }
        catch (Exception e)
        {
            throw ErrorLogger.wrap(e);
        }
    }

    public T resolveSession(Resolver3 resolver, String name)
    {
        return getSavedConnection(resolver, name);
    }

    /**
     * The URL the provider sends the user back to, for the authorisation step (true) or the token exchange (false):
     * the callback URL that OAuthCallbackServlet.buildAuthUrl built serves both.
     */
    public String callbackUrl(boolean authorising, String url)
    {
        return url;
    }

    public String getAuthorizationUrl(boolean authorising, String url)
    {
        return callbackUrl(authorising, url);
    }

    /** Makes the connection ready to be authorised by this provider. */
    public void startFlow(T connection)
    {
        if (connection.providerName == null)
            connection.providerName = getName();
    }

    /** The names of the settings that the provider needs before it can authorise; none unless a provider says so. */
    public String[] getRequiredKeys()
    {
        return new String[0];
    }

    // The settings carried through the authorisation request and read back from its callback

    public Map<String, String> buildParams(T connection, String stateId, String blockId)
    {
        return buildSettingsMap(connection, stateId, blockId);
    }

    public Map<String, String> buildSettingsMap(T connection, String connectionName, String providerName)
    {
        return new LinkedHashMap<>();
    }

    public void populateConnection(Map<String, String> settings, T connection)
    {
        loadSettings(settings, connection);
    }

    public void loadSettings(Map<String, String> settings, T connection)
    {
    }

    // The URL the user authorises the connection at

    public String getAuthorisationUrl(T connection, String state)
    {
        return getAuthorizationUrl(connection, state);
    }

    public String getAuthorizationUrl(T connection, String state)
    {
        return buildAuthorizationUrl(connection, state);
    }

    /** A provider without an authorisation page of its own sends the user straight on to the callback. */
    public String buildAuthorizationUrl(T connection, String state)
    {
        return getAuthorizationUrl(true, state);
    }

    // The token for the code that the callback brings

    public OAuthToken exchangeCode(T connection, Map<String, String> parameters, String callbackUrl) throws Exception
    {
        return completeAuth(connection, parameters, callbackUrl);
    }

    public OAuthToken completeAuth(T connection, Map<String, String> parameters, String callbackUrl) throws Exception
    {
        return exchangeToken(connection, parameters, callbackUrl);
    }

    public OAuthToken exchangeToken(T connection, Map<String, String> parameters, String callbackUrl) throws Exception
    {
        return exchangeCodeForToken(connection, parameters, callbackUrl);
    }

    /** A provider without a code step keeps the token that the connection already holds. */
    public OAuthToken exchangeCodeForToken(T connection, Map<String, String> parameters, String callbackUrl) throws Exception
    {
        return connection.oauthToken;
    }

    // Whether the connection's stored token still authorises it

    public boolean hasRefreshToken(T connection)
    {
        return isAuthorized(connection);
    }

    public boolean isAuthorized(T connection)
    {
        return isSessionValid(connection);
    }

    /** Fails where the connection's stored token no longer authorises it. */
    public void validateConnection(T connection)
    {
        if (!isAuthorized(connection))
            throw new com.quarelia.util.ConnectionCheckException(connection.summary != null ? connection.summary : connection.connectionId);
    }

    public boolean isSessionValid(T connection)
    {
        return checkCredentials(connection);
    }

    /** Whether the connection holds a token that has not expired. */
    public boolean checkCredentials(T connection)
    {
        final OAuthToken token = connection.oauthToken;
        return token != null && token.token != null
                && (token.expiryTime == null || token.expiryTime > System.currentTimeMillis());
    }
}
