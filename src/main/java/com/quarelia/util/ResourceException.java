/*
 * Reports a failed resource request as an IOException carrying the URL, response body, content
 * text, status code and reason. Every constructor except the message-only one funnels into the
 * six-argument form. That form builds the message from three stored text pieces and turns a null
 * body or content into empty values.
 */
package com.quarelia.util;

import java.net.URL;

public class ResourceException extends ContextualIOException {

    public final URL url;
    public final byte[] body;
    public final String content;
    public final int code;
    public final String reason;

    public ResourceException(final URL url, final int code, String reason, final Exception e) {
        // Body and content are passed as null and become an empty array and an empty string in the
        // full constructor.
        this(url, null, null, code, reason, e);
    }

    /** A failure with a message only: no URL, no response and no status code (-1). */
    public ResourceException(final String message) {
        super(message);
        this.url = null;
        this.body = new byte[0];
        this.content = "";
        this.code = -1;
        this.reason = null;
    }

    public ResourceException(final URL url, final HttpStatus2 status, final Exception e) {
        // Code and reason are copied from the HttpStatus2 fields, so status must not be null.
        this(url, null, null, status.code, status.reason, e);
    }

    /** The failure as the IOException that a reader throws: this exception itself. */
    public java.io.IOException toIOException() {
        return this;
    }

    public ResourceException(final URL url, final byte[] body, final String content, final int code, final String reason, final Exception e) {
        // The message joins its parts in the order piece 2, URL, piece 1, content, piece 0, code,
        // then a space and the reason only when one is given. So code 404 with reason Not Found
        // ends in "404 Not Found".
        super(messages[2] + UrlUtil.toDisplayString(url) + messages[1] + (content == null ? "" : content) + 
            messages[0] + code + (reason == null ? "" : " " + reason) + "");
        this.url = url;
        // Null body and content become empty values, so readers of these fields need no null
        // checks.
        this.body = ((body == null) ? new byte[0] : body);
        this.content = ((content == null) ? "" : content);
        this.code = code;
        this.reason = reason;
        // The cause is attached only when the URL carries no user info. url is dereferenced here,
        // so this constructor needs a non-null URL.
        if (url.getUserInfo() != null) return;
        initCause(e);
    }


    private final static String[] messages = unpack("", '\u0010', 31, 3);

    // Strings are stored as length-prefixed segments, each char XORed with the key and a 7-entry pattern.
    private static String[] unpack(final String packed, char length, final int key, final int count) {
        final int[] mask = {36, 14, 92, 123, 54, 116, 14};
        // Slots the packed text doesn't reach stay null, and more segments than count would run
        // past the array.
        final String[] out = new String[count];
        int index = 0;
        int pos = 0;
        if (packed.isEmpty()) return out;
        while (true) {
            final char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key ^ mask[i % 7]);
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return out;
            }
            length = packed.charAt(pos++);
        }
    }

}
