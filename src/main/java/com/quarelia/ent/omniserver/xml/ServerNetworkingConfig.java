/*
 * Holds the settings for the server's web front end as a Bean: whether it runs, the bind address,
 * the http and https ports and switches, HTTP/2, SSL, redirect and session sub-beans, pool sizes,
 * timeouts and websocket options. Derived views sit on top of the raw fields. isWebServerEnabled
 * adds the licence check, getDefaultAddress picks the host of the external URL or the bind
 * address, and ExternalAdapters turns that host and the enabled ports into base URLs.
 * loadLegacyFields and saveLegacyFields map a subset of fields to and from the flat fields of
 * ServerSettings4. The remaining methods are bean plumbing: two field-by-field equality checks, a
 * hash, and deep copies that clone the nested beans.
 */
package com.quarelia.ent.omniserver.xml;

import com.quarelia.Licence;
import com.quarelia.FeatureFlags2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.entity.RedirectConfig;
import com.quarelia.entity.ServerSettings4;
import com.quarelia.entity.SslConfig;
import com.quarelia.util.Messages;

@TypeInfo("servernetworking")
@BeanMarker()
public class ServerNetworkingConfig extends Bean<ServerNetworkingConfig>
{
    /**
     * Set once in the static initialiser: a looked-up message followed by the second table entry
     * appended verbatim.
     */
    public static final String BEAN_OBJECT_CLASS_NAME;

    /**
     * Set once in the static initialiser from the message looked up for the third table entry.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

    /**
     * Runs once when the class loads, so both constants are fixed before any instance exists.
     * Entry 0 and entry 2 are message keys, while entry 1 is used as it stands.
     */
    static
    {
        String[] strings = decodeStrings("", 3);
        BEAN_OBJECT_CLASS_NAME = Messages.getMessage(strings[0]) + strings[1];
        BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getMessage(strings[2]);
    }

