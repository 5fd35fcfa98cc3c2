package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.Errors;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Utility class that provides static access to DebugFlags.
 */
public abstract class DebugFlags3 extends ClassAvailability {

	private static DebugFlags3 INSTANCE = null;
	private static String REGION = null;
	private static final String[] STRINGS;



	/**
	 * Functions supplied by the subclass
	 */

	/**
	 * Returns the root resource.
	 */
	abstract protected Resource loadRoot();

	/**
	 * Locates a debug resource by path.
	 */
	abstract protected Resource findResource(final String path);

	/**
	 * Reloads whatever needs to be reloaded.
	 */
	abstract protected void reload() throws InterruptedException;

	/**
	 * Returns true if the instance can handle this resource.
	 */
	abstract protected boolean canHandle(final Resource resource);

	/**
	 * Creates a new instance of DebugFlags3, by dynamically loading a DebugFlags3 subclass.
	 * 
	 * Returns null if not available.
	 */
	private static DebugFlags3 createInstance() {
		try {
			return (DebugFlags3) Class.forName(STRINGS[9]).newInstance();
		} catch (final NoClassDefFoundError ex) {
			return null;
		} catch (final ClassNotFoundException ex) {
			return null;
		} catch (final IllegalAccessException ex) {
			throw new RuntimeException(ex);
		} catch (final InstantiationException ex) {
			throw new RuntimeException(ex);
		} catch (final ExceptionInInitializerError ex) {
			return null;
		} catch (final RuntimeException ex) {
			System.err.println(STRINGS[19] + ex);
			return null;
		}
	}


	/**
	 * Returns the resource for the current mode.
	 * 
	 * Returns a resource that exists, is never null
	 */
	private static Resource resolveCurrent() {
		final String region = getRegion();

		if ( FeatureFlags.isRestricted() )
			throw new IllegalStateException( STRINGS[3] );
		String path;

		// a non-null region falls through to the following checks
		resolved: {
			if ( FeatureFlags2.isTrace() ) {
				if ( FeatureFlags2.isHeadless() ) {
					path = STRINGS[15];
					if ( region == null )
						break resolved;
				}
				path = STRINGS[17];
				if ( region == null )
					break resolved;
			}
			if ( FeatureFlags2.isOffline() ) {
				path = STRINGS[11];
				if ( region == null )
					break resolved;
			}
			if ( FeatureFlags2.isSandboxed() ) {
				path = STRINGS[4];
				if ( region == null )
					break resolved;
			}
			if ( FeatureFlags2.isAutoUpdate() ) {
				path = STRINGS[0];
				if ( region == null )
					break resolved;
			}
			throw new IllegalStateException(STRINGS[18]);
		}

		final Resource rtn = openResource(path);
		if ( rtn.exists() == false ) {
			throw new RuntimeException(STRINGS[1] + path);
		}

		return rtn;
	}

	/**
	 * Returns a resource that exists, is never null
	 */
	public static Resource getDefaultResource() {
		final String region = getRegion();

		Resource rtn;

		resolved: {
			if ( FeatureFlags2.isTrace() || FeatureFlags2.isSandboxed() ) {
				rtn = DebugFlags3.resolveCurrent().findResource( STRINGS[5] );
				if ( region == null )
					break resolved;
			}
			if ( FeatureFlags2.isAutoUpdate() ) {
				rtn = DebugFlags3.resolveCurrent().findResource( STRINGS[20] );
				if ( region == null )
					break resolved;
			}
			throw new IllegalStateException(STRINGS[13]);
		}

		if ( rtn.exists() == false ) {
			throw new RuntimeException(STRINGS[6] + rtn);
		}

		return rtn;
	}

	/**
	 * Returns a resource that exists, is never null
	 */
	public static Resource getSystemResource() {
		final String region = getRegion();

		Resource rtn;

		resolved: {
			if ( FeatureFlags2.isTrace() || FeatureFlags2.isSandboxed() ) {
				rtn = DebugFlags3.resolveCurrent().findResource( STRINGS[10] );
				if ( region == null )
					break resolved;
			}
			if ( FeatureFlags2.isAutoUpdate() ) {
				rtn = DebugFlags3.resolveCurrent().findResource( STRINGS[14] );
				if ( region == null )
					break resolved;
			}
			throw new IllegalStateException(STRINGS[18]);
		}

		if ( rtn.exists() == false ) {
			throw new RuntimeException(STRINGS[8] + rtn);
		}

		if ( Bean.getRegistryInstance() == null ) {
			setRegion( "" );		// blank region if no registry
		}

		return rtn;
	}

	/**
	 * Runs a Process in the folder of the given resource.
	 * 
	 * @param resourcePath
	 *            location of the resource whose file is the working directory
	 * @param resourceArgs
	 *            arguments passed after the executable path
	 */
	public static ProcessResult runProcess( final String resourcePath, final DestroyMode destroyMode, final String... resourceArgs ) throws Exception, IOException {
		final Resource rsrcLoc = DebugFlags3.openResource( resourcePath );
		final File dir = rsrcLoc.getFile();
		final String region = getRegion();

		final Resource durableGdiscoResource = DebugFlags3.openResource(STRINGS[16]);
		if ( durableGdiscoResource.exists() == false ) {
			throw new Exception( STRINGS[2] + durableGdiscoResource );
		}

		Resource gdiscoResource;
		resolved: {
			if ( FeatureFlags2.isAutoUpdate() ) {
				gdiscoResource = durableGdiscoResource.findResource(STRINGS[12]);
				if ( region == null )
					break resolved;
				Bean.initialize(new String[2]);
			}
			gdiscoResource = durableGdiscoResource.findResource(STRINGS[7]);
		}

		// Execute command with arguments: <executable> <resourceArgs>
		final int argsCnt = 1 + resourceArgs.length;
		final String[] args = new String[ argsCnt ];
		args[ 0 ] = gdiscoResource.getFilePath();
		System.arraycopy( resourceArgs, 0, args, 1, resourceArgs.length );
		final Runtime runtime = Runtime.getRuntime();
		final Process process = runtime.exec( args, null, dir );
		final ProcessResult pr = ProcessResult.run( process, destroyMode, true );

		return pr;
	}

