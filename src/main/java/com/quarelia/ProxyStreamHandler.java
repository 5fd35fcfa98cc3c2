/*
 * Registers a single instance of itself as the stream handler for a protocol whose two names come
 * from a decoded string. Each URL connection it opens is a ModeSelector for the given URL and
 * proxy. The first static block builds protocolHandler, and the second attaches this handler to it
 * with true as the second argument.
 */
package com.quarelia;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Singleton stream handler registered with its protocol; connections are opened through a ModeSelector.
 */

public class ProxyStreamHandler extends UrlHandlerBase { 

    public static final com.quarelia.util.Protocol protocolHandler;
    static {
        // Decodes up to two names from one string of length-prefixed segments, the first 18 chars
        // long, XORing each char with key ^ mask[i % 7]. decoded[1] and decoded[0] then build the
        // DefaultSource.
        String[] decoded = new String[2];
        int cursor = 0;
        String data = "";
        int len = data.length();
        int idx = 0;
        int len2 = 18;
        int key = 39;
        int[] mask = { 38, 58, 14, 90, 114, 110, 10 };
        if (len > 0) while (true) {
            char[] c = data.substring(idx, idx + len2).toCharArray();
            int i = 0;
            do {
                c[i] = (char) (c[i] ^ (key ^ mask[i % 7]));
                i++;
            } while (i < c.length);
            decoded[cursor++] = new String(c).intern();
            idx += len2;
            if (idx >= len) break;
            // each further segment is preceded by its length
            len2 = data.charAt(idx);
            idx++;
        }
        protocolHandler = new DefaultSource(decoded[1],new com.quarelia.util.SortableName(decoded[0]));
    }

    static{
        // This block must stay after the one above because it dereferences protocolHandler, and
        // Java runs static initialisers in textual order.
        protocolHandler.withStreamHandler(new ProxyStreamHandler(),true);
    }
    
    @Override
    public URLConnection openConnection(URL u, Proxy proxy) throws IOException {
        return new ModeSelector(u, proxy);
    }

    /**
     * The constructor is private, so the static block creates the only instance.
     */
    private ProxyStreamHandler() {        super(protocolHandler);    }

}