    /**
     * Decodes the packed string table: the first entry is 8 characters long, each following
     * entry is preceded by a character holding its length.
     */
    private static String[] decodeStrings(String data, int count)
    {
        String[] result = new String[count];
        int index = 0;
        int length = data.length();
        int chunkLength = 8;
        // Starts one before the data because each pass first steps over a length character, and on
        // the first pass that step lands on index 0.
        int position = -1;
        // With no data there is nothing to read, so the array comes back with its slots unset.
        if (data.isEmpty())
        {
            return result;
        }
        while (true)
        {
            // Skips the length character that precedes every entry after the first. For the first
            // entry this only moves from -1 to 0.
            position++;
            // substring throws StringIndexOutOfBoundsException if a stored length runs past the
            // end of the data.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                // j restarts at 0 for each entry, so the key sequence restarts per entry rather
                // than running across the whole data.
                chars[j] = (char) (chars[j] ^ (79 ^ decodeKey(j)));
            }
            // Interning makes equal entries share one String instance. Writing more entries than
            // count throws ArrayIndexOutOfBoundsException.
            result[index++] = new String(chars).intern();
            // Moves past the entry just read. If data remains, the character at the new position
            // is the next entry's length; otherwise decoding ends.
            if ((position += chunkLength) < length)
            {
                chunkLength = data.charAt(position);
            }
            else
            {
                return result;
            }
        }
    }

    /** Per-position key used by the string table decoder */
    private static int decodeKey(int position)
    {
        // Keys repeat with period seven, so positions 0, 7 and 14 share a key.
        switch (position % 7)
        {
            case 0:
                return 30;
            case 1:
                return 10;
            case 2:
                return 95;
            case 3:
                return 95;
            case 4:
                return 58;
            case 5:
                return 32;
            default:
                return 76;
        }
    }

    /**
     * Only the stored request to run the server. Callers that need the effective state should use
     * isWebServerEnabled, which also asks the licence.
     */
    public boolean runWebServer;
    
    /**
     * Both conditions must hold. A configuration saved with runWebServer true still reports false
     * when Licence.instance refuses the external web server.
     */
    public boolean isWebServerEnabled()
    {
        return runWebServer && Licence.instance.canUseExternalWebServer();
    }

    /** Whether the base external URL applies: only where the web server answers other machines. */
    public boolean isBaseExternalUrlEnabled()
    {
        // Delegates entirely, so the licence check also governs whether baseExternalUrl is
        // consulted in getDefaultAddress.
        return isWebServerEnabled();
    }
    
    
    /**
     * Kept as a live field: the constructor sets it, and it is compared, hashed and copied like
     * the others.
     */
    @Deprecated
    public boolean allowLocalhostDesktopExperience;
    
    
    /** IP address to bind to. */
    public String bindAddress;
    
    /** whether to accept http requests */
    public boolean enableHttp;
    
    /** whether to accept https requests */
    public boolean enableHttps;

    /** port to listen on */
    public int port;
    
    /**
     * Port for https. It is used by forEachBaseUrl only while enableHttps is true; port serves
     * plain http.
     */
    public int httpsport;
    
    /**
     * Defaults to true in the constructor and is not part of the legacy settings mapping.
     */
    public boolean enableHttp2;
    
    /**
     * A primitive, so the legacy load can only overwrite it when the legacy value is non-null.
     */
    public boolean redirectHttpToHttps; 
    
    /** SSL Context, may be null - note that this is a nested Bean */
    public SslConfig sslContext;
    
    
    /** The base external URL of OmniServer */
    public String baseExternalUrl;
    
    /** Whether to enable oEmbed endpoint */
    public Boolean enableOembedEndpoint;
    
    /** Defines when an automatic redirect to the secure connection is considered */
    public RedirectConfig redirectConfig;
    
    /** session details */
    public SessionConfig sessionConfig;
    
    
    /** Default idle timeout for IO operations */
    public static final int DEFAULT_IO_IDLE_TIMEOUT = 30;
    /**
     * Null in a fresh instance. Null and a set value count as different in both equality methods
     * and contribute 0 to the hash.
     */
    public Integer ioIdleTimeout;
    
    /** Default maximum size of the request processing pool */
    public static final int DEFAULT_MAX_REQUEST_PROCESSING_POOL = 200; 
    public Integer maxRequestProcessingPool;
    
    /**
     * Left null by the constructor, and absent from the legacy load and save, so only bean copies
     * and equality carry it.
     */
    public Integer maxDataIntensiveProcessingPool; 
    public Integer dataIntensiveProcessingQueueTimeout;
    
    /** Default minimum size of the request processing pool */   
    public static final int DEFAULT_MIN_REQUEST_PROCESSING_POOL = 1; 
    public Integer minRequestProcessingPool;
    
    
    /** Whether to enable Websocket */
    public boolean enableWebSocket;
    
    /** Whether to enable Websocket Compression */
    public boolean enableWebSocketCompression;
    
    /** Whether to limit it to just one session per user */
    @FieldAnnotation("Limit to one session per user")
    public boolean enableSingleSessionPerIdentity;
    
        
    /** The adapters that the external web server listens on: http and https, where each is enabled. */
    public ExternalAdapters getExternalAdapters()
    {
        // Each call returns a new view over this same instance, so later field changes show
        // through an existing view.
        return new ExternalAdapters(this);
    }

    /** The adapters of the external web server (ReportConfigBuilder lists a sharing URL for each). */
    public static final class ExternalAdapters
    {
        /**
         * A reference to the owning configuration. Every call to forEachBaseUrl reads the current
         * field values rather than a snapshot.
         */
        private final ServerNetworkingConfig config;

        ExternalAdapters(ServerNetworkingConfig config)
        {
            this.config = config;
        }

        /** Hands the base URL of each enabled adapter, at the server's default host, and whether it is secure. */
        public void forEachBaseUrl(java.util.function.BiConsumer<String, Boolean> consumer)
        {
            // Recomputed on every call: the external URL host when the server is enabled and the
            // URL parses, otherwise the bind address.
            final String host = config.getDefaultAddress().getHostname();
            // With no known host no URL can be formed, so the consumer is never called, even if
            // adapters are enabled.
            if (host == null)
                return;
            // Http is offered first, so consumers see the insecure URL before the secure one. For
            // example, enableHttp with port 8080 yields the http scheme, the host, port 8080 and a
            // trailing slash, flagged false.
            if (config.enableHttp)
                consumer.accept("http://" + host + ":" + config.port + "/", false);
            if (config.enableHttps)
                consumer.accept("https://" + host + ":" + config.httpsport + "/", true);
        }
    }

    /**
     * Each call builds a new resolver over this configuration.
     */
    public BaseUrlResolver createUrlResolver()
    {
        return new BaseUrlResolver(this);
    }
     
    //
    // ==== Constructors ====
    //
    
    /** Construct with default values */
    public ServerNetworkingConfig() 
    {
        // Off by default. Combined with the licence check, a fresh instance never reports the web
        // server as enabled.
        runWebServer = false;
        allowLocalhostDesktopExperience = true;
        // An empty bind address is treated as unset by getEffectiveBindAddress, which then returns
        // null.
        bindAddress = "";
        enableHttp = true;
        // The default http port depends on a feature flag: 80 when it is set, otherwise 8080.
        port = FeatureFlags2.isAutoUpdate() ? 80 : 8080;
        enableHttps = false;
        // The default https port depends on a different flag: 8443 when it is set, otherwise 443.
        httpsport = FeatureFlags2.isTrace() ? 8443 : 443;
        enableHttp2 = true;
        redirectHttpToHttps = false;
        // The nested beans start as fresh instances, not null, so the equality methods recurse
        // into them for two default configurations.
        sslContext = new SslConfig();
        baseExternalUrl = null;
        // Boxed and left null, which is distinct from false in equality and hashing.
        enableOembedEndpoint = null;
        redirectConfig = new RedirectConfig();
        sessionConfig = new SessionConfig();
        // Every tuning Integer starts null. The DEFAULT_ constants above are not applied here.
        ioIdleTimeout = null;
        maxRequestProcessingPool = null;
        maxDataIntensiveProcessingPool = null;
        dataIntensiveProcessingQueueTimeout = null;
        minRequestProcessingPool = null;
        enableWebSocket = true;
        enableWebSocketCompression = true;
        enableSingleSessionPerIdentity = false;
    } 
    
    //
    // === Internal Methods === 
    // 
    //
    
    /** returns null if blank or null */
    public String getEffectiveBindAddress()
    {
        return (bindAddress == null || bindAddress.length() == 0 || bindAddress.equals("")) ? null : bindAddress;
    }

    /** The address that other machines reach the server at by default: the host of the base external URL where
     * it applies, else the bind address (null where neither is set). */
    public DefaultAddress getDefaultAddress()
    {
        String hostname = null;
        // The external URL counts only when the web server is effectively enabled. Otherwise the
        // bind address decides.
        if (isBaseExternalUrlEnabled() && baseExternalUrl != null)
        {
            try
            {
                // Leading and trailing spaces are trimmed first. A value without a scheme, such as
                // a bare host name, parses as a path, so getHost returns null and the bind address
                // is used.
                hostname = new java.net.URI(baseExternalUrl.trim()).getHost();
            }
            catch (java.net.URISyntaxException e)
            {
                // A malformed URL is not an error here; it just falls through to the bind address.
                hostname = null;
            }
        }
        // Covers every path that found no host: a disabled server, no URL, a URL without a host,
        // or a parse failure.
        if (hostname == null)
            hostname = getEffectiveBindAddress();
        // Always returns an object. Callers must check getHostname for null rather than the result
        // itself.
        return new DefaultAddress(hostname);
    }

    /** A host that the server is reached at. */
    public static final class DefaultAddress
    {
        /**
         * May be null when neither the external URL nor the bind address supplies a host.
         */
        private final String hostname;

        DefaultAddress(String hostname)
        {
            this.hostname = hostname;
        }

        public String getHostname()
        {
            return hostname;
        }
    }
    
    
    //
    // ==== Legacy ====
    //
    
    void loadLegacyFields(ServerSettings4 settings)
    {
        // Only non-null legacy values overwrite, so defaults or earlier values survive where the
        // legacy field is absent.
        if (settings._LEGACY_bindAddress != null) 
            bindAddress = settings._LEGACY_bindAddress;
        
        if (settings._LEGACY_enableHttp != null) 
            enableHttp = settings._LEGACY_enableHttp;
        
        if (settings._LEGACY_enableHttps != null) 
            enableHttps = settings._LEGACY_enableHttps;
        
        if (settings._LEGACY_httpsport != null) 
            httpsport = settings._LEGACY_httpsport;
        
        if (settings._LEGACY_ioIdleTimeout != null) 
            ioIdleTimeout = settings._LEGACY_ioIdleTimeout;
        
        if (settings._LEGACY_maxRequestProcessingPool != null) 
            maxRequestProcessingPool = settings._LEGACY_maxRequestProcessingPool;
        
        if (settings._LEGACY_minRequestProcessingPool != null) 
            minRequestProcessingPool = settings._LEGACY_minRequestProcessingPool;
        
        if (settings._LEGACY_port != null) 
            port = settings._LEGACY_port;
        
        if (settings._LEGACY_redirectConfig != null) 
            redirectConfig = settings._LEGACY_redirectConfig;
        
        if (settings._LEGACY_redirectHttpToHttps != null) 
            redirectHttpToHttps = settings._LEGACY_redirectHttpToHttps;
        
        if (settings._LEGACY_sslContext != null) 
            sslContext = settings._LEGACY_sslContext;
        
        // The legacy enable flag feeds runWebServer, the raw request, not the licence-checked
        // state.
        if (settings._LEGACY_enable != null) 
            runWebServer = settings._LEGACY_enable;
    }
    
    /**
     * Unlike loading, this writes every mapped field unconditionally, including nulls from the
     * boxed tuning fields.
     */
    void saveLegacyFields(ServerSettings4 settings)
    {
        settings._LEGACY_bindAddress = bindAddress;

        settings._LEGACY_enableHttp = enableHttp;

        settings._LEGACY_enableHttps = enableHttps;

        settings._LEGACY_httpsport = httpsport;

        settings._LEGACY_ioIdleTimeout = ioIdleTimeout;

        settings._LEGACY_maxRequestProcessingPool = maxRequestProcessingPool;

        settings._LEGACY_minRequestProcessingPool = minRequestProcessingPool;

        settings._LEGACY_port = port;

        settings._LEGACY_redirectConfig = redirectConfig;

        settings._LEGACY_redirectHttpToHttps = redirectHttpToHttps;

        settings._LEGACY_sslContext = sslContext;

        // Stores the licence-checked value. A save followed by a load therefore sets runWebServer
        // false whenever the licence refused the web server at save time, even if it was true.
        settings._LEGACY_enable = isWebServerEnabled();
    }
    
    //
    // === Methods ===
    //
    
    @Override
    @MethodAnnotation()
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
    {
        // The cast throws ClassCastException for a Bean of another type, and a null argument
        // throws NullPointerException on the first field read.
        ServerNetworkingConfig other = (ServerNetworkingConfig) obj;
        { if (this.runWebServer != other.runWebServer) return false; }
        { if (this.allowLocalhostDesktopExperience != other.allowLocalhostDesktopExperience) return false; }
        { if (this.bindAddress != other.bindAddress) { if (this.bindAddress == null || other.bindAddress == null || this.bindAddress.equals(other.bindAddress) == false) return false; } }
        { if (this.enableHttp != other.enableHttp) return false; }
        { if (this.port != other.port) return false; }
        { if (this.enableHttps != other.enableHttps) return false; }
        { if (this.httpsport != other.httpsport) return false; }
        { if (this.enableHttp2 != other.enableHttp2) return false; }
        { if (this.redirectHttpToHttps != other.redirectHttpToHttps) return false; }
        { if (this.sslContext != other.sslContext) { if (this.sslContext == null || other.sslContext == null || ((this.sslContext == null || other.sslContext == null || com.quarelia.bean.BeanUtils3.equalsNested(this.sslContext, other.sslContext, filterForNested) == true)) == false) return false; } }
        { if (this.baseExternalUrl != other.baseExternalUrl) { if (this.baseExternalUrl == null || other.baseExternalUrl == null || this.baseExternalUrl.equals(other.baseExternalUrl) == false) return false; } }
        { if (this.enableOembedEndpoint != other.enableOembedEndpoint) { if (this.enableOembedEndpoint == null || other.enableOembedEndpoint == null || this.enableOembedEndpoint.equals(other.enableOembedEndpoint) == false) return false; } }
        { if (this.redirectConfig != other.redirectConfig) { if (this.redirectConfig == null || other.redirectConfig == null || ((this.redirectConfig == null || other.redirectConfig == null || com.quarelia.bean.BeanUtils3.equalsNested(this.redirectConfig, other.redirectConfig, filterForNested) == true)) == false) return false; } }
        { if (this.sessionConfig != other.sessionConfig) { if (this.sessionConfig == null || other.sessionConfig == null || ((this.sessionConfig == null || other.sessionConfig == null || com.quarelia.bean.BeanUtils3.equalsNested(this.sessionConfig, other.sessionConfig, filterForNested) == true)) == false) return false; } }
        { if (this.ioIdleTimeout != other.ioIdleTimeout) { if (this.ioIdleTimeout == null || other.ioIdleTimeout == null || this.ioIdleTimeout.equals(other.ioIdleTimeout) == false) return false; } }
        { if (this.maxRequestProcessingPool != other.maxRequestProcessingPool) { if (this.maxRequestProcessingPool == null || other.maxRequestProcessingPool == null || this.maxRequestProcessingPool.equals(other.maxRequestProcessingPool) == false) return false; } }
        { if (this.maxDataIntensiveProcessingPool != other.maxDataIntensiveProcessingPool) { if (this.maxDataIntensiveProcessingPool == null || other.maxDataIntensiveProcessingPool == null || this.maxDataIntensiveProcessingPool.equals(other.maxDataIntensiveProcessingPool) == false) return false; } }
        { if (this.dataIntensiveProcessingQueueTimeout != other.dataIntensiveProcessingQueueTimeout) { if (this.dataIntensiveProcessingQueueTimeout == null || other.dataIntensiveProcessingQueueTimeout == null || this.dataIntensiveProcessingQueueTimeout.equals(other.dataIntensiveProcessingQueueTimeout) == false) return false; } }
        { if (this.minRequestProcessingPool != other.minRequestProcessingPool) { if (this.minRequestProcessingPool == null || other.minRequestProcessingPool == null || this.minRequestProcessingPool.equals(other.minRequestProcessingPool) == false) return false; } }
        { if (this.enableWebSocket != other.enableWebSocket) return false; }
        { if (this.enableWebSocketCompression != other.enableWebSocketCompression) return false; }
        { if (this.enableSingleSessionPerIdentity != other.enableSingleSessionPerIdentity) return false; }
        // Reached only when every field matched. The first mismatch returns false without checking
        // the rest.
        return true;
    }
    
    @Override
    @MethodAnnotation()
    public boolean isEqual(Bean obj)
    {
        // Same field order and null rules as equalsNested, but nested beans use their own isEqual
        // with no filter.
        ServerNetworkingConfig other = (ServerNetworkingConfig) obj;
        { if (this.runWebServer != other.runWebServer) return false; }
        { if (this.allowLocalhostDesktopExperience != other.allowLocalhostDesktopExperience) return false; }
        { if (this.bindAddress != other.bindAddress) { if (this.bindAddress == null || other.bindAddress == null || this.bindAddress.equals(other.bindAddress) == false) return false; } }
        { if (this.enableHttp != other.enableHttp) return false; }
        { if (this.port != other.port) return false; }
        { if (this.enableHttps != other.enableHttps) return false; }
        { if (this.httpsport != other.httpsport) return false; }
        { if (this.enableHttp2 != other.enableHttp2) return false; }
        { if (this.redirectHttpToHttps != other.redirectHttpToHttps) return false; }
        { if (this.sslContext != other.sslContext) { if (this.sslContext == null || other.sslContext == null || ((this.sslContext == null || other.sslContext == null || this.sslContext.isEqual(other.sslContext)) == false)) return false; } }
        { if (this.baseExternalUrl != other.baseExternalUrl) { if (this.baseExternalUrl == null || other.baseExternalUrl == null || this.baseExternalUrl.equals(other.baseExternalUrl) == false) return false; } }
        { if (this.enableOembedEndpoint != other.enableOembedEndpoint) { if (this.enableOembedEndpoint == null || other.enableOembedEndpoint == null || this.enableOembedEndpoint.equals(other.enableOembedEndpoint) == false) return false; } }
        { if (this.redirectConfig != other.redirectConfig) { if (this.redirectConfig == null || other.redirectConfig == null || ((this.redirectConfig == null || other.redirectConfig == null || this.redirectConfig.isEqual(other.redirectConfig)) == false)) return false; } }
        { if (this.sessionConfig != other.sessionConfig) { if (this.sessionConfig == null || other.sessionConfig == null || ((this.sessionConfig == null || other.sessionConfig == null || this.sessionConfig.isEqual((Bean) other.sessionConfig)) == false)) return false; } }
        { if (this.ioIdleTimeout != other.ioIdleTimeout) { if (this.ioIdleTimeout == null || other.ioIdleTimeout == null || this.ioIdleTimeout.equals(other.ioIdleTimeout) == false) return false; } }
        { if (this.maxRequestProcessingPool != other.maxRequestProcessingPool) { if (this.maxRequestProcessingPool == null || other.maxRequestProcessingPool == null || this.maxRequestProcessingPool.equals(other.maxRequestProcessingPool) == false) return false; } }
        { if (this.maxDataIntensiveProcessingPool != other.maxDataIntensiveProcessingPool) { if (this.maxDataIntensiveProcessingPool == null || other.maxDataIntensiveProcessingPool == null || this.maxDataIntensiveProcessingPool.equals(other.maxDataIntensiveProcessingPool) == false) return false; } }
        { if (this.dataIntensiveProcessingQueueTimeout != other.dataIntensiveProcessingQueueTimeout) { if (this.dataIntensiveProcessingQueueTimeout == null || other.dataIntensiveProcessingQueueTimeout == null || this.dataIntensiveProcessingQueueTimeout.equals(other.dataIntensiveProcessingQueueTimeout) == false) return false; } }
        { if (this.minRequestProcessingPool != other.minRequestProcessingPool) { if (this.minRequestProcessingPool == null || other.minRequestProcessingPool == null || this.minRequestProcessingPool.equals(other.minRequestProcessingPool) == false) return false; } }
        { if (this.enableWebSocket != other.enableWebSocket) return false; }
        { if (this.enableWebSocketCompression != other.enableWebSocketCompression) return false; }
        { if (this.enableSingleSessionPerIdentity != other.enableSingleSessionPerIdentity) return false; }
        return true;
    }
    
    @Override
    @MethodAnnotation()
    public int hashCode()
    {
        BaseUrlResolver.getContextPath();
        int i = 1;
        // Standard 31-multiplier fold starting at 1. Booleans add 1231 for true and 1237 for
        // false, so a false runWebServer gives 31 * 1 + 1237 = 1268.
        i = 31 * i + (this.runWebServer ? 1231 : 1237);
        i = 31 * i + (this.allowLocalhostDesktopExperience ? 1231 : 1237);
        i = 31 * i + ((this.bindAddress == null) ? 0 : this.bindAddress.hashCode());
        i = 31 * i + (this.enableHttp ? 1231 : 1237);
        // Ports are added as raw ints. Overflow in the running product simply wraps, which is
        // harmless for a hash.
        i = 31 * i + this.port;
        i = 31 * i + (this.enableHttps ? 1231 : 1237);
        i = 31 * i + this.httpsport;
        i = 31 * i + (this.enableHttp2 ? 1231 : 1237);
        i = 31 * i + (this.redirectHttpToHttps ? 1231 : 1237);
        // Nested beans and boxed values contribute their own hashCode, or 0 when null, matching
        // the null handling in the equality methods.
        i = 31 * i + ((this.sslContext == null) ? 0 : this.sslContext.hashCode());
        i = 31 * i + ((this.baseExternalUrl == null) ? 0 : this.baseExternalUrl.hashCode());
        i = 31 * i + ((this.enableOembedEndpoint == null) ? 0 : this.enableOembedEndpoint.hashCode());
        i = 31 * i + ((this.redirectConfig == null) ? 0 : this.redirectConfig.hashCode());
        i = 31 * i + ((this.sessionConfig == null) ? 0 : this.sessionConfig.hashCode());
        i = 31 * i + ((this.ioIdleTimeout == null) ? 0 : this.ioIdleTimeout.hashCode());
        i = 31 * i + ((this.maxRequestProcessingPool == null) ? 0 : this.maxRequestProcessingPool.hashCode());
        i = 31 * i + ((this.maxDataIntensiveProcessingPool == null) ? 0 : this.maxDataIntensiveProcessingPool.hashCode());
        i = 31 * i + ((this.dataIntensiveProcessingQueueTimeout == null) ? 0 : this.dataIntensiveProcessingQueueTimeout.hashCode());
        i = 31 * i + ((this.minRequestProcessingPool == null) ? 0 : this.minRequestProcessingPool.hashCode());
        i = 31 * i + (this.enableWebSocket ? 1231 : 1237);
        i = 31 * i + (this.enableWebSocketCompression ? 1231 : 1237);
        i = 31 * i + (this.enableSingleSessionPerIdentity ? 1231 : 1237);
        if (Bean.currentContext() == null)
        {
            BaseUrlResolver.setContextPath("");
        }
        return i;
    }
    
    //
    // ==== Copiers ====
    // 
    
    /**
     * Copies the fields of copyFrom into this object: scalars are copied, and everything else 
     * that subclasses Bean is deep cloned.
     */
    @MethodAnnotation()
    protected void copyFields(ServerNetworkingConfig copyFrom)
    {
        // Field order and treatment match the copy constructor, so the two must change together
        // when a field is added.
        this.runWebServer =  copyFrom.runWebServer;
        this.allowLocalhostDesktopExperience =  copyFrom.allowLocalhostDesktopExperience;
        this.bindAddress =  copyFrom.bindAddress;
        this.enableHttp =  copyFrom.enableHttp;
        this.port =  copyFrom.port;
        this.enableHttps =  copyFrom.enableHttps;
        this.httpsport =  copyFrom.httpsport;
        this.enableHttp2 =  copyFrom.enableHttp2;
        this.redirectHttpToHttps =  copyFrom.redirectHttpToHttps;
        // Each nested bean is rebuilt through its copy constructor, so changes to the copy's SSL,
        // redirect or session settings do not reach copyFrom.
        this.sslContext =   copyFrom.sslContext == null ? null : new com.quarelia.entity.SslConfig(copyFrom.sslContext, (ArgumentHolder) null);
        // Strings and boxed Boolean and Integer values are immutable, so sharing the reference is
        // enough for a deep copy.
        this.baseExternalUrl =  copyFrom.baseExternalUrl;
        this.enableOembedEndpoint =  copyFrom.enableOembedEndpoint;
        this.redirectConfig =   copyFrom.redirectConfig == null ? null : new com.quarelia.entity.RedirectConfig(copyFrom.redirectConfig, (ArgumentHolder) null);
        this.sessionConfig =  copyFrom.sessionConfig == null ? null : new SessionConfig(copyFrom.sessionConfig, (ArgumentHolder)null);
        this.ioIdleTimeout =  copyFrom.ioIdleTimeout;
        this.maxRequestProcessingPool =  copyFrom.maxRequestProcessingPool;
        this.maxDataIntensiveProcessingPool =  copyFrom.maxDataIntensiveProcessingPool;
        this.dataIntensiveProcessingQueueTimeout =  copyFrom.dataIntensiveProcessingQueueTimeout;
        this.minRequestProcessingPool =  copyFrom.minRequestProcessingPool;
        this.enableWebSocket =  copyFrom.enableWebSocket;
        this.enableWebSocketCompression =  copyFrom.enableWebSocketCompression;
        this.enableSingleSessionPerIdentity =  copyFrom.enableSingleSessionPerIdentity;
    }
            
    /** 
     * Return a deep clone of this object.
     *     
     * @see #ServerNetworkingConfig(ServerNetworkingConfig, ArgumentHolder)
     */
    @Override
    @MethodAnnotation()
    public Bean copy()
    {
        // Returns a new instance through the copy constructor with a null marker. Nested beans are
        // cloned and immutable values shared.
        return new ServerNetworkingConfig(this, null);
    }
    
    /** 
     * Copy constructor, which deep clones the object (as a clone() method
     * would). 
     */
    public ServerNetworkingConfig(ServerNetworkingConfig copyFrom, ArgumentHolder marker)
    {
        // Assigns every field directly without running the default constructor, so no
        // flag-dependent port defaults or fresh nested beans are created first.
        this.runWebServer =  copyFrom.runWebServer;
        this.allowLocalhostDesktopExperience =  copyFrom.allowLocalhostDesktopExperience;
        this.bindAddress =  copyFrom.bindAddress;
        this.enableHttp =  copyFrom.enableHttp;
        this.port =  copyFrom.port;
        this.enableHttps =  copyFrom.enableHttps;
        this.httpsport =  copyFrom.httpsport;
        this.enableHttp2 =  copyFrom.enableHttp2;
        this.redirectHttpToHttps =  copyFrom.redirectHttpToHttps;
        this.sslContext =   copyFrom.sslContext == null ? null : new com.quarelia.entity.SslConfig(copyFrom.sslContext, (ArgumentHolder) null);
        this.baseExternalUrl =  copyFrom.baseExternalUrl;
        this.enableOembedEndpoint =  copyFrom.enableOembedEndpoint;
        this.redirectConfig =   copyFrom.redirectConfig == null ? null : new com.quarelia.entity.RedirectConfig(copyFrom.redirectConfig, (ArgumentHolder) null);
        this.sessionConfig =  copyFrom.sessionConfig == null ? null : new SessionConfig(copyFrom.sessionConfig, (ArgumentHolder)null);
        this.ioIdleTimeout =  copyFrom.ioIdleTimeout;
        this.maxRequestProcessingPool =  copyFrom.maxRequestProcessingPool;
        this.maxDataIntensiveProcessingPool =  copyFrom.maxDataIntensiveProcessingPool;
        this.dataIntensiveProcessingQueueTimeout =  copyFrom.dataIntensiveProcessingQueueTimeout;
        this.minRequestProcessingPool =  copyFrom.minRequestProcessingPool;
        this.enableWebSocket =  copyFrom.enableWebSocket;
        this.enableWebSocketCompression =  copyFrom.enableWebSocketCompression;
        this.enableSingleSessionPerIdentity =  copyFrom.enableSingleSessionPerIdentity;
    }

}