	/**
	 * Loads a Resource at the given Path relative to the root resource.
	 */
	public static Resource openResource(final String path) {
		return DebugFlags3.loadResource(path, null);
	}

	/**
	 * Loads a Resource at the given Path relative to the root resource, passing the optional hint to the loader.
	 */
	public static Resource loadResource(final String path, final Boolean hint) {
		final Resource root = DebugFlags3.getRoot();
		if ( root == null ) {
			return null;
		}

		return ResourceLoader2.load(root, path, hint);
	}

	/**
	 * Returns the Path for the given Resource, relative to the root resource.
	 */
	public static String getPath(final Resource resource) {
		final Resource root = DebugFlags3.getRoot();
		if ( root == null ) {
			return null;
		}
		return ResourceLoader2.relativePath(root, resource);
	}

	/**
	 * Returns the root Resource.
	 */
	public static Resource getRoot() {
		if ( INSTANCE == null ) {
			return null;
		}
		return INSTANCE.loadRoot();
	}

	/**
	 * Returns true if an instance of DebugFlags3 has been set, false otherwise.
	 */
	static public boolean isInitialized() {
		return INSTANCE != null;
	}

	/**
	 * Returns true where the debug features are on: a DebugFlags3 subclass has been loaded.
	 */
	public static boolean isEnabled() {
		return isInitialized();
	}

	/**
	 * Returns true where the debug checks of the changeset history run (ChangesetReconciler): a DebugFlags3 subclass
	 * has been loaded.
	 */
	public static boolean isDebugEnabled() {
		return isInitialized();
	}

	/**
	 * Returns true where a merge of changesets is verified against the changes it merged (ChangesetMerger): a
	 * DebugFlags3 subclass has been loaded.
	 */
	public static boolean isVerifyEnabled() {
		return isInitialized();
	}

	/**
	 * Returns true where the debug flags are active (SetupLoader.checkState, Errors.checkSafe): a DebugFlags3
	 * subclass has been loaded.
	 */
	public static boolean isActive() {
		return isInitialized();
	}

	/**
	 * Returns true where the verbose debug entries are shown (the item menu's run entry): a DebugFlags3 subclass
	 * has been loaded.
	 */
	public static boolean isVerboseEnabled() {
		return isInitialized();
	}

	/**
	 * Returns true where the JSON that the server's pages export is indented (the project history export): a
	 * DebugFlags3 subclass has been loaded.
	 */
	public static boolean isPrettyPrint() {
		return isInitialized();
	}

	/**
	 * Returns true in an internal build (FileExtensions): a DebugFlags3 subclass has been loaded.
	 */
	public static boolean isInternal() {
		return isInitialized();
	}


	/**
	 * Returns the Resource for the specified path, or null.
	 */
	public static Resource getResource(final String path) {
		if ( INSTANCE == null ) {
			return null;
		}
		return INSTANCE.findResource(path);
	}

	/**
	 * Refresh the DebugFlags instance.
	 */
	public static void refresh() {
		if ( INSTANCE == null ) {
			return;
		}
		try {
			INSTANCE.reload();
		} catch (final InterruptedException ex) {
			throw Errors.toUnchecked(ex);
		}
	}

	/**
	 * Returns true if the resource is final or the current DebugFlags instance can handle it.
	 */
	public static boolean isHandled(final Resource resource) {
		if ( resource.isFinal() ) {
			return true;
		}
		if ( INSTANCE == null ) {
			return false;
		}
		return INSTANCE.canHandle(resource);
	}

	public static void setRegion(final String region) {
		DebugFlags3.REGION = region;
	}

	public static String getRegion() {
		return DebugFlags3.REGION;
	}


	private static String flags;

	public static void setFlags(final String flags) {
		DebugFlags3.flags = flags;
	}

	public static String getFlags() {
		return DebugFlags3.flags;
	}

	public static BooleanSupplier enabled;

	/**
	 * Statically initialize the string table and the DebugFlags3 instance.
	 */

	// do last so all other fields in this file are initialized before the class instance is created
	static {
		final String[] strings = new String[21];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		DebugFlags3.setRegion(null);
		char chunkLength = '\u001c';
		int pos = -1;
		int key = 61;
		boolean secondPart = false;
		// decode the length-prefixed chunks of both data parts
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 18;
						break;
					case 1:
						mask = 69;
						break;
					case 2:
						mask = 12;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 10;
						break;
					default:
						mask = 44;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u00be';
			pos = -1;
			key = 25;
			secondPart = true;
		}
		STRINGS = strings;
		INSTANCE = DebugFlags3.createInstance();
		enabled = () -> true;
	}

}
