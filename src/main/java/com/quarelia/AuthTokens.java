package com.quarelia;

import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ClientCredentialParameters;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;

import java.util.Collections;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Acquires authentication tokens from Azure AD via Microsoft Authentication Library (MSAL4J).
 */
public final class AuthTokens {

    private static final String[] strings = {
            "",
            "",
            "",
            "",
    };

    private AuthTokens() {
    }

    private static final String defaultClientId = strings[1];

    /**
     * Acquires an {@code access_token} from a given Azure AD tenant using specified credentials.
     *
     * @param tenantId     Azure AD Tenant ID (or alternative Directory ID).
     * @param clientId     Azure AD App Registration Client ID.
     * @param clientSecret Azure AD App Registration Client Secret.
     * @return The access token.
     */
    public static String fetchAccessToken(String tenantId, String clientId, String clientSecret) throws Exception {
        var authority = strings[2] + tenantId + "";
        var scopes = Collections.singleton(strings[3]);
        var builder = ConfidentialClientApplication.builder(clientId,
                        ClientCredentialFactory.createFromSecret(clientSecret))
                .authority(authority)
                .connectTimeoutForDefaultHttpClient(connectTimeoutMillis)
                .readTimeoutForDefaultHttpClient(connectTimeoutMillis);
        var app = builder.build();
        var future = app.acquireToken(ClientCredentialParameters.builder(scopes).build());
        var tokenResult = getWithTimeout(future, tokenTimeoutMillis);
        return tokenResult.accessToken();
    }

    /**
     * Waits for the future up to the given timeout; the future is cancelled when the wait
     * is interrupted or times out.
     */
    static <T> T getWithTimeout(Future<T> future, long timeoutMilliseconds) throws Exception {
        try {
            return future.get(timeoutMilliseconds, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            future.cancel(true);
            Thread.currentThread().interrupt();
            throw e;
        } catch (TimeoutException e) {
            future.cancel(true);
            throw new ServiceException(Messages.get(strings[0]));
        }
    }

    // timeout of 1 minute for acquiring the token
    private static final int tokenTimeoutMillis = 1 * 60 * 1000;

    // connect and read timeout of the default HTTP client
    private static final int connectTimeoutMillis = 30 * 1000;
}
