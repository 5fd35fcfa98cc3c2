/*
 * Maps login-style connection settings between the legacy settings type and the connection options
 * type in both directions. Each direction copies the user name, password and security token, and
 * maps the server type. Each direction returns null for null input and also returns null when
 * ViewValidator rejects the options. Only toLegacy throws, and only for options that use OAuth,
 * which the legacy type cannot hold.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewValidator;
import com.quarelia.dm._legacy.LegacyServerType;
import com.quarelia.dm._legacy.ServerConnectionSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

/**
 * Converts between legacy server connection settings and Salesforce connection options.
 */
public class SessionConverter {
    /**
     * Validation runs on the finished options, so a legacy record that maps but fails validation
     * yields null rather than an exception; callers must check for null.
     */
    public static SalesforceConnectionOptions toSession(ServerConnectionSettings legacy) {
        if (legacy == null) return null;

        final SalesforceConnectionOptions options = SalesforceConnectionOptions.createLegacy();
        options.emailAddress = legacy.username;
        options.password = legacy.password;
        options.securityToken = legacy.securityToken;
        // Only TEST maps to the test server; every other legacy server type becomes PRODUCTION.
        options.server = legacy.getServer() == LegacyServerType.TEST ? SalesforceServer.TEST : SalesforceServer.PRODUCTION;

        try { ViewValidator.validate(options); } catch (ValidationException verr) { return null; }

        return options;
    }

    public static ServerConnectionSettings toLegacy(SalesforceConnectionOptions sfConnectionOptions) {
        if (sfConnectionOptions == null) return null;

        // The OAuth check comes before validation, so OAuth options always throw, even when they
        // would also fail validation.
        if (sfConnectionOptions.usesOAuth()) {
            throw new IllegalArgumentException(Messages.get(OAUTH_MESSAGE));
        }

        try { ViewValidator.validate(sfConnectionOptions); } catch (ValidationException verr) { return null; }

        final ServerConnectionSettings legacy = new ServerConnectionSettings();
        legacy.username = sfConnectionOptions.emailAddress;
        legacy.password = sfConnectionOptions.password;
        legacy.securityToken = sfConnectionOptions.securityToken;
        // Mirrors the mapping in toSession: TEST stays TEST and any other server value, null
        // included, becomes PRODUCTION.
        legacy.server = sfConnectionOptions.server == SalesforceServer.TEST ? LegacyServerType.TEST : LegacyServerType.PRODUCTION;
        return legacy;
    }

    /**
     * Message key passed to Messages.get when OAuth options are rejected; it is set once, in the
     * static block below.
     */
    private static final String OAUTH_MESSAGE;

    static {
        // Each character is XORed with 101 ^ mask[index % 7], so the seven-entry mask repeats
        // every seven characters.
        final int[] mask = {21, 69, 35, 87, 69, 38, 121};
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[index] = (char) (chars[index] ^ (101 ^ mask[index % 7]));
            index++;
        } while (index < chars.length);
        OAUTH_MESSAGE = new String(chars).intern();
    }
}
