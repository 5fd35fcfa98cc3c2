/*
 * Turns each request into a response by passing it, with the server, API context and security
 * settings, to the shared request dispatcher. When the dispatcher returns nothing, it answers 400
 * Bad Request with a fixed message. That message is built once, when the class loads, by the
 * static initializer.
 */
package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ResourceLoader2;

public class ResponseResolver implements ResourceLoader2 {
    private final ServerContext server;
    private final ApiContext locator;
    private final SecurityContext securityConfig;
    /**
     * Assigned only in the static block below.
     */
    private static final String badRequestMessage;

    public ResponseResolver(final ServerContext server, final ApiContext locator, final SecurityContext securityConfig) {
        this.server = server;
        this.locator = locator;
        this.securityConfig = securityConfig;
    }

    @Override
    public HttpResponse2 load(final HttpRequest2 req) {
        // A non-null dispatcher result is returned unchanged; only null falls through to the error
        // reply.
        final HttpResponse2 response = AbstractRequestHandler2.dispatch(this.server, this.locator, req, this.securityConfig);
        if (response != null) {
            return response;
        }
        return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, ResponseResolver.badRequestMessage, false);
    }

    static {
        // Decodes the bad request message
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        final int key = 110;
        int index = 0;
        boolean checkEnd = length > 1;
        if (chars.length > 0) while (true) {
            if (checkEnd && length <= index) {
                break;
            }
            int mask;
            // The mask repeats with a period of seven. Index 8 takes case 1, so that character is
            // XORed with 110 ^ 89.
            switch (index % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 45;
                    break;
            }
            // XOR is its own inverse, so applying the same key and mask sequence reverses the
            // stored transformation.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
            checkEnd = true;
        }
        // Interned, so equal strings share one instance.
        badRequestMessage = new String(chars).intern();
    }
}
