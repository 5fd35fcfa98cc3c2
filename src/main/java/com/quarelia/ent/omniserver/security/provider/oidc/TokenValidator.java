/*
 * Static checks used during sign-in: matching a credential's email, used as the token, against
 * bearer tokens; accepting sessions by provider and expiry; computing expiry times; redirecting
 * auth POSTs; and matching claim conditions. Validate runs checkFlags, then extractToken, which
 * rechecks the flags and checks the email, then compares the result with the bearer list and
 * reports malformed entries. Rejections are logged at trace level through Log.logger, with tokens
 * masked. Every log and error text comes from a string table filled once in the static
 * initializer.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.openid.connect.sdk.claims.IDTokenClaimsSet;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanismClaimCondition;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.StringChecks;

import java.util.ArrayList;
import java.util.List;

public class TokenValidator {
    /**
     * Returns false when the flags fail or no bearer token matches, and true when the list is null
     * or a match is found. Malformed bearer entries change only the outcome of a miss, turning
     * false into an OidcException; on a match they are just logged as an error.
     */
    public static boolean validate(OidcCredential credential, ArrayList<String> authBearerTokens, boolean permitAnyEmail) throws OidcException, OidcDiscoveryException {

        if (!checkFlags(credential.isEnabled(), credential.getEmail(), permitAnyEmail)) return false;

        // A null list means there is nothing to compare, so the credential passes on its flags
        // alone.
        if (authBearerTokens == null) return true;

        String idToken = extractToken(credential, permitAnyEmail);
        if (idToken == null) return false;

        // Both sides are stripped and compared ignoring case, so " A@x " matches "a@x".
        idToken = idToken.strip();
        // Computed before matching so that either branch can use it.
        String extraBearerTokens = describeInvalidToken(authBearerTokens);
        {
            // The copy is effectively final so the lambda can capture it; null list entries are
            // skipped.
            final String finalIdToken = idToken;
            if (authBearerTokens.stream().anyMatch(x -> x != null && x.strip().equalsIgnoreCase(finalIdToken))) {
                Log.logger.trace(messages[10] + Log.mask(idToken));
                if (extraBearerTokens != null) {
                    Log.logger.error(extraBearerTokens);
                }
            } else {
                Log.logger.trace(messages[9] + Log.mask(idToken));
                if (extraBearerTokens != null) {
                    throw new OidcException(Messages.getMessage(messages[0]),
                            extraBearerTokens);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    // Returns a message naming the first token that does not pass the check, or null if all pass.
    private static String describeInvalidToken(ArrayList<String> authBearerTokens) {
        // A token counts as bad when StringChecks.looksValid rejects it; the message is a table
        // prefix followed by the raw token.
        String invalidToken = authBearerTokens.stream().filter(x -> !StringChecks.looksValid(x)).findAny().orElse(null);
        if (invalidToken == null) return null;
        return messages[8] + invalidToken;
    }


    // ====================================


    private static final String[] messages;
    static {
        // Decodes the string table: length-prefixed chunks, each XOR-ed with a per-block key.
        final String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // A char literal widened to int sets the first chunk's length, and later lengths come from
        // the data; marker starts at -1 so the first chunk begins at index 0.
        int chunkLength = ':';
        int key = 57;
        boolean secondBlock = false;
        int marker = -1;
        if (data.length() != 0) while (true) {
            ++marker;
            final char[] chars = data.substring(marker, marker + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 80;
                }
                // Each character is XOR-ed with the block key combined with one of seven position
                // masks chosen by j % 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                ++j;
            } while (j < chars.length);
            // Thirteen slots bound the total number of chunks that both blocks may yield.
            decoded[count++] = new String(chars).intern();

            marker += chunkLength;
            if (marker < dataLength) {
                chunkLength = data.charAt(marker);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // The first block is done, so the loop restarts on the second block with its own key
            // and initial length.
            data = "";
            dataLength = "".length();
            chunkLength = ',';
            key = 121;
            secondBlock = true;
            marker = -1;
        }
        messages = decoded;
    }


    // ====================================


    public static boolean isAcceptedByData(OpenIDConnectSettings settings, LoggedInSession source) {
        // A matching provider accepts at once; otherwise the issuer and client id fill the user
        // and session slots of logRejection.
        if (source.hasProvider(settings)) return true;
        return logRejection(settings, source.issuer, source.clientId);
    }

    public static boolean isAcceptedByHandler(OpenIDConnectSettings settings, OidcCredential credential) {
        // On rejection the username and session id are logged.
        if (credential.isValidFor(settings)) return true;
        return logRejection(settings, credential.getUsername(), credential.getSessionId());
    }

    public static boolean logRejection(OpenIDConnectSettings settings, String userid, String sessionId) {
        // Always returns false so callers can return this call's result directly as their
        // rejection.
        Log.logger.trace(messages[4] + userid + messages[7] + sessionId + messages[1] + settings.providers + "");
        return false;
    }

    public static boolean isValidSession(LoggedInSession session) {
        // A null session is rejected before its expiry is read.
        return
                session != null &&
                isNotExpired(session.expiryTime);
    }

    public static boolean isNotExpired(long expiryTime) {
        // Expiry is in epoch milliseconds; a time equal to now still counts as not expired.
        return expiryTime >= System.currentTimeMillis();
    }

    public static long getExpiryMillis(OpenIDConnectProvider provider, IDTokenClaimsSet tokenClaims) {
        // A configured provider expiry counts as seconds from now, so 3600 gives now + 3,600,000
        // ms; otherwise a numeric token claim is read as epoch seconds and scaled, so
        // 1,700,000,000 becomes 1,700,000,000,000 ms.
        return (provider.expiry != null)
                ? System.currentTimeMillis() + (1000L * provider.expiry)
                : tokenClaims.getNumberClaim(messages[2]).longValue() * 1000L;
    }


    // ====================================


    private static String extractToken(OidcCredential credential, boolean permitAnyEmail)
            throws OidcException, OidcDiscoveryException {

        // Validate has already passed this check, so the throw means a caller skipped it; a
        // failing call also logs a second time.
        if (!checkFlags(credential.isEnabled(), credential.getEmail(), permitAnyEmail)) {
            throw new IllegalStateException();
        }

        final String email = credential.getEmail();
        // A missing email raises an OidcException, so this method never returns null.
        if (email == null) {
            throw new OidcException(
                    Messages.getMessage(messages[3]),
                    messages[12]);
        }

        // A present but malformed email is reported as a discovery error, with the email appended
        // to the detail text.
        if (!StringChecks.looksValid(email)) {
            throw new OidcDiscoveryException(
                    Messages.getMessage(messages[11]),
                    messages[6] + email);
        }

        return email;
    }


    // ====================================


    /**
     Passes when any email is permitted or the credential is enabled; otherwise logs the rejection.
     */
    public static boolean checkFlags(boolean enabled, String email, boolean permitAnyEmail) {
        // Only when both flags are false does it log, so calls that pass stay silent.
        if (permitAnyEmail) return true;
        if (enabled) return true;

        Log.logger.trace(messages[5] + Log.mask(email));
        return false;
    }


    // =====================================


    public static HttpResponse2 redirectIfNeeded(HttpRequest2 request) {
        // The redirect fires only for a POST whose query parameters contain at least one name from
        // Log.authParams.
        final boolean hasAuthParams = request.isPost() && Log.authParams.stream().anyMatch(x -> request.queryParams.containsKey(x));
        if (hasAuthParams) {
            // The 302 target is built from the URI of the request's root.
            final String redirectUrl = OidcUrls.toUrl(request.getRoot().uri);
            return HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, redirectUrl);
        }
        // Null tells the caller that no redirect is needed.
        return null;
    }


    // ====================================


    public static boolean matchesClaims(JWTClaimsSet claims, List<OpenIDConnectMechanismClaimCondition> options) {
        // An empty list also passes, because allMatch over no elements is true; otherwise each
        // condition's matches method is applied to the same claims.
        if (options == null) return true;  // no conditions
        // Every condition must be satisfied:
        return
                options.stream().allMatch(
                        engine -> engine.matches(claims)
                );
    }

}
