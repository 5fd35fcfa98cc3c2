package com.quarelia.entity;

import com.quarelia.bean.BeanFlags;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadSnapshot2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.ThrowableUtil;

/**
 * Specialized translator that recognizes common server-side and IO error patterns
 * and maps them to translated errors.
 */
public class ErrorClassifier extends ErrorTranslator
{
    /**
     * Translates a throwable by checking against known error patterns.
     * Returns a ErrorInfo if the error matches a known pattern, null otherwise.
     * 
     * @param t - Throwable to classify
     * @return ErrorInfo with classification, or null if no match
     */
    @Override
    protected ErrorInfo translate( Throwable t )
    {
        String[] cache = getStringCache();

        if ( isEofError( t ) )
        {
            return new ErrorInfo( t, Messages.get( strings[10] ), Messages.get( strings[15] ), false, false, false );
        }

        if ( isClosedChannelError( t ) )
        {
            return new ErrorInfo( t, Messages.get( strings[10] ), Messages.get( strings[15] ), false, false, false );
        }

        if (t instanceof RestApiException && ThrowableUtil.isFromClass( t, org.eclipse.jetty.server.Server.class ))
        {
            return new ErrorInfo( t, Messages.get( strings[11] ), Messages.get( strings[12] ), true, false, false );
        }

        if ( isStateMismatch( t ) )
        {
            return new ErrorInfo( t, Messages.get( strings[4] ), strings[0], false, false, false );
        }

        if ( cache != null )
            BeanFlags.setFlags( new String[ 2 ] );

        return null;
    }

    /**
     * Checks if throwable is a Jetty EofException matching one of the known patterns.
     * 
     * @param  t - Throwable to check
     * @return true if this is an EOF error
     */
    public static boolean isEofError( Throwable t )
    {
        if (!(t instanceof org.eclipse.jetty.io.EofException))
        {
            return false;
        }

        Throwable cause = t.getCause();
        if (cause instanceof java.io.IOException)
        {
            if (cause.getMessage() != null && cause.getMessage().equals( strings[3] ))
            {
                return true;
            }
            if (!ThreadSnapshot2.containsInternalFrame( t.getStackTrace() ))
            {
                return true;
            }
        }

        // Otherwise fall back to the exception's own message
        return t.getMessage() != null && t.getMessage().contains( strings[7] );
    }

    /**
     * Checks if throwable indicates a closed NIO channel.
     * 
     * @param  t - Throwable to check
     * @return true if this is a closed channel error
     */
    public static boolean isClosedChannelError( Throwable t )
    {
        return t instanceof java.nio.channels.ClosedChannelException
                && ThrowableUtil.isFromMethod( t, strings[9], strings[6] );
    }

    /**
     * Checks if throwable indicates a plain IllegalStateException with specific message.
     * 
     * @param  t - Throwable to check
     * @return true if this is a plain illegal state exception
     */
    public static boolean isPlainIllegalState( Throwable t )
    {
        return t.getClass() == IllegalStateException.class
                && t.getMessage() != null
                && t.getMessage().equals( strings[14] );
    }

    /**
     * Checks if throwable is an IOException caused by a TimeoutException.
     * 
     * @param  t - Throwable to check
     * @return true if this is a timeout error
     */
    public static boolean isTimeoutIoError( Throwable t )
    {
        return t instanceof java.io.IOException
                && t.getCause() instanceof java.util.concurrent.TimeoutException
                && ErrorInfo.matches( t, strings[5] )
                && ThrowableUtil.isFromMethod( t.getCause(), strings[8], strings[13] );
    }

    /**
     * Checks if throwable is a plain IllegalStateException with a specific message
     * and stack trace.
     * 
     * @param  t - Throwable to check
     * @return true if this is a state mismatch error
     */
    public static boolean isStateMismatch( Throwable t )
    {
        getStringCache();
        boolean matched = ( t.getClass() == IllegalStateException.class )
             && ( t.getMessage() != null )
             && ( t.getMessage().equals( strings[2] ) )
             && ( ThrowableUtil.stackTraceText( t ).contains( strings[1] ) );
        if ( BeanFlags.getFlags() == null )
            setStringCache( new String[ 4 ] );
        return matched;
    }

