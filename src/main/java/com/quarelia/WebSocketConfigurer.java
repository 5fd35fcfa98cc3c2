/*
 * Starts a CometD server on a Jetty servlet context: configure fills an option map with keys and
 * values from the STRINGS table plus transport and service class names, optionally initializes the
 * JSR-356 WebSocket container and unregisters one extension from its upgrade filter, then starts a
 * CometdServerHost with those options. A session handler, when given, gets a cleanup listener
 * bound to the new host. STRINGS is built once by the static initializer from length-prefixed
 * segments of two strings, and configure reads its indexes 0 to 19.
 */
package com.quarelia;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.ServletException;

import org.cometd.server.transport.JSONTransport;
import org.cometd.websocket.server.JettyWebSocketTransport;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;

import com.quarelia.bean.Bean;
import com.quarelia.util.ConfigHolder;
import com.quarelia.util.ErrorLogger;

public class WebSocketConfigurer {
    /**
     * Placed between the class names joined into the service and transport options.
     */
    public final static String EMPTY = "";

    private static final String[] STRINGS;

    public static CometdServerHost configure(ServletContextHandler servletContextHandler, SessionHandler sessionHandler, boolean webSocketEnabled, boolean jmx, Class... serviceClasses) {
        Map<String, String> options = new HashMap<>();
        options.put(STRINGS[14], STRINGS[6]);
        // Read before any options are set; used only after start to decide whether Bean values are
        // replaced.
        int debug1 = CometdBootstrap.mode();
        options.put(STRINGS[18], STRINGS[9]);
        options.put(STRINGS[1], STRINGS[15]);
        try {
            options.put(STRINGS[8], STRINGS[7]);
            options.put(STRINGS[4], ServletMarker.class.getName());
            // The service list begins with MetaChannelService, followed by each given class in
            // argument order; with no classes only MetaChannelService and the separator remain.
            options.put(STRINGS[19], MetaChannelService.class.getName() + EMPTY + Stream.of(serviceClasses).map(cls -> cls.getName()).collect(Collectors.joining(EMPTY)));
            if (webSocketEnabled) {
                // Set only when WebSocket is enabled, listing the WebSocket transport ahead of the
                // JSON transport.
                options.put(STRINGS[3], JettyWebSocketTransport.class.getName() + EMPTY + JSONTransport.class.getName());
                options.put(STRINGS[16], STRINGS[2]);
                options.put(STRINGS[10], STRINGS[11]);
                options.put(STRINGS[5], STRINGS[13]);
                try {
                    // The container is initialized before the upgrade filter attribute is looked
                    // up and before the host starts; a ServletException is rethrown as what
                    // ErrorLogger.wrap returns.
                    WebSocketServerContainerInitializer.initialize(servletContextHandler);
                } catch (ServletException exception) {
                    throw ErrorLogger.wrap(exception);
                }
                if (!jmx) {
                    // The filter is read from a context attribute keyed by its class name plus a
                    // suffix and may be absent, hence the null check.
                    WebSocketUpgradeFilter upgradeFilter = (WebSocketUpgradeFilter)servletContextHandler.getAttribute(WebSocketUpgradeFilter.class.getName() + STRINGS[12]);
                    if (upgradeFilter != null) {
                        upgradeFilter.getFactory().getExtensionFactory().unregister(STRINGS[0]);
                    }
                }
            }
            ConfigHolder.set(AuthCallbackHandler.INSTANCE);
            CometdServerHost factory = new CometdServerHost();
            try {
                // Any exception from start is rethrown as a RuntimeException that keeps it as the
                // cause.
                factory.start(servletContextHandler.getServletContext(), options);
            } catch (Exception exception) {
                throw new RuntimeException(STRINGS[17], exception);
            }

            if (sessionHandler != null) {
                sessionHandler.addEventListener(new SessionCleanupListener(factory));
            }

            // When the mode is zero, Bean values become a five-element array of nulls after the
            // host has started.
            if (debug1 == 0) {
                Bean.setValues(new String[5]);
            }

            return factory;
        } catch (RuntimeException exception) {
            // unwrap returns its argument, so the runtime exception is rethrown unchanged.
            throw unwrap(exception);
        }

    }

    private static <T extends Exception> T unwrap(final T exception) {
        return exception;
    }

    // Decodes the option keys and values from two packed strings.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first segment is 18 characters; after each segment the character at the next
        // position gives the following segment's length, and position++ at the top of the loop
        // steps past that length character.
        int partLength = 18;
        int key = 98;
        int position = -1;
        boolean secondPart = false;
        // Nothing is decoded when the first string has zero length, leaving every STRINGS entry
        // null.
        if (packedLength != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                // Each character is XORed with key ^ mask, the mask cycling through seven values
                // by its index within the segment.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Past the end of the first string, decoding switches to the second with a first
            // segment of 8 and key 96, and stops after the second.
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = 8;
            position = -1;
            key = 96;
            secondPart = true;
        }

        STRINGS = decoded;
    }
}
