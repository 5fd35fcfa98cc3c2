/*
 * Serves one fixed path. It answers non-POST requests with 405 and non-text bodies with 400. Any
 * other request has its body parsed as a PostPayload and passed to PostProcessor, and gets an HTML
 * text reply. The path, error messages and reply text come from a string table unpacked once when
 * the class loads.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpHandler;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

public class PostBodyHandler implements HttpHandler {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final PostBodyHandler INSTANCE = new PostBodyHandler();

    private static final String[] strings;

    // Unpacks the two encoded string tables: each later chunk is preceded by its length
    static {
        String[] decoded = new String[5];
        // The second table is written after the first, starting at the slot count the first call
        // returns.
        int count = unpack("", 6, 35, decoded, 0);
        unpack("", 2, 93, decoded, count);
        strings = decoded;
    }

    /**
     * Decodes a first chunk of the given length, then reads each next chunk's length from the
     * character after it. It returns the updated count of filled slots, and an empty input fills
     * none.
     */
    private static int unpack(String packed, int chunkLength, int base, String[] out, int count) {
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            out[count++] = decode(packed.substring(pos, pos + chunkLength), base);
            pos += chunkLength;
            if (pos >= packed.length()) return count;
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    private static String decode(String chunk, int base) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 58; break;
                case 1: key = 52; break;
                case 2: key = 93; break;
                case 3: key = 80; break;
                case 4: key = 114; break;
                case 5: key = 75; break;
                default: key = 61; break;
            }
            // XORs each character with the table's base combined with a key chosen by position
            // modulo 7.
            chars[i] = (char) (chars[i] ^ (base ^ key));
        }
        return new String(chars).intern();
    }

    @Override
    public String getPath() {
        return strings[1];
    }

    @Override
    public boolean matchesPath(HttpRequest2 request) {
        return request.path.equals(strings[0]);
    }

    @Override
    public HttpResponse2 handle(HttpRequest2 request) {
        // A non-matching path gives null rather than an error response.
        if (!matchesPath(request)) return null;
        
        // The method is checked before the body, so a GET with a binary body still gets 405.
        if (request.parseMethod() != HttpMethod2.POST) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_405_METHOD_NOT_ALLOWED, strings[4], false);
        }
        
        if (!request.isTextBody()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[2], false);
        }
        
        // Parsing and processing run before the reply is built, so an exception from either
        // propagates out of handle.
        PostProcessor.process(PostPayload.parse(request.getBodyText()));
        return HttpResponse2.htmlText(strings[3]);
    }

    private PostBodyHandler() {
    
    }
}
