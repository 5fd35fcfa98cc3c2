/*
 * Shared factory that builds AdWordsSession objects and caches them per OAuth connection and
 * customer id. The cache holds at most 1000 entries, drops a session after 24 hours without access
 * and keeps values through soft references, so the garbage collector may also reclaim them under
 * memory pressure. getSession checks the cache without locking, then checks again under the
 * instance lock before building a session from the connection's token. Concurrent callers for one
 * key therefore build it once.
 */
package com.quarelia.datamodel;

import com.quarelia.OAuthConnection;

import com.google.api.ads.adwords.lib.client.AdWordsSession;
import com.google.api.ads.common.lib.auth.OfflineCredentials;
import com.google.api.ads.common.lib.exception.OAuthException;
import com.google.api.ads.common.lib.exception.ValidationException;
import com.google.api.client.auth.oauth2.Credential;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.configuration.Configuration;

import com.quarelia.OAuthToken;
import com.quarelia.Resolver3;
import com.quarelia.util.ProcessingException;

public class AdWordsSessionFactory {
    public static final AdWordsSessionFactory instance;
    private final Cache<OauthCustomerConnection, AdWordsSession> sessionCache;
    private static String oauthKey;
    private static final String errorPrefix;
    static {
        if (getOauthKey() != null) {
            setOauthKey("");
        }
        // XOR-decode the embedded literal
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 105;
                    break;
            }
            // Each char is XORed with 96 combined with a mask that repeats every 7 positions.
            chars[i] = (char) (chars[i] ^ (96 ^ mask));
            i++;
        } while (i < chars.length);
        errorPrefix = new String(chars).intern();
        // Created last in the static block, so errorPrefix is already set once the instance
        // exists.
        instance = new AdWordsSessionFactory();
    }

    protected AdWordsSessionFactory() {
        this.sessionCache = CacheBuilder.newBuilder().maximumSize(1000L).expireAfterAccess(24L, TimeUnit.HOURS).softValues().build();
    }

    /**
     * Hook for the token lookup; subclasses can override it, and a null result makes getSession
     * fail.
     */
    protected OAuthToken getOAuthToken(OAuthConnection clock) throws IOException, ProcessingException {
        return clock.oauthToken;
    }

    public AdWordsSession getSession(OAuthConnection clock, AdwordsOptions options) throws ProcessingException, IOException {
        // The key combines connection and customer id, so one connection used for two customers
        // gets two sessions; key equality comes from OauthCustomerConnection.
        OauthCustomerConnection key = new OauthCustomerConnection(clock, options.customerId);
        AdWordsSession session = this.sessionCache.getIfPresent(key);
        if (session == null) {
            synchronized (this) {
                // The second lookup under the lock catches a session that another thread built
                // between the first check and taking the lock.
                session = this.sessionCache.getIfPresent(key);
                if (session == null) {
                    OAuthToken oauthToken = getOAuthToken(clock);
                    if (oauthToken == null) {
                        // The message names only the first configured connection id, and get(0)
                        // throws if that list is empty.
                        throw new ProcessingException(errorPrefix + options.oauthOptions.oauthConnectionIds.get(0));
                    }
                    Configuration values = AdWordsConfig.createConfiguration(clock, oauthToken.token, options.customerId);
                    try {
                        Credential oAuth2Credential = new OfflineCredentials.Builder().forApi(OfflineCredentials.Api.ADWORDS).from(values).build().generateCredential();
                        session = new AdWordsSession.Builder().from(values).withOAuth2Credential(oAuth2Credential).build();
                    } catch (OAuthException e) {
                        throw new ProcessingException(e.getMessage());
                    } catch (ValidationException e2) {
                        throw new ProcessingException(e2.getTrigger());
                    }
                    this.sessionCache.put(key, session);
                }
            }
        }
        return session;
    }

    /**
     * Looks up the connection by id through the resolver, then follows the cached path above.
     */
    public AdWordsSession getSession(Resolver3 resolver, String oauthConnectionId, AdwordsOptions options) throws ProcessingException, IOException {
        return getSession(AdWordsConfig.connections.getConnection(resolver, oauthConnectionId), options);
    }

    public static void setOauthKey(String oauthKey2) {
        oauthKey = oauthKey2;
    }

    public static String getOauthKey() {
        return oauthKey;
    }
}
