package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.ResourceResponder;

public class DefaultSourceProvider extends PrefixedDocument {

    private static final String prefix = decode("");

    private DefaultSourceProvider() {
        super(prefix);
    }



    /** The path under which the server serves these resources, which their URLs begin with. */
    public String getBaseUrl() {
        return getRelativePath();
    }

    @Override
    protected HttpResponse2 buildResponse(HttpRequest2 request) {
        return ResourceResponder.handleRequest(request);
    }

    // each char is XORed with a fixed seed and a seven-value rotating key
    private static String decode(String encoded) {
        int[] key = {90, 72, 112, 4, 14, 47, 6};
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (25 ^ key[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static final DefaultSourceProvider INSTANCE = new DefaultSourceProvider();

}
