/*
 * Splits a Cookie header into HttpCookie objects with a state machine over its characters. NAME
 * scans up to '=', and VALUE reads either an unquoted value ending at ';' or at the end of input,
 * or a value between double quotes. SEPARATOR skips everything up to the next ';'. A '$' seen
 * before the '=' skips that whole entry. Cookies that HttpCookie rejects are dropped, and only the
 * first rejection is logged.
 */
package com.quarelia;

import java.net.HttpCookie;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

class CookieParser {
    /**
     * Set by the first rejected cookie, so that only one warning is logged while the class is
     * loaded.
     */
    private static volatile boolean parsing = false;
    /**
     * Put in front of the rejected cookie's name in the warning message; it is built once in the
     * static block below.
     */
    private static final String warnPrefix;

    static {
        // Decode the warning prefix
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            // The key cycles through seven values by character position, and each character is
            // XORed with 66 combined with that key.
            switch (i % 7) {
            case 0:
                key = 12;
                break;
            case 1:
                key = 95;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 47;
                break;
            case 4:
                key = 50;
                break;
            case 5:
                key = 117;
                break;
            default:
                key = 106;
                break;
            }
            chars[i] = (char) (chars[i] ^ (66 ^ key));
            i++;
        } while (i < chars.length);
        warnPrefix = new String(chars).intern();
    }

    /**
     * Not instantiable; parse is used statically.
     */
    private CookieParser() {}

    /**
     * cookieHeader must not be null. A ParseException is thrown for an empty name before '=' or
     * for a quote still open at the end of input.
     */
    static List<HttpCookie> parse(String cookieHeader) throws ParseException {
        List<HttpCookie> cookies = new ArrayList<>();
        CookieState state = CookieState.NAME;
        int i = 0;
        // In NAME state this marks where the name starts; in VALUE state it marks where the value
        // starts.
        int nameStart = 0;
        boolean inQuotedVal = false;
        String name = null;

        while(i < cookieHeader.length()) {
            char c = cookieHeader.charAt(i);
            switch(state) {
            case NAME:
                if (c == '$') {
                    state = CookieState.SEPARATOR;
                } else if (c == '=') {
                    // For " =x" the trimmed name is empty, so parsing fails at the offset of the
                    // '='.
                    name = cookieHeader.substring(nameStart, i).trim();
                    if (name.length() == 0) {
                        throw new ParseException(cookieHeader, i);
                    }

                    state = CookieState.VALUE;
                    nameStart = i + 1;
                }
                break;
            case VALUE:
                // This only matches while nameStart equals i, so it skips whitespace right after
                // '=' or after an opening quote, and never skips whitespace inside a value.
                if (Character.isWhitespace(c) && nameStart == i) {
                    // Skip leading whitespace
                    nameStart = i + 1;
                } else if (c == '"') {
                    // A quote anywhere in the value starts a quoted value and drops what came
                    // before it, so "a=b\"c\"" yields a=c. The closing quote ends the cookie.
                    if (!inQuotedVal) {
                        inQuotedVal = true;
                        nameStart = i + 1;
                    } else {
                        String value = cookieHeader.substring(nameStart, i).trim();
                        addCookie(cookies, name, value);
                        state = CookieState.SEPARATOR;
                        name = null;
                        inQuotedVal = false;
                    }
                } else if (c == ';') {
                    // Inside quotes a ';' is part of the value.
                    if (!inQuotedVal) {
                        String value = cookieHeader.substring(nameStart, i).trim();
                        addCookie(cookies, name, value);
                        state = CookieState.NAME;
                        name = null;
                        nameStart = i + 1;
                    }
                } else if (i + 1 == cookieHeader.length()) {
                    if (inQuotedVal) {
                        throw new ParseException(cookieHeader, nameStart);
                    }

                    String value = cookieHeader.substring(nameStart, i + 1).trim();
                    addCookie(cookies, name, value);
                }
                break;
            case SEPARATOR:
                // Text after a closing quote or after a '$' is ignored up to the next ';'.
                if (c == ';') {
                    state = CookieState.NAME;
                    name = null;
                    nameStart = i + 1;
                }
                break;
            default:
                break;
            }

            ++i;
        }

        // A trailing name without '=', or an empty value at the end, adds nothing, so "a=1; b" and
        // "a=1; b=" both return only a.
        return cookies;
    }

    private static void addCookie(List<HttpCookie> cookies, String name, String value) {
        try {
            cookies.add(new HttpCookie(name, value));
        } catch (IllegalArgumentException e) {
            // Later rejections are dropped without being logged.
            if (!parsing) {
                parsing = true;
                RemoteSessions.LOG.warn(warnPrefix + name, e);
            }

        }
    }
}
