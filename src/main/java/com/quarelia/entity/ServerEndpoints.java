package com.quarelia.entity;

import com.quarelia.ClientGuard;
import com.quarelia.pub.Registry;
import com.quarelia.util.PortFinder;

import java.net.InetAddress;

/**
 * Provides access to embedded HTTP server endpoints.
 * Manages two server instances with different port ranges (primary and secondary).
 * Thread-safe lazy initialization of server instances.
 */
public class ServerEndpoints
{
    /**
     * Returns the primary server instance, creating it if necessary.
     * Uses double-checked locking for thread-safe lazy initialization.
     *
     * @return Primary server instance
     */
    public static QueryResult2 getPrimary()
    {
        if ( primaryInstance == null )
            synchronized ( ServerEndpoints.class )
            {
                if ( primaryInstance == null )
                {
                    primaryInstance = createServer( true );
                    ServerInfo.primaryEndpoint = primaryInstance.endpoint;
                }
            }
        return primaryInstance;
    }

    /**
     * Returns the secondary server instance, creating it if necessary.
     * Uses double-checked locking for thread-safe lazy initialization.
     * The new server is registered with the client guard.
     *
     * @return Secondary server instance
     */
    public static QueryResult2 getSecondary()
    {
        if ( secondaryInstance == null )
            synchronized ( ServerEndpoints.class )
            {
                if ( secondaryInstance == null )
                {
                    secondaryInstance = createServer( false );
                    ServerInfo.secondaryEndpoint = secondaryInstance.endpoint;
                    ClientGuard.register( secondaryInstance );
                }
            }
        return secondaryInstance;
    }

    
    /**
     * Creates and configures a new server instance.
     * The primary server binds to the loopback address; the secondary one to no specific address.
     *
     * @param isPrimary - true for primary server, false for secondary
     * @return Configured QueryResult2 instance
     */
    private static QueryResult2 createServer( boolean isPrimary )
    {
        PatternFilter filter = new PatternFilter();
        filter.enabled = isPrimary;
        filter.pattern = isPrimary ? tag : "";
        filter.caseSensitive = true;
        filter.active = false;
        int basePort = isPrimary ? primaryPort : secondaryPort;
        filter.maxCount = PortFinder.find( basePort, basePort + portRange, isPrimary ? InetAddress.getLoopbackAddress() : null, 1000 );
        filter.limit = -1;                
        QueryResult2 server = new QueryResult2( filter );
        Registry.register(new ServerHook(server));
        
        return server;
    }

    // CONSTANTS
    
    private static final String tag;                    // Pattern set on the primary server's filter
    private static final int primaryPort = 51111;       // Starting port for primary server
    private static final int secondaryPort = 52111;     // Starting port for secondary server
    private static final int portRange = 100;           // Number of ports to try when binding

    // INSTANCE DATA

    private static volatile QueryResult2 primaryInstance = null;    // Singleton primary server instance
    private static volatile QueryResult2 secondaryInstance = null;  // Singleton secondary server instance

    static
    {
        if (isEnabled())
            setEnabled(true);
    }

    private static boolean enabled;
    public static void setEnabled( boolean flag ) { enabled = flag; }
    public static boolean isEnabled()
    {
        return enabled;
    }
    public static boolean isDisabled()
    {
        return !isEnabled();
    }

    // Decodes the tag string
    static
    {
        char[] chars = "".toCharArray();
        int pos = 0;
        if ( chars.length > 0 ) do
        {
            int mask;
            switch ( pos % 7 )
            {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 11;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[ pos ] = (char) ( chars[ pos ] ^ ( 71 ^ mask ) );
            pos++;
        }
        while ( pos < chars.length );
        tag = new String( chars ).intern();
    }
}
