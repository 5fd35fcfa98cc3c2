/*
 * Abstract server base that works out its folders (base, root, log, web, macros, templates) and
 * loads, adjusts, persists and records its configuration. resolveFolder prefers folder paths read
 * once from runtime properties during class initialisation, else a child of the given base folder;
 * root is the parent of that result. loadConfig asks the subclass to read a config, then
 * applyConfig may rewrite the scheduler watch folder, saves through the subclass when something
 * changed, and records the applied config under the shared lock. Config values are read through
 * query, and getConfig2 hands out BeanCopier.copy of the recorded config.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.bean.BeanCopier;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.entity.ServerComponent;
import com.quarelia.entity.VersionChecker;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;
import com.quarelia.FeatureGuard;
import com.quarelia.DisplayEnvironment;
import com.quarelia.RuntimeEnv;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractOmniscopeServer implements ServerConfigAccessor {
    public final static String rootPrefix = "";
    public final static String rootSuffix = "";

    protected Resource baseFolder;
    private Resource logFolderPath;

    /**
     * Monitor for applying config; applyConfig calls notifyAll on it after recording, so waiting
     * threads can wake.
     */
    protected final Object lock = new Object();
    protected OmniscopeServerConfigContainer configContainer;
    /**
     * Written only through setConfig2, which accepts a single config per instance.
     */
    private OmniscopeServerConfigContainer appliedConfig = null;
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    private Resource omniscopeFolder;
    /**
     * Handed out as-is by getComponents, so callers see and can change this same list.
     */
    protected ArrayList<ServerComponent> components = new ArrayList<>();
	/**
	 * Static and shared by all instances; the class initialiser sets it before any instance
	 * exists, and initLogFolder and applyConfig test it for null.
	 */
	private static String configFolder;

    public abstract Resource getInstallFolder();

    public abstract Resource getUserFolder();

    public abstract Resource getTempFolder();

    public abstract Resource getWorkingFolder();

    public abstract void refreshFolders();

    public Resource getBaseFolder() {
        return baseFolder;
    }
    		
    public Resource getLogFolder() {
        return logFolderPath;
    }

    public Resource resolveBaseFolder() {
        return resolveFolder( baseFolder );
    }

    private static String overrideFolder;
    private static String fallbackFolder;
    /**
     * The Optional chain picks overrideFolder when set, otherwise fallbackFolder, otherwise null,
     * in which case the named child of the given base folder is used. A null result throws
     * IllegalStateException; otherwise the result is normalized.
     */
    public static Resource resolveFolder( final Resource baseFolder ) {
        final String o=
        Optional.<String>empty()
        .or( ()-> Optional .ofNullable( overrideFolder ) )
        .or( ()-> Optional .ofNullable( fallbackFolder ) )
        .orElse( null )
        ;

        Resource ret;
        if( o != null )
            ret= ResourceLoader2.getResource( o );
        else
            ret= baseFolder .getChild( strings[12] );

        if( ret==null )
            throw new IllegalStateException( strings[10] + o );

        return ret.normalize();
    }

    /**
     * Root for the log and web folders: the parent of the resolved base folder, not of baseFolder
     * itself.
     */
    public Resource getBaseFolderRoot() {
        return resolveBaseFolder() .getParent();
    }

    /**
     * Needs configContainer set beforehand. A logFolder from globalConfig is resolved under the
     * root as-is. Otherwise a base folder whose scheme matches (case-insensitively) gets a fixed
     * sub name when a config folder is set; every other case uses a prefix followed by the base
     * folder's own name.
     */
    protected void initLogFolder( ) {
    	//生成日志路径下的 logFolderPath
        final String configPath = getConfigFolder();
        String sub= configContainer.globalConfig.logFolder;
        if( sub==null ) {
            final Resource baseFolder= resolveBaseFolder();
            if( baseFolder.getScheme().equalsIgnoreCase( strings[1] ) ) {
                sub= strings[9];
                if( configPath != null )
                {
                    logFolderPath= ResourceLoader2.getFolder( getBaseFolderRoot(), sub );
                    return;
                }
            }
            final String root= baseFolder.getName();
            sub= strings[8]+root;
        }
        logFolderPath= ResourceLoader2.getFolder( getBaseFolderRoot(), sub );
    }
    
    protected OmniscopeServerConfigContainer loadConfig() {
        return applyConfig( readConfig() );
    }

	/**
	 * With DisplayEnvironment.fallbackFlag set, the input is returned untouched and nothing is
	 * saved or recorded. Otherwise edits happen on a copy, so the comparison with config1 below
	 * can detect them.
	 */
	private OmniscopeServerConfigContainer applyConfig( final OmniscopeServerConfigContainer config1 ) {
        String configPath = getConfigFolder( );
        if( DisplayEnvironment.fallbackFlag )
        	return config1;
        
		OmniscopeServerConfigContainer config= config1.copy();

        // The watch folder is resolved twice, against baseFolder and against the root. Example:
        // watchFolder "watch" with baseFolder /a/b gives /a/b/watch and /a/watch. If /a/b/watch is
        // an existing directory directly under baseFolder, it is stored as an absolute path, so
        // later resolution against the root still finds it.
        final Resource watchFolder1 = baseFolder.resolve( config.schedulerConfig.watchFolder );
        final Resource watchFolder2 = getBaseFolderRoot( ).resolve( config.schedulerConfig.watchFolder );
        if( !watchFolder2.equals( watchFolder1 ) )
        {
            if( watchFolder1.getParent().equals( baseFolder ) && watchFolder1.exists() && watchFolder1.isDirectory() )
            {
                //make it absolute
                config.schedulerConfig.watchFolder= watchFolder1.getAbsolutePath();
            }
        }

        synchronized( lock ) {
            // contentEquals against the original decides whether the config is saved before being
            // recorded; an unchanged config is recorded without saving.
            if( !config.contentEquals( config1 ) ) {
                //need to persist the change and then set the new config
                config= config.copy();
                saveConfig( config );
                setConfig2( config );

                if( configPath==null )
                	setConfig2( config );
            }else {
            	config= config1;
            	setConfig2( config );
			}
            lock.notifyAll();
        }

        return config;
    }

    /**
     * One-shot setter: the first call stores a copy, and any later call throws Error.
     */
    private void setConfig2( OmniscopeServerConfigContainer config ) throws Error{
        if( appliedConfig != null )
        	//只有第一次可进入
            throw new Error( strings[15] );
        else appliedConfig = config.copy();
    }

    protected abstract void saveConfig(OmniscopeServerConfigContainer config1);

    protected abstract OmniscopeServerConfigContainer readConfig();

    /**
     * Computed lazily and cached, so later config changes to the folder setting do not move it.
     */
    public Resource getOmniscopeFolder( ) {
        if( omniscopeFolder==null )
            omniscopeFolder= getBaseFolderRoot( ).resolve( this.<String>query(config1 ->  config1.omniWebServerConfig.folder) ) .normalize();

        return omniscopeFolder;
    }

    /**
     * Same lookup as the method below, with ValidationException turned into a null result.
     */
    public Resource getMacrosFolderOrNull() {
        try {
            return getMacrosFolderOrNull_failIfInvalid( );
        } catch (ValidationException e) {
            return null;
        }
    }

    public Resource getMacrosFolderOrNull_failIfInvalid( ) throws ValidationException {
        final String macrosFolderSubPath = query(config1 -> config1.omniWebServerConfig.macrosFolder);
        final String t3= resolveSubPath( strings[5], macrosFolderSubPath );
        return getOmniscopeFolder().resolve( t3 );
    }
    
    /** Can be null，如果FeatureGuard.isLicenseActive()==false,返回null */
    public Resource getTemplatesFolderOrNull_failIfInvalid() throws ValidationException {
        // No active licence means no templates folder; a missing config value also gives null.
        if( !FeatureGuard.isLicenseActive() )
            return null;

        final String subpath= query(config1 -> config1.omniWebServerConfig.localProjectTemplatesFolder);
        if( subpath==null )
            return null;

        final String t3= resolveSubPath( strings[20], subpath );
        return getOmniscopeFolder().resolve( t3 );
    }    
        
	/** Normalizes and validates a folder sub path; returns null when it is blank. */
	public static String resolveSubPath( final String type, final String proposed1 ) throws ValidationException {
        final String proposed1c= proposed1;
        if( proposed1c==null || proposed1c.trim().equals("")  )
            return null;
        final String proposed2= proposed1c.replace('\\','/');
        String proposed= proposed2;
        if( proposed.startsWith( "" ) )
        {
            proposed= proposed.substring( 1 );
        }
        if( !proposed.endsWith( "" ) )
            proposed+= "";

        proposed= TextUtils.replaceAll( proposed, strings[14], " " );
        proposed= proposed.trim();
        proposed= proposed.replace( strings[3], "" );
        proposed= proposed.replace( strings[2],  "" );
        proposed= TextUtils.replaceAll( proposed, strings[18], "" );
        if( proposed.contains( strings[11] ) )
            throw new ValidationException( type + strings[7] );

        // The file-name safety check from ResourceFileUtils; an empty result is rejected
        // separately just below.
        if( !ResourceFileUtils.isSafeName( proposed.replace( "", "" ) ) )
            throw new ValidationException( type + strings[17] );
        if( proposed.equals( "" ) )
            throw new ValidationException( type + strings[0] );
        if( proposed.contains( strings[6] ) )
            throw new ValidationException( type + strings[4] );

        return proposed;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ServerComponent> getComponents() {
        return components;
    }

	/**
	 * The address is built from a fixed prefix and the configured port. With a path given,
	 * VersionChecker.resolveLink combines it with that address and the absolute web folder path;
	 * ServerLauncher then opens the result.
	 */
	public void launchOmniscopeX( final Optional< String > path ) {
		Integer port= query( config1 -> config1.globalConfig.port );
		final String host_port = strings[16] + port;
		String sub_path_and_url_param = host_port;
		if( path.isPresent() )
		{
			final java.nio.file.Path vfp = getOmniscopeFolder().toPath().toAbsolutePath();
			sub_path_and_url_param = VersionChecker.resolveLink( path.get(), sub_path_and_url_param, vfp );
		}
        ServerLauncher.open( ResourceLoader2.getResource( sub_path_and_url_param ) );
	}
    
    public OmniscopeServerConfigContainer getConfig2() {
        return BeanCopier.copy( appliedConfig );
    }
	public static void setConfigFolder(String configFolder) {
		AbstractOmniscopeServer.configFolder = configFolder;
	}
	public static String getConfigFolder() {
		return configFolder;
	}
	
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[21];
		int count = 0;
		setConfigFolder( "" );
		String data = "";
		int length = data.length();
		char chunkLength = '+';
		int index = -1;
		int key = 68;
		boolean secondPart = false;
		// Runs only for non-empty data. Each chunk's length is read from the character after the
		// previous chunk; when the first data runs out, a second part starts with its own key and
		// starting length, and the loop ends after it.
		if( length > 0 ) while( true ) {
			index++;
			final String chunk = data.substring( index, index + chunkLength );
			final char[] chars = chunk.toCharArray();
			int pos = 0;
			do {
				int mask;
				switch( pos % 7 ) {
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 116;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 48;
						break;
					case 5:
						mask = 8;
						break;
					default:
						mask = 119;
						break;
				}
				// Each character is XORed with the current key XORed with a mask chosen by
				// position mod 7, so the masks repeat every seven characters.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while( pos < chars.length );
			decoded[count++] = new String( chars ).intern();
			if( (index += chunkLength) < length ) {
				chunkLength = data.charAt( index );
				continue;
			}
			if( secondPart )
				break;
			secondPart = true;
			data = "";
			length = data.length();
			chunkLength = '\u0014';
			index = -1;
			key = 101;
		}
		strings = decoded;
		// Read once at class load, so later changes to these runtime properties are not seen by
		// resolveFolder.
		overrideFolder = RuntimeEnv.getProperty( strings[13], null );
		fallbackFolder = RuntimeEnv.getProperty( strings[19], null );
	}
}
