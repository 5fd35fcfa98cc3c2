package com.quarelia.entity;

import com.quarelia.ent.omniserver.WebServer;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MultiMap;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.UrlUtil;

import java.util.concurrent.TimeUnit;

public abstract class BaseRequestHandler implements ResourceLoader2 {
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        if (data.length() != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 21;
                        break;
                    case 4:
                        key = 46;
                        break;
                    case 5:
                        key = 38;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (86 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    protected WebServer server;

    public BaseRequestHandler(WebServer server) {
        this.server = server;
    }

    @Override
    public final HttpResponse2 load(HttpRequest2 request) {

        if (!request.isBodyMethod()) {
            return null;
        }

        String body;
        try {
            body = renderBody(request);
        } catch (Throwable ex) {
            return server.errorResponse(ex, request);
        }

        return HttpResponse2.withDisposition(HttpStatus2.CODE_303_SEE_OTHER, body);
    }

    public abstract String renderBody(HttpRequest2 request);

    protected String appendQuery(String uri, MultiMap<String, String> queryParams) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri);

        if (!queryParams.isEmpty()) {
            sb.append("");
            sb.append(UrlUtil.toQueryString(queryParams));
        }

        return sb.toString();
    }

    public static void setExpiry(MultiMap<String, String> queryParams, TimeUnit unit, long duration) {
        long duration2 = unit.toMillis(duration);
        long expiry = System.currentTimeMillis() + duration2;
        String expiry2 = Long.toString(expiry, 32); // base 32
        queryParams.put(STRINGS[0], expiry2);
    }

    public static boolean isExpired(HttpRequest2 request) {
        boolean expired = false;
        String expiry = request.queryParams.get(STRINGS[1]);
        if (expiry != null) {
            long expiryInMillis = 0;
            try {
                expiryInMillis = Long.parseLong(expiry, 32); // base 32
            } catch (NumberFormatException e) {
                // An unparseable expiry counts as expired
            }
            if (expiryInMillis < System.currentTimeMillis()) {
                expired = true;
            }
        }
        return expired;
    }
}
