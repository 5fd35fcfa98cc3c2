/*
 * Turns an incoming security request into a session and builds the HTTP responses for
 * pin-authenticated or unauthenticated clients. The authenticate method reads the pin cookie
 * through parseCredentials, validates the parsed secret key against the server configuration when
 * both exist, and asks SessionManager for the session. The createResponse method fills page
 * templates with version text and localized messages. It returns 200 with a fresh pin token cookie
 * when the pin is valid, otherwise 401. The static block fills the strings table that
 * createResponse indexes for template names, placeholders and message keys.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.SourceListener;
import com.quarelia.entity.StaticFileHandler;
import com.quarelia.util.Cookie2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.ServerException;
import com.quarelia.util.Version;

import java.io.IOException;

public class Authenticator2 {

    private static final Cookie2 pinAuth;

    private static final String[] strings;
    static {
        // Holds up to 24 unmasked entries, and count is the next free slot.
        final String[] decoded = new String[24];
        int count = 0;
        // two packed blocks of masked chunks; every chunk after the first is preceded by its length
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk of a block has a fixed length; each later length is read from the
        // character just before that chunk.
        int chunkLength = 27;
        // Starts at -1 because each pass increments position first, which also steps over the
        // length character. For example, a 27-character first chunk spans 0..27, the character at
        // 27 gives the next length n, and the next chunk spans 28..28+n.
        int position = -1;
        int mask = 12;
        boolean lastBlock = false;
        if (packed.length() != 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                // The key cycles through seven values by index mod 7 and is combined with the
                // block's mask, so equal characters unmask differently depending on where they
                // sit.
                switch (index % 7) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 107;
                    break;
                case 4:
                    key = 109;
                    break;
                case 5:
                    key = 85;
                    break;
                default:
                    key = 86;
                    break;
                }
                chars[index] ^= mask ^ key;
            }
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // More data remains in this block, so the character at position is the next chunk's
            // length.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The first block is finished; the second block uses its own first length of 32 and
            // mask of 65, and lastBlock ends the loop after it.
            packed = "";
            packedLength = packed.length();
            chunkLength = 32;
            position = -1;
            mask = 65;
            lastBlock = true;
        }
        strings = decoded;
        pinAuth = Cookie2.PIN_AUTH;
    }

    public static SessionInfo authenticate(SecurityRequest req) throws ServerException {
        // try to extract the auth request payload
        final AuthRequest authRequest = parseCredentials(req);

        // The secret key is validated only when the request carries a server configuration and a
        // well-formed pin cookie; otherwise getSession receives whatever authRequest is, including
        // null.
        if (req.serverConfig != null && authRequest != null) {
            req.serverConfig.validate(authRequest.secretKey);
        }

        return SessionManager.INSTANCE.getSession(req.user, authRequest, req.provider);
    }

    static HttpResponse2 createResponse(HttpRequest2 req, ProjectSettings settings) {
        // The success page requires both a pin-auth request and a valid pin; otherwise the code
        // goes straight to the login page.
        if (SessionManager.INSTANCE.isPinAuthRequest(req) &&
                SessionManager.INSTANCE.isPinValid(req)) {
            try {
                String template = StaticFileHandler.resolveSource(strings[21]).readText();
                String authorized = Messages.get(strings[22]);
                String appHint = Messages.get(strings[5]);
                String message = authorized + strings[3] + appHint + strings[13];
                template = template.replace(strings[18], strings[19]);
                template = template.replace(strings[9], Version.current().toString());
                template = template.replace(strings[23], message);
                template = template.replace(strings[0], "");
                // The response sets the pin cookie to a newly created token for this request.
                return HttpResponse2.plainTextOk(template).withCookieRaw(pinAuth, SessionManager.INSTANCE.createPinToken(req), null, null, true, null, null);
            } catch (IOException ignored) {
                // A failed template read is only logged, and control falls through to the 401
                // login page.
                ErrorLogger.log(ignored);
            }
        }

        // if we are here, authentication request failed and the user needs to login
        String template = "";
        try {
            template = StaticFileHandler.resolveSource(strings[15]).readText();
            // append version
            template = template.replace(strings[20], Version.current().toString());

            final String userName = Messages.get(strings[4]);
            String canLogIn = strings[10] + userName + strings[16];

            // When the project's authentication is configured, text built around the project name
            // is placed before the plain login message.
            if (settings != null && settings.getAuthentication().isConfigured()) {
                String otherUser = settings.getName(null);
                canLogIn = strings[11] + otherUser + strings[1] + otherUser + strings[6] + canLogIn;
            }

            final String pinAuthMessage = Messages.get(strings[8]);
            String pinAuthString = strings[2] + pinAuthMessage + strings[14];

            // lastly, replace the messages
            template = template.replace(strings[17], canLogIn);
            template = template.replace(strings[7], pinAuthString);
            template = template.replace(strings[12], SourceListener.render(true, false));
        } catch (IOException ignored) {
            ErrorLogger.log(ignored);
        }
        return HttpResponse2.textWithFlag(HttpStatus2.CODE_401_UNAUTHORIZED, template, true);
    }

    /**
     * Returns null when there is no pin cookie or it is malformed. Malformed cookies are logged as
     * warnings instead of thrown, so authentication continues without credentials.
     */
    private static AuthRequest parseCredentials(SecurityRequest req) {
        // get pin authentication data
        final String pinAuthData = req.user.getCookie(pinAuth);
        if (pinAuthData == null) {
            return null;
        }
        try {
            // parse the pin first
            if (pinAuthData == null) {
                throw new AuthException2();
            }
            final String[] acceptedAxis = pinAuthData.split("");
            // The cookie must yield exactly two parts of 32 characters each, which become the two
            // AuthRequest fields in order.
            if (acceptedAxis.length != 2) {
                throw new AuthException2();
            }
            if (acceptedAxis[0].length() != 32) {
                throw new AuthException2();
            }
            if (acceptedAxis[1].length() != 32) {
                throw new AuthException2();
            }
            return new AuthRequest(acceptedAxis[0], acceptedAxis[1]);
        } catch (AuthException2 e) {
            e.logWarning(req.provider.LOG);
            return null;
        }
    }

}