    // ---- Database failures, as the table loaders tell them apart (by the JDBC exception kinds and SQL states) ----

    /** The SQL state of the first SQLException in the throwable's cause chain that has one, or null. */
    private static String sqlState( Throwable t )
    {
        for (Throwable c = t; c != null; c = (c.getCause() == c) ? null : c.getCause())
        {
            if (c instanceof java.sql.SQLException && ((java.sql.SQLException) c).getSQLState() != null)
            {
                return ((java.sql.SQLException) c).getSQLState();
            }
        }
        return null;
    }

    /** Whether the throwable or one of its causes is of the given kind. */
    private static boolean hasCause( Throwable t, Class<? extends Throwable> kind )
    {
        for (Throwable c = t; c != null; c = (c.getCause() == c) ? null : c.getCause())
        {
            if (kind.isInstance( c ))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean stateStartsWith( Throwable t, String... prefixes )
    {
        String state = sqlState( t );
        if (state == null)
        {
            return false;
        }
        for (String prefix : prefixes)
        {
            if (state.startsWith( prefix ))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the database failure may pass if the statement is run again after the connection is recovered.
     */
    public static boolean isRetryable( Throwable t )
    {
        return hasCause( t, java.sql.SQLRecoverableException.class ) || stateStartsWith( t, "08" );
    }

    /**
     * Whether the database failure is a passing one (a timeout, a lost transaction, a connection that failed for the
     * moment) that the same statement may not meet again.
     */
    public static boolean isTransient( Throwable t )
    {
        return hasCause( t, java.sql.SQLTransientException.class ) || stateStartsWith( t, "40" );
    }

    /** Whether the database refused the user or the statement for lack of rights. */
    public static boolean isAccessDenied( Throwable t )
    {
        return hasCause( t, java.sql.SQLInvalidAuthorizationSpecException.class ) || stateStartsWith( t, "28", "42501" );
    }

    /** Whether a table or column that the statement names does not exist. */
    public static boolean isNotFound( Throwable t )
    {
        return stateStartsWith( t, "42S02", "42S22", "42P01", "42703" );
    }

    /** Whether the database could not read the statement (other than a missing table or column). */
    public static boolean isSyntaxError( Throwable t )
    {
        return (hasCause( t, java.sql.SQLSyntaxErrorException.class ) || stateStartsWith( t, "42" ))
                && !isAccessDenied( t ) && !isNotFound( t );
    }

    /** Whether the statement broke a constraint of the data (a key, a unique index, a check, a null column). */
    public static boolean isConstraintViolation( Throwable t )
    {
        return hasCause( t, java.sql.SQLIntegrityConstraintViolationException.class ) || stateStartsWith( t, "23" );
    }

    // Decoded strings used in this class
    private static final String[] strings;
    private static String[] stringCache;

    public static void setStringCache( String[] array)
    {
        stringCache = array;
    }

    public static String[] getStringCache()
    {
        return stringCache;
    }

    // Decodes the string table from its two encoded blobs
    static
    {
        String[] decoded = new String[ 16 ];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = '\\';
        int seed = 46;
        boolean secondBlob = false;
        setStringCache( null );
        int offset = -1;
        if (blob.length() != 0) while ( true )
        {
            offset++;
            char[] chars = blob.substring( offset, offset + segmentLength ).toCharArray();
            int pos = 0;
            do
            {
                int mask;
                switch ( pos % 7 )
                {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[ pos ] = (char) ( chars[ pos ] ^ ( seed ^ mask ) );
                pos++;
            }
            while ( pos < chars.length );
            decoded[ count++ ] = new String( chars ).intern();

            if ( ( offset += segmentLength ) < blobLength )
            {
                segmentLength = blob.charAt( offset );
                continue;
            }
            if ( secondBlob )
                break;
            blob = "";
            blobLength = blob.length();
            segmentLength = '\u0015';
            seed = 21;
            offset = -1;
            secondBlob = true;
        }
        strings = decoded;
    }
}
