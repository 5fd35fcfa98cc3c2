/*
 * OkHttp interceptor that sets one header on every outgoing request. The header value is a fixed
 * prefix followed by the token given at construction. The header name, the prefix and the
 * null-token message are three strings that the static block decodes into STRINGS.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interceptor which adds a header carrying the token to each request.
 */
class TokenHeaderInterceptor implements Interceptor {
    private static final String[] STRINGS;

    static {
        final String[] decoded = new String[3];
        decode(decoded, 0, "", 13, 79);
        STRINGS = decoded;
    }

    private final String token;

    TokenHeaderInterceptor(String token) {
        // A null token fails here, at construction, rather than on the first request.
        this.token = Objects.requireNonNull(token, NULL_TOKEN_MESSAGE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request()
                .newBuilder()
                .header(HEADER_NAME, VALUE_PREFIX + token)
                .build();
        return chain.proceed(request);
    }

    /**
     * Decodes the length-prefixed segments of a packed string into target, starting at count,
     * and returns the new count.
     */
    private static int decode(String[] target, int count, String packed, int firstLength, int key) {
        // Same segment format as the other decode methods, with its own mask: XOR with key ^
        // mask[index % 7], and the char after each segment gives the next segment's length.
        final int[] mask = {98, 36, 70, 119, 72, 67, 87};
        int position = 0;
        int length = firstLength;
        if (packed.isEmpty()) return count;
        while (true) {
            final char[] chars = packed.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= packed.length()) {
                return count;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    /**
     * Static initializers run in source order, so these fields read STRINGS only after the static
     * block above has set it; moving them above that block would read a null array.
     */
    private static final String HEADER_NAME = STRINGS[0];
    private static final String VALUE_PREFIX = STRINGS[1];
    private static final String NULL_TOKEN_MESSAGE = STRINGS[2];
}
