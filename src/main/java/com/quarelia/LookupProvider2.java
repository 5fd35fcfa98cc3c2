package com.quarelia;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Supplies configuration to the rest of the program: package names, resource resolution through
 * ActivationState, named lookup value sets, default values and descriptions. getValues builds one
 * Guava Supplier per lookup name and keeps it in lookupCache. The supplier reads the named
 * resource's lines into an unmodifiable set and returns null when the resource is missing,
 * forbidden or unreadable. Whether that result is cached forever or reloaded after one second
 * depends on ResourceHub and ActivationState when the name is first asked for. getDefaultValues
 * reads its resource fresh on every call.
 */
public class LookupProvider2 extends Config
{

    /**
     * Maps each lookup name to its supplier; entries are never removed, so the caching policy
     * chosen on the first request for a name stays in force.
     */
    private final Map<String, Supplier<Set<String>>> lookupCache = new com.quarelia.util.StrictConcurrentHashMap();

    private static final String strings[];

    // Decodes the obfuscated string constants.
    static
    {
        // Unpacks two message prefixes in the same chunked XOR form, with 116 ^ key as the mask:
        // strings[0] starts the missing-lookup warning and strings[1] the read-error message.
        String decoded[] = new String[ 2 ];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '7';
        int offset = -1;
        if (packedLength > 0) while( true )
        {
            offset++;
            char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            do
            {
                int mask;
                switch( pos % 7 )
                {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 30;
                    break;
                default:
                    mask = 76;
                    break;
                }
                chars[ pos ] = ( char) ( chars[ pos ] ^ ( 116 ^ mask ) );
                pos++;
            }
            while( pos < charCount );
            decoded[ count++ ] = new String( chars ).intern();
            if( ( offset += chunkLength ) < packedLength )
            {
                chunkLength = packed.charAt( offset );
                continue;
            }
            break;
        }
        strings = decoded;
    }

    @Override
    public String[] getPackageNames()
    {
        return ProductRegistry.names;
    }

    @Override
    public com.quarelia.util.res.Resource resolve( com.quarelia.util.res.Resource resource )
    {
        return ActivationState .getInstance() .resolve( resource );
    }

    @Override
    public Set<String> getValues( String name )
    {
        // Read once, when the supplier is built, to choose its caching policy.
        boolean cacheForever = ActivationState .isActive();
        Supplier<Set<String>> supplier = this .lookupCache .get( name );
        if( supplier == null )
        {
            final Supplier<Set<String>> loader = ( ) -> {

                // Read on every load, separately from cacheForever; while active, only the first
                // line is kept, e.g. lines a, b, c give {a}.
                boolean firstOnly = ActivationState .isActive();
                // The enterprise link syncs this lookup only when a link exists, diagnostics are
                // not disabled and the display environment is active.
                if( com.quarelia.entity.EnterpriseLink .getCurrent() != null )
                {
                    if( !com.quarelia.util.DiagnosticLog .isDisabled() )
                    {
                        if( DisplayEnvironment .active )
                        {
                            com.quarelia.entity.EnterpriseLink .getCurrent()
                            .syncLookup( false, name );
                        }
                    }
                }
                com.quarelia.util.res.Resource resource = ActivationState .getInstance()
                .getLookup( name );
                // A missing resource logs a warning and yields null; the memoizing supplier keeps
                // that null, so a forever-cached name stays null.
                if( resource == null )
                {
                    com.quarelia.util.ErrorReporter2 .logWarning(
                            ( Object ) ( strings[ 0 ] + name ) );
                    return null;
                }
                // A secured resource that is not permitted yields null without logging.
                if( resource.isSecured() )
                {
                    if( !resource.isPermitted() )
                    {
                        return null;
                    }
                }
                // A HashSet drops duplicate lines, so repeated values appear once.
                Set<String> values = new HashSet<>();
                try
                {
                    for( String value : resource
                    .readLines( com.quarelia.util.Charsets .UTF8Alias, true ) )
                    {
                        values.add( value );
                        if( firstOnly )
                        {
                            break;
                        }
                    }
                }
                catch( IOException e )
                {
                    // A read failure logs the error and yields null, and any lines read so far are
                    // dropped.
                    com.quarelia.util.ErrorReporter2 .logError(
                            ( Object ) ( strings[ 1 ] + name ), e );
                    return null;
                }
                return Collections .unmodifiableSet( values );

            };
            // Once ResourceHub is initialized, a name is reloaded at most once per second unless
            // activation was on, in which case it is loaded once; before initialization it is
            // always loaded once.
            if( ResourceHub.isInitialized() )
            {
                supplier = Suppliers .memoizeWithExpiration( loader, 1L, TimeUnit .SECONDS );
                if( cacheForever )
                {
                    supplier = Suppliers .memoize( loader );
                }
            }
            else
            {
                supplier = Suppliers .memoize( loader );
            }
            // A supplier is stored only on the first miss for a name; later calls reuse it.
            this .lookupCache.put( name, supplier );
        }
        // The result can be null, as explained above, and callers must handle that.
        return supplier.get();
    }

    @Override
    public Set<String> getDefaultValues()
    {
        // Not cached: each call reads the default lookup again, and it returns null when the
        // resource is missing or an IOException occurs, which is logged as a warning.
        com.quarelia.util.res.Resource resource = ActivationState .getInstance()
        .getDefaultLookup();
        if( resource != null )
        {
            try
            {
                return new HashSet<String>( Arrays.asList(
                        resource.readLines( com.quarelia.util.Charsets .UTF8Alias, true ) ) );
            }
            catch( IOException e )
            {
                com.quarelia.util.ErrorReporter2 .logWarning( e );
                return null;
            }
        }
        return null;
    }

    @Override
    public String getDescription( String key )
    {
        return LookupText.describe( key );
    }

}
