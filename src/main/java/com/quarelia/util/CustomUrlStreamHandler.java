/*
 * URL stream handler that opens every URL through a new CustomUrlConnection, plus a class-wide
 * initialized flag read and written through static methods.
 */
package com.quarelia.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class CustomUrlStreamHandler extends URLStreamHandler {
    
    /**
     * Static, so one value is shared by every handler instance.
     */
    private static boolean initialized = false;
    
    public CustomUrlStreamHandler() {
        super();
    }
    
    @Override
    protected URLConnection openConnection(URL u) 
                        throws IOException { 
        // The connection is given this handler and the requested URL.
        return new CustomUrlConnection(this, u); 
    }  
    
    public static void setInitialized(boolean initialized) {
        CustomUrlStreamHandler.initialized = initialized;
    }
    
    public static boolean isInitialized() {
        return initialized;
    }
    
    public static boolean isNotInitialized() {
        return !isInitialized();
    }
    
    static {
        if (!isNotInitialized()) {
            setInitialized(true);
        }
    }
}
