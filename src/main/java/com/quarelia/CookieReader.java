package com.quarelia;

import java.net.HttpCookie;
import java.text.ParseException;
import java.util.List;

import org.cometd.bayeux.server.BayeuxContext;

import com.quarelia.util.Cookie2;
import com.quarelia.util.ErrorReporter3;

/**
 * Extracts a Cookie value for a specified cookie. If BayeuxContext.getCookie fails,
 * the Cookie header is parsed here instead.
 *
 */
public class CookieReader {

    private static volatile boolean warned;
    private static final String[] strings;

    // decodes the class's string table and resets the warning flag
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = 'B';
        int pos = -1;
        if (packed.length() == 0) strings = decoded; else outer: while (true) {
            int key = 1;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int segment = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int index = 0;
                int state;
                if (limit <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= index) {
                            String value = new String(chars).intern();
                            switch (segment) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    warned = false;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    pos = -1;
                                    break;
                            }
                            key = 3;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            segment = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int slot = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 70;
                                break;
                            case 1:
                                mask = 54;
                                break;
                            case 2:
                                mask = 111;
                                break;
                            case 3:
                                mask = 84;
                                break;
                            case 4:
                                mask = 9;
                                break;
                            case 5:
                                mask = 20;
                                break;
                            default:
                                mask = 127;
                                break;
                        }
                        chars[slot] = (char) (chars[slot] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            state = 1;
                            break;
                        }
                        slot = key;
                    }
                }
            }
        }
    }

    /**
     * Returns the value of the cookie with the specified name or null if it can't be found.
     * The CometD implementation of getCookie is tried first; if it throws an
     * IllegalArgumentException, the Cookie headers are parsed here instead.
     *
     * @param context the context for the request.
     * @param cookie the cookie being sought.
     * @return the string value that was parsed from the request header. If a cookie with the given
     * name was not found in the header, the method returns null.
     */
    @Replaces("org.cometd.bayeux.server.BayeuxContext.getCookie(java.lang.String)")
    public static String getCookieValue(BayeuxContext context, Cookie2 cookie) {
    	final boolean doDebug = !warned;
    	final String name = cookie.name;
        try {
            return context.getCookie(name);
            
        } catch (IllegalArgumentException ex) {

			if (doDebug) {
				RemoteSessions.LOG.debug(strings[0] + context.getHeaderValues(strings[3]) + strings[1] + ex);
			    warned = true;
			}

            try {
                return getCookieFromHeaders(context, name, doDebug);
            } catch (Throwable ex3) {
            	ErrorReporter3.reportWithCaller(ex3);
                if (doDebug) {
                    RemoteSessions.LOG.warn(strings[4], ex3);
                    warned = true;
                }
            }
            return null;
        }
    }

    /**
     * Reads and scans the Cookie headers for a cookie named <code>name</code>.
     * @param context the context for the request.
     * @param name the name of the cookie being sought.
     * @return the string value that was parsed from the request header. If a cookie with the given
     * name was not found in the header, the method returns null.
     */
    private static String getCookieFromHeaders(BayeuxContext context, String name, boolean doDebug) {
        @SuppressWarnings("unchecked")
        final List<String> cookieHeaders = context.getHeaderValues(strings[2]);
        return findCookie(cookieHeaders, name, doDebug);
    }

    static String findCookie(List<String> cookieHeaders, String name, boolean doDebug) {
        int mode = ExecutionMode.current();
        if (cookieHeaders != null) {
            for (String cookies : cookieHeaders) {
                List<HttpCookie> parsedCookies;
                try {
                    parsedCookies = CookieParser.parse(cookies);
                } catch (IllegalArgumentException | ParseException exParse) {
                	if (doDebug) {
                		RemoteSessions.LOG.warn(strings[5], exParse);
                		warned = true;
                	}
                    continue;
                }
                for (HttpCookie parsedCookie : parsedCookies) {
                    if (parsedCookie.getName().equals(name)) {
                        return parsedCookie.getValue();
                    }
                }
                if (mode != 0) {
                    return null;
                }
            }
        }
        return null;
    }
}
