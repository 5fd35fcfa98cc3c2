/*
 * Handles POST-only API calls: load passes the request and the context's security to
 * processRequest, which rejects non-POST requests, checks the endpoint query parameter, picks a
 * JSON binder by name from a three-slot string table and hands request, security context and
 * binder to ApiDispatcher. The table and a token array are set up once in the static block before
 * any request is handled.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestException;

public class ApiRequestHandler extends AbstractRequestHandler {
    private static int[] tokens;
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        setTokens(new int[3]);
        decode("", 14, 120, decoded, 0);
        strings = decoded;
    }

    // Decodes a table of length-prefixed chunks, each XOR-masked with the given key.
    private static int decode(String data, int firstLength, int key, String[] out, int count) {
        int[] masks = {58, 6, 121, 74, 28, 17, 70};
        int position = 0;
        int length = firstLength;
        if (data.isEmpty()) return count;
        while (true) {
            char[] chars = data.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return count;
            }
            // The next chunk length is the code of the single character after the previous chunk,
            // so a length can range up to 65535.
            length = data.charAt(position);
            position++;
        }
    }

    public ApiRequestHandler(ItemSync context) {
        super(context);
    }

    @Override
    public HttpResponse2 load(HttpRequest2 request) throws RequestException {
        return processRequest(request, context.security);
    }

    public static HttpResponse2 processRequest(HttpRequest2 incoming, SecurityContext securityContext) throws RequestException {
        // Read once so both later uses see the same array.
        final int[] currentTokens = getTokens();
        if (!incoming.isPost()) {
            // Slot 1 of the table is the key looked up by Messages.get for the 400 response text.
            throw new RequestException(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(strings[1]));
        }

        String endpoint = incoming.queryParams.get("");
        // A missing endpoint parameter, or one matching neither accepted value, returns the
        // request's own bad-request response instead of throwing.
        if (endpoint == null || !(endpoint.equals("") || endpoint.equals(""))) {
            return incoming.badRequest();
        }

        JsonBinder mapper;
        // The first accepted value selects binder type slot 0; any other value that passed the
        // check above uses slot 2.
        if (endpoint.equals("")) {
            mapper = JsonBinder.ofType(strings[0]);
            if (currentTokens == null) {
                Bean.setValues(new String[4]);
                mapper = JsonBinder.ofType(strings[2]);
            }
        } else {
            mapper = JsonBinder.ofType(strings[2]);
        }

        return ApiDispatcher.dispatch(incoming, securityContext, mapper);
    }

    public static void setTokens(int[] tokens) {
        ApiRequestHandler.tokens = tokens;
    }

    public static int[] getTokens() {
        return tokens;
    }
}
