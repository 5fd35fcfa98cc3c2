/*
 * Implements the Google OAuth 2.0 authorization-code login for connections of type T. Settings
 * maps carry either a test-account flag or a client id and secret. createClientSecrets turns the
 * bean into GoogleClientSecrets, and createAuthFlow wraps those in a GoogleAuthorizationCodeFlow
 * with the subclass scopes plus one fixed scope. buildAuthorizationUrl starts the login, and
 * exchangeCodeForToken turns the returned code into an OAuthToken holding the refresh token and
 * the account email. refreshCredential and checkCredentials later use that stored token, while the
 * setting keys and a process-wide test-mode flag are prepared by the static initializer before any
 * instance method runs.
 */
package com.quarelia;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeRequestUrl;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets.Details;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleRefreshTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractGoogleOAuthProvider<T extends GoogleOAuthConnection> extends AuthenticationProvider<T> {

    /**
     * These key names are filled from the string table in the static initializer, the only place
     * final statics like these can be assigned.
     */
    protected static final String stateKey;
    protected static final String redirectKey;
    public static final String EMPTY_VALUE = "";
    private static final String accessTypeKey;
    private static final String primaryKey;
    private static final String clientSecretKey;
    private static final String clientIdKey;
    private static final String useTestAccountKey;
    /**
     * Shared by every instance and subclass because it is static; the static initializer sets it
     * to true before any other code can read it.
     */
    private static boolean testMode;
    /**
     * Filled once by the static initializer; every strings[n] lookup below reads this array by
     * fixed index.
     */
    private static final String[] strings;

    /**
     * createAuthFlow copies this set before adding its own scope, so the returned set is never
     * modified here.
     */
    public abstract Set<String> getScopes();

    @Override
    public String[] getRequiredKeys() {
        // Only one setting must be present for this provider.
        return new String[]{ primaryKey };
    }

    @Override
    public Map<String, String> buildSettingsMap(T bean, String connectionName, String providerName) {
        // Starts from the superclass map so that common connection settings are kept, then adds
        // the Google-specific entries.
        Map<String, String> settings = super.buildSettingsMap(bean, connectionName, providerName);
        settings.put(strings[11], bean.useTestAccount ? "" : "");
        // Client credentials are written only for non-test accounts, so loadSettings never expects
        // them when the test flag is stored.
        if (!bean.useTestAccount) {
            settings.put(strings[8], bean.clientId);
            settings.put(strings[3], bean.clientSecret);
        }
        return settings;
    }

    @Override
    public void loadSettings(Map<String, String> settings, T bean) {
        super.loadSettings(settings, bean);
        // When the test flag is read as true, clientId and clientSecret keep whatever values the
        // bean already held.
        bean.useTestAccount = ValueUtils.equalObjects(settings.get(useTestAccountKey), "");
        if (!bean.useTestAccount) {
            bean.clientId = settings.get(clientIdKey);
            bean.clientSecret = settings.get(clientSecretKey);
        }
    }

    @Override
    public String buildAuthorizationUrl(T bean, String relativeRedirect) throws ContextException {
        // A new flow is built on every call; nothing is cached between requests.
        GoogleAuthorizationCodeFlow authFlow = createAuthFlow(createClientSecrets(bean));

        GoogleAuthorizationCodeRequestUrl url = authFlow.newAuthorizationUrl();
        url.setRedirectUri(strings[5]);
        // OAuth returns the state value unchanged to the callback, so the relative redirect
        // travels to Google and back after a fixed prefix.
        url.setState(strings[2] + relativeRedirect);
        url.setApprovalPrompt(strings[6]);
        url.setAccessType(strings[7]);
        return url.build();
    }

    @Override
    public OAuthToken exchangeCodeForToken(T bean, Map<String, String> parameterMap, String queryString) throws IOException, ContextException {
        GoogleAuthorizationCodeFlow authFlow = createAuthFlow(createClientSecrets(bean));
        // The authorization code is taken from the callback parameters by a fixed key.
        GoogleAuthorizationCodeTokenRequest req = authFlow.newTokenRequest(parameterMap.get(strings[10]));
        // The token endpoint checks this redirect URI against the one sent with the authorization
        // request.
        req.setRedirectUri(strings[17]);
        boolean testModeEnabled = isTestMode();
        GoogleTokenResponse response = req.execute();
        GoogleIdToken idToken;
        idToken = response.parseIdToken();
        String email = idToken.getPayload().getEmail();
        // The refresh token stored here is what refreshCredential later sends as token.token, and
        // the email comes from the parsed ID token payload.
        final OAuthToken ret = new OAuthToken(response.getRefreshToken(), null, email);
        if (!testModeEnabled) Bean.processArgs(new String[1]);
        return ret;
    }

    @Override
    public boolean checkCredentials(T bean) throws ContextException {

        // A TokenResponseException, meaning the token endpoint rejected the refresh, counts as
        // invalid credentials. Any other failure, including the ContextException raised when no
        // token is stored, is reported and rethrown as a ContextException when ErrorInfo can
        // describe it, or else as an IllegalStateException.
        try {
            refreshCredential(bean);
            return true;
        } catch (TokenResponseException e) {
            return false;
        } catch (Exception e) {
            ErrorReporter3.reportException(e);
            final ErrorInfo info = ErrorInfo.fromException(e);
            if (info != null)
                throw new ContextException(info.getMessage(), info.details, e);
            throw new IllegalStateException(e);
        }

    }

    public GoogleClientSecrets createClientSecrets(T bean) throws ContextException {

        boolean testModeEnabled = isTestMode();
        final Details details = new Details();
        // Built-in client values are used only when the bean asks for the test account and test
        // mode is on. A test-account bean in live mode falls back to bean.clientId and
        // bean.clientSecret, which loadSettings did not fill.
        if (bean.useTestAccount && testModeEnabled) {
            details.setClientId(strings[12]);
            details.setClientSecret(strings[20]);
        } else {
            details.setClientId(bean.clientId);
            details.setClientSecret(bean.clientSecret);
        }
        final GoogleClientSecrets clientSecrets = new GoogleClientSecrets();
        // The details are stored as an installed-app client, which GoogleClientSecrets.getDetails
        // returns when no web client is set.
        clientSecrets.setInstalled(details);
        return clientSecrets;
    }

    public GoogleAuthorizationCodeFlow createAuthFlow(GoogleClientSecrets clientSecrets) throws ContextException {

        // Copying into a HashSet keeps the subclass set unchanged and collapses the added scope if
        // it is already present.
        Set<String> scopes = new HashSet<String>(getScopes());
        scopes.add(strings[9]);
        // Each flow gets its own transport and JSON factory.
        return new GoogleAuthorizationCodeFlow.Builder(new NetHttpTransport(), new JacksonFactory(), clientSecrets, scopes)
                .setAccessType(strings[15]).build();
    }

    protected OAuthToken getStoredToken(T bean) throws ContextException {

        OAuthToken ret = bean.oauthToken;
        // A connection that never completed exchangeCodeForToken has no token, so refreshing fails
        // here before any network call.
        if (ret == null)
            throw new ContextException(strings[19]);
        return ret;
    }

    public Credential refreshCredential(T bean) throws ContextException, IOException {

        OAuthToken token = getStoredToken(bean);

        boolean savedTestMode = isTestMode();
        GoogleClientSecrets clientSecrets = createClientSecrets(bean);

        // recreate the flow from the secrets and use the refresh token
        GoogleAuthorizationCodeFlow authFlow = createAuthFlow(clientSecrets);

        // The refresh request reuses the flow's transport and JSON factory and the same client id
        // and secret that createClientSecrets chose.
        final GoogleRefreshTokenRequest req = new GoogleRefreshTokenRequest(authFlow.getTransport(), authFlow.getJsonFactory(),
                token.token, clientSecrets.getDetails().getClientId(), clientSecrets.getDetails().getClientSecret());

        final GoogleTokenResponse execute = req.execute();
        // Wraps the fresh token response in a Credential; the user id argument is null.
        final Credential ret = authFlow.createAndStoreCredential(execute, null);
        if (Bean.isWebApp() == null)
            setTestMode(savedTestMode);
        return ret;
    }

    /**
     * Changes the mode for every provider at once, since the flag is static.
     */
    public static void setTestMode(boolean enable) {
        testMode = enable;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isLiveMode() {
        return !isTestMode();
    }

    static {
        // decodes the string table of this class
        String[] decoded = new String[21];
        int offset = 0;
        String inEnc = "";
        int inEncLen = inEnc.length();
        setTestMode(true);
        // The first chunk length is this initial value, and each later chunk length is the
        // character that follows the previous chunk.
        char encChar = 4;
        int pos = -1;
        int seed = 1;
        boolean lastPart = false;
        if (inEnc.length() > 0) while (true) {
            pos++;
            char[] cs = inEnc.substring(pos, pos + encChar).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through seven values according to the character's index within
                // its chunk.
                switch (index % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 22;
                        break;
                    case 4:
                        key = 76;
                        break;
                    case 5:
                        key = 22;
                        break;
                    default:
                        key = 104;
                        break;
                }
                // Each character is XORed with seed XOR key, so the two parts, with different
                // seeds, decode differently for the same key sequence.
                cs[index] = (char) (cs[index] ^ (seed ^ key));
                index++;
            } while (index < cs.length);
            // Interned strings go into the array in order; offset is not reset, so the second part
            // continues after the first.
            decoded[offset++] = new String(cs).intern();
            if ((pos += encChar) < inEncLen) {
                encChar = inEnc.charAt(pos);
                continue;
            }
            // When the first input is used up, the loop switches once to the second input with its
            // own first length and seed; lastPart ends the loop after that.
            if (lastPart)
                break;
            inEnc = "";
            inEncLen = inEnc.length();
            encChar = '#';
            pos = -1;
            seed = 78;
            lastPart = true;
        }
        strings = decoded;
        // These fields read entries of the table, so they must be assigned after the array is
        // complete.
        accessTypeKey = strings[18];
        useTestAccountKey = strings[4];
        clientIdKey = strings[14];
        clientSecretKey = strings[1];
        stateKey = strings[16];
        redirectKey = strings[13];
        primaryKey = strings[0];
    }
}
