/*
 * URL stream handler whose openConnection always throws an IOException carrying errorMessage, so
 * any URL built with it fails when it connects.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * An URL stream handler which will raise an exception on connecting.
 */
public class ErrorStreamHandler extends URLStreamHandler {
    private static Bean[] handlers;

    private static final String errorMessage;
    static {
        if ( ErrorStreamHandler.getHandlers() != null ) ErrorStreamHandler.setHandlers( new Bean[1] );
        // Builds errorMessage by XORing each char with 2 and with a char of a 7-char key taken
        // cyclically by index. The length guard skips the do-while for an empty array, which would
        // otherwise index past its end.
        String s = "";
        char[] cArray = s.toCharArray();
        // Decodes the message text.
        int i = 0;
        if (cArray.length > 0) do {
            cArray[i] = (char) ( cArray[i] ^ ( 2 ^ "\b\"(R+\u0018-".charAt( i % 7 ) ) );
            i++;
        }
        while ( i < cArray.length );
        errorMessage = new String( cArray ).intern();
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        throw new IOException( ErrorStreamHandler.errorMessage );
    }

    public static void setHandlers(Bean[] handlers) {
        ErrorStreamHandler.handlers = handlers;
    }

    public static Bean[] getHandlers() {
        return ErrorStreamHandler.handlers;
    }
}
