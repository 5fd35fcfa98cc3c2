/*
 * Maps MSAL service failures to an ErrorInfo that carries a localized message, looked up by a key
 * decoded once at class load; any other throwable gives null. The single shared INSTANCE is
 * created in the static block after the key is set, and the private constructor stops other code
 * from making more.
 */
package com.quarelia;

import com.microsoft.aad.msal4j.MsalServiceException;
import com.quarelia.util.ExceptionTranslator;
import com.quarelia.util.Messages;

public class MsalExceptionHandler extends ExceptionTranslator
{
    public static final MsalExceptionHandler INSTANCE;

    private final static String messageKey;

    // Decodes the message key.
    static
    {
        char[] chars = "".toCharArray();
        int k = 0;
        if (chars.length != 0) do {
            int mask;
            switch( k % 7 ) {
                case 0: mask = 20; break;
                case 1: mask = 54; break;
                case 2: mask = 100; break;
                case 3: mask = 32; break;
                case 4: mask = 55; break;
                case 5: mask = 125; break;
                default: mask = 11; break;
            }
            chars[ k ] = (char)( chars[ k ] ^ ( 38 ^ mask ) );
            k++;
        } while( k < chars.length );
        messageKey = new String( chars ).intern();
        INSTANCE = new MsalExceptionHandler( );
    }

    private MsalExceptionHandler( )
    {
    }

    @Override
    protected com.quarelia.util.ErrorInfo translate( Throwable th ) {
        // instanceof matches MsalServiceException and any of its subclasses.
        if( th instanceof MsalServiceException ) {
            return new com.quarelia.util.ErrorInfo( th, Messages.getString( messageKey ), null, true );
        }
        return null;
    }
}
