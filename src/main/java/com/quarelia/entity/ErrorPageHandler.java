/*
 * Jetty error handler that logs each error response at debug level through the logger of the given
 * project settings, then lets Jetty's default handling write the page. The page body holds the
 * message and, only when Jetty asks for it, the stack traces. The log text is joined from a small
 * string table that a static block fills once at class load.
 */
package com.quarelia.entity;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.handler.ErrorHandler;

class ErrorPageHandler extends ErrorHandler {

    final ProjectSettings logSource;

    ErrorPageHandler(ProjectSettings logSource) {
        this.logSource = logSource;
    }

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
        // The reason phrase is only reachable on Jetty's own Response type; any other response
        // logs a null reason.
        String message = (response instanceof Response) ? ((Response) response).getReason() : null;
        Logger logger = logSource.getLogger();
        logger.debug(strings[1] + request + strings[2] + response.getStatus() + strings[0] + message);
        // Delegating after logging keeps Jetty's default error page output.
        super.handle(target, baseRequest, request, response);
    }

    @Override
    protected void writeErrorPageBody(HttpServletRequest request, Writer writer, int code, String message, boolean showMessage) throws IOException {
        String uri = request.getRequestURI();
        writeErrorPageMessage(request, writer, code, message, uri);
        if (showMessage) {
            writeErrorPageStacks(request, writer);
        }
    }

    private static final String[] strings = new String[3];

    static {
        unpack("", 3, 2, strings, 0);
    }

    // Strings are stored as length-prefixed chunks, each character masked by its position.
    private static int unpack(String packed, int chunkLength, int mask, String[] target, int count) {
        // Each chunk character is XORed with mask ^ key[i % 7], so the key repeats every seven
        // characters; after a chunk, the next character holds the length of the following chunk.
        int[] key = {56, 20, 3, 61, 6, 25, 100};
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (mask ^ key[i % 7]));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }
}
