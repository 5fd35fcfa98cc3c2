/*
 * Loads JDBC Driver instances and caches them, keyed by the list of classpath entries together
 * with the driver class name. On a cache miss, loadDriver either builds a URLClassLoader from the
 * given paths and instantiates the class from it, or instantiates the class from the program's own
 * classpath. Failures are logged and rethrown with messages built from lookupStrings. The static
 * initializer fills that table before any of this runs. Instances double as cache keys, so equals
 * and hashCode cover exactly the entries list and the class name.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Helper class for loading JDBC drivers.
 * 
 */
public class DriverLoader {
	private final List entries;
	private final String driverClassName;

	private DriverLoader(String[] jdbcURLs, String driverClassName) {
		// A null URL array becomes an empty list and a null class name becomes an empty string, so
		// equals and hashCode never meet null.
		this.entries = jdbcURLs==null ? Collections.EMPTY_LIST : Collections.unmodifiableList(Arrays.asList(jdbcURLs));
		this.driverClassName = driverClassName==null ? "" : driverClassName; //$NON-NLS-1$
	}
	
	@Override
	public int hashCode() {
		// Combines both fields, so keys that are equal under equals also hash alike.
		return entries.hashCode() + driverClassName.hashCode()*23;
	}

	@Override
	public boolean equals(Object obj) {
		DriverLoader other = (DriverLoader)obj;
		if (!this.entries.equals(other.entries)) return false;
		if (!this.driverClassName.equals(other.driverClassName)) return false;
		return true;
	}

    /** The loader of the drivers on the program's own classpath. */
    public static final DriverLoader instance = new DriverLoader(null, null);

    /** Loads the JDBC drivers that the program's classpath offers, so that they are registered with the DriverManager. */
    public void load() {
        // Iterating the ServiceLoader instantiates each provider and the instances are discarded;
        // JDBC drivers register themselves with DriverManager when their class initializes.
        for (java.util.Iterator<Driver> drivers = java.util.ServiceLoader.load(Driver.class).iterator(); drivers.hasNext();) {
            drivers.next();
        }
    }

    /**
     * Shared by all callers: the same paths and class name give back the same Driver instance.
     */
    private static final Map<DriverLoader,Driver> driverCache = new StrictConcurrentHashMap<DriverLoader,Driver>();

	/**
	 * Attempt to load the driver using any paths specified; if no paths
	 * are specified, attempt to use the app's CLASSPATH.
	 */
	public static Driver loadDriver(String[] jdbcURLs, String driverClassName, TaskNode parentNode) throws Exception {
		DriverLoader looker = new DriverLoader(jdbcURLs, driverClassName);
		Driver driver = driverCache.get(looker);
		if (driver!=null) {
			return driver;
		}
		// Progress is shown only on a cache miss and only when a task node is given.
		if (parentNode!=null) {
			parentNode.setIndeterminate(Messages.get(lookupStrings[8])); 
		}
		// A null array and an empty array both fall back to the program's classpath.
		boolean usingCustomClasspath = (jdbcURLs!=null && jdbcURLs.length>0);
		if (usingCustomClasspath) {
			List urlList = new ArrayList(jdbcURLs.length);
			List loadErrorList = new ArrayList();
            for (String path : jdbcURLs) {
                try {
                    Resource resource = ResourceLoader2.fromPath(path);
                    if (resource.hasLocalFile()) {
                        resource = ResourceLoader2.forFile(resource.getFile().getAbsoluteFile());
                    }
                    // An unavailable resource is still added to the URL list; its message is
                    // reported only if the driver then fails to load.
                    if (resource.isUnavailable()) {
                        loadErrorList.add(Messages.format(lookupStrings[0], new Object[]{path}));
                    }
                    urlList.add(resource.toURL());
                } catch (Exception nfe) {
                    ErrorReporter3.logWarning(nfe);
                    String eTxt = nfe.getMessage();
                    loadErrorList.add(lookupStrings[9] + path + lookupStrings[1] + eTxt);
                }
            }
			URL[] urls = (URL[])urlList.toArray(new URL[urlList.size()]);
			URLClassLoader cl = new URLClassLoader(urls);
			Driver myDriver = null;
			try {
				// Class.newInstance needs an accessible no-arg constructor; any failure, including
				// an unknown class name, goes to the catch below.
				myDriver = (Driver)cl.loadClass(driverClassName).newInstance();
			} catch (Exception e) {
				ErrorReporter3.logError(e);
				if (AppSettings.debug.isEnabled()) {
					ErrorReporter2.log((Object) lookupStrings[10], e);
				}
				String msg = Messages.format(lookupStrings[11], new Object[]{driverClassName})+" "; 
				// Each collected path error is wrapped between fragments 2 and 4, with fragments 6
				// and 5 around the whole list, and all of it is added only when errors exist.
				if (loadErrorList!=null && !loadErrorList.isEmpty()) {
					msg += " "+Messages.get(lookupStrings[7]) + lookupStrings[6]; 
                    for (Object aLoadErrorList : loadErrorList) {
                        msg += lookupStrings[2] + aLoadErrorList + lookupStrings[4];
                    }
                    msg += lookupStrings[5];
				}
				throw new LocalizedException2(msg);
			}
			driver = myDriver;
		} else {
			// Use the app's classpath
			Driver myDriver = null;
			try {
				myDriver = (Driver)Class.forName(driverClassName).newInstance();
			} catch (Exception e) {
				ErrorReporter3.logError(e);
                // Without custom paths, the failure is a TaggedException that keeps the cause,
                // unlike the LocalizedException2 thrown for custom paths.
                String errorMessage = Messages.format(lookupStrings[3], new Object[]{driverClassName});
                throw new TaggedException(errorMessage, e);
			}
			driver = myDriver;
		}
		// Only successful loads are cached; a failure throws before this point, so a later call
		// tries again.
		driverCache.put(looker, driver);
 		return driver;
	}

    private static String[] classpath;

    public static void setClasspath(String[] classpath) {
        com.quarelia.DriverLoader.classpath = classpath;
    }

    public static String[] getClasspath() {
        return classpath;
    }

	// Decodes the string table; the strings are stored as length-prefixed chunks
	static {
		// Twelve slots are filled by two passes that use keys 56 and 10.
		String[] decoded = new String[12];
		int count = 0;
		setClasspath(new String[3]);
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '@';
		// The first chunk length is preset. After each chunk, the char right after it gives the
		// next length, and pos++ steps over that char first. With a first length of 64, the chunk
		// spans 0..63, the length char sits at 64 and the next chunk starts at 65.
		int pos = -1;
		if (packed.length() != 0) do {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 56);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			}
		} while (pos < packedLength);
		packed = "";
		packedLength = "".length();
		chunkLength = '\u0019';
		pos = -1;
		if (packed.length() != 0) do {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 10);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			}
		} while (pos < packedLength);
		lookupStrings = decoded;
	}

	/**
	 * XORs each char with the key combined with a mask that cycles through seven values by
	 * position, so the same text gives different results under different keys. The chunk must not
	 * be empty, because the do-while reads chars[0] before it tests the length.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int k = 0;
		do {
			int mask;
			switch (k % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 58;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 90;
					break;
			}
			chars[k] = (char) (chars[k] ^ (key ^ mask));
			k++;
		} while (k < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * loadDriver reads this table by fixed positions, so its order must stay as the initializer
	 * fills it.
	 */
	private static final String[] lookupStrings;
}
