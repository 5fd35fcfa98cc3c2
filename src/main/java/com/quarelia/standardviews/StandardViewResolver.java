/*
 * Answers standard-view resource requests by trying sources in a fixed order, and the first
 * non-null response wins. An empty path gets a text response built from the request root;
 * otherwise the static docs loader, then the standard views handler, then a redirect to the
 * current request are tried. The static block fills lookupStrings and only then creates INSTANCE.
 * That order matters because the private constructor passes lookupStrings[0] to the superclass.
 */
package com.quarelia.standardviews;

import com.quarelia.ItemInfo;
import com.quarelia.LoadContext;
import com.quarelia.entity.ResourceOptions;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Resolves standard view requests to HTTP responses.
 */
public class StandardViewResolver extends ResourceLocator {

///////////////////////////////////////////////////////////////////////////
// MAIN INSTANCE

    public static StandardViewResolver INSTANCE;

///////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR
    private StandardViewResolver() {
        // Reads the table, so it may run only after the static block has filled lookupStrings.
        super(lookupStrings[0]);
    }
    
///////////////////////////////////////////////////////////////////////////
// RESOURCE LOADING

    @Override
    protected HttpResponse2 loadResource(ItemInfo ei, LoadContext userSession, HttpRequest2 request, ResourceOptions resolver) {
        // Empty path: answer relative to the root path
        if (request.path.equals(EMPTY)) {
            // substring(1) drops the first character of the second lookup string before it is
            // appended to the root path.
            return HttpResponse2.textWithDefault(request.getRoot().path + lookupStrings[1].substring(1));
        }
        
        // Check for static docs
        HttpResponse2 response = CustomViewEditViewDocs.INSTANCE.load(request);
        if (response != null) {
            return response;
        }
        
        // Try the standard views handler
        response = StandardViewsHandler.instance.findResource(ei, userSession, request, resolver);
        // Reached only when the docs loader returned null.
        if (response != null) return response;
        
        // Otherwise fall back to the request's default response
        return request.redirectToCurrent();
    }
    /**
     * equals compares content, so any empty path takes the first branch.
     */
    public static final String EMPTY = "";

    private static final String[] lookupStrings;
    static {
        // Decodes the lookup strings, then creates the main instance
        String[] decoded = new String[2];
        int count = 0;
        String string = "";
        // The first chunk is 4 characters long; each later length is read from the character after
        // the previous chunk.
        int chunkLength = '\004';
        int start = -1;
        if (string.length() != 0) while (true) {
            char[] chars = string.substring(++start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (7 ^ (i % 7 == 0 ? 66 : (i % 7 == 1 ? 88 : (i % 7 == 2 ? 126 : (i % 7 == 3 ? 127 : (i % 7 == 4 ? 90 : (i % 7 == 5 ? 80 : 51))))))));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((start += chunkLength) < string.length()) {
                chunkLength = string.charAt(start);
            } else {
                break;
            }
        }
        lookupStrings = decoded;
        // Created last so that the constructor finds lookupStrings already filled.
        INSTANCE = new StandardViewResolver();
    }
}
