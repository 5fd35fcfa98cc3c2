package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.BinaryWritable;
import com.quarelia.util.ErrorReporter3;
import java.applet.Applet;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Utility class to store and retrieve configuration values.
 * Works by maintaining a stack of sources which can be consulted.
 */
final class SettingsRegistry2 {
	
	private static final String[] strings;

	// Decodes the string table; every part after the first is prefixed by its length.
	static
	{
		final String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int partLength = 6;
		int key = 80;
		boolean lastBlock = false;
		int pos = -1;
		if (dataLength != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 124;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 108;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) break;
			data = "";
			dataLength = "".length();
			partLength = 13;
			key = 71;
			lastBlock = true;
			pos = -1;
		}
		strings = decoded;
	}
	
	private static String propertyOverride;
	private static final String rootKey = strings[20];
	
	/**
	 * Stack of settings sources (cascade order).
	 */
	private static final ArrayList sources = new ArrayList();

	private static final HashMap appletSources = new HashMap(); 

	static
	{
		loadDefaults();
	}
	
	static boolean appletMode;

	/**
	 * Loads the default registered settings.
	 */
	private static void loadDefaults() {
		URL defaultURL = new Placeholder().getClass().getClassLoader().
		getResource(strings[9]);
		if (defaultURL != null) {
			loadSource(defaultURL, true);
		}
		propertyOverride = System.getProperty(strings[17]);
	}
		
	/**
	 * Releases the applet.
	 * 
	 * @param applet Applet
	 */
	static void releaseApplet(final Applet applet)
	{
		unregisterApplet(applet);
		appletMode = true;
	}
	
	/**
	 * Removes the settings source registered for the given applet.
	 * 
	 * @param applet Applet
	 */
	static void unregisterApplet(final Applet applet)
	{
		if (!enabled) return;
		final SettingsSource s = (SettingsSource) appletSources.remove(applet);
		if (s != null)
		{
			removeSource(s);
		}
	}
	
	private static final boolean enabled = true;

	/**
	 * Dumps debugging information.
	 * @return String [not-null]
	 */
	static String dumpSettings()
	{
		final StringBuilder buff = new StringBuilder();
		buff.append(strings[22]);

		final String licenseKey = AppInfo.getName();
		final Set seen = new HashSet();
		for (int i = 0; i < sources.size(); i++) {			
			final SettingsSource src = (SettingsSource) sources.get(i);
			buff.append(strings[6]+(i+1)+strings[4]);
			if (src.isEnabled())
			{
				if (src.url == null) {
					buff.append(strings[19]);
					if (licenseKey == null) {
						Bean.processArguments(new String[2]);
						buff.append(strings[15]+src.url);
						if (src.url != null) buff.append(src.url);
					}
				} else {
					buff.append(strings[15]+src.url);
					if (licenseKey == null && src.url != null) buff.append(src.url);
				}
			}
			else if (src.url != null)
			{
				buff.append(src.url);
			}
			buff.append(strings[21]);
			for (Iterator it = src.keys(); it.hasNext(); ) {
				final String key = (String) it.next();
				final boolean v = seen.contains(key);
				if (!v) seen.add(key);
				if (!v) buff.append(strings[11]);
				final String val = src.lookup(key, false);
				final String defVal = src.lookup(key, true);
				buff.append(key+strings[5]+val+strings[0]+defVal+""); //$NON-NLS-1$
				if (!v) buff.append(strings[1]);
				buff.append(strings[16]);
				if (licenseKey == null) break;
			}
			buff.append(strings[7]);
			if (licenseKey == null) break;
		}
		buff.append(strings[18]);
		
		return buff.toString();
	}

	/**
	 * Adds a SettingsSource to the stack.
	 * @param src The SettingsSource that has been loaded.
	 */
	static void addSource(final SettingsSource src) {		
		sources.add(0, src);
	}
	
	private static void removeSource(final SettingsSource src)
	{
		sources.remove(src);
	}
	
	/**
	 * Creates and loads a SettingsSource from a URL.
	 * @param file URL
	 * @param verify Passed on to the created source.
	 */
	private static void loadSource(final URL file, final boolean verify) {
		final SettingsSource s = openSource(file, verify);
		addSource(s);
	}

	/**
	 * Creates a SettingsSource from a URL.
	 * @param file - the source file for the registry
	 * @param verify Passed on to the created source.
	 * @return the loaded SettingsSource
	 */
	private static SettingsSource openSource(final URL file, final boolean verify) {
		try {
			final BinaryWritable data = new BinaryWritable();
			final URLConnection con = file.openConnection();
			// Don't use cached content
			con.setUseCaches(false);
			final InputStream in = con.getInputStream();
			// Read value from the InputStream
			data.read(in);
			try {
				in.close();
			}
			catch (final Exception e) {
				ErrorReporter3.reportWithCaller(e);
			}
			
			final SettingsSource src = new SettingsSource(data, file, false, verify);
			return src;
		} catch (Exception e) {
			e = (Exception) AuthTokens.unwrap(e);
			System.err.println(file);
			throw new RuntimeException(strings[3], e);
		}
	}
	
	
	/**
	 * Retrieves the given setting, using the cascade order if necessary.
	 * @param key The key to get.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The associated value (can be null)
	 */
	static String getSetting(final String key, final boolean allowDLConfig) {
		if (key.equals(strings[13]) && propertyOverride != null) return propertyOverride;
		for (int i = 0; i < sources.size(); i++) {
			final SettingsSource src = (SettingsSource) sources.get(i);
			final String val = src.lookup(key, allowDLConfig);
			if (val != null) return val;
		}
		return null;
	}
	
	
	/**
	 * Finds the first source that has a value for the key
	 * and then returns whether that source matches the given value.
	 * Without such a source the default value is compared (case insensitive).
	 * 
	 * @param key Name of the key to lookup
	 * @param value Value to compare
	 * @param defValue Default value
	 * @param allowDLConfig
	 * @return boolean 
	 */
	static boolean matchesSetting(final String key, final String value, final String defValue, final boolean allowDLConfig)
	{
		for (int i = 0; i < sources.size(); i++) {
			final SettingsSource src = (SettingsSource) sources.get(i);
			final boolean has = src.lookup(key, allowDLConfig) != null;
			if (has) return src.matches(key, value, allowDLConfig);
		}
		if (defValue != null) return defValue.equalsIgnoreCase(value);
		return false;
	}

	/**
	 * Retrieves the given setting, using the cascade order if necessary, else returns the supplied default value.
	 * @param key The key to get.
	 * @param def The default value to return.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The associated value if found or the default if not.
	 */
	static String getSettingOr(final String key, final String def, final boolean allowDLConfig) {
		final String r = getSetting(key, allowDLConfig);
		return r == null ? def : r;
	}

	/**
	 * Returns the corresponding boolean value for the given key, using the cascade order if necessary.
	 * @param key The key to get.
	 * @param def The value to return if not found.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The associated value, or the default if not found.
	 */
	static boolean getBoolean(final String key, final boolean def, final boolean allowDLConfig) {
		final String r = getSetting(key, allowDLConfig);
		if (r == null) return def;
		if (r.equalsIgnoreCase(strings[10])) return true;
		else if (r.equalsIgnoreCase(strings[2])) return true;
		else if (r.equalsIgnoreCase(strings[12])) return true;
		else return false;
	}

	/**
	 * Retrieves the given setting, using the cascade order if necessary.
	 * @param key The key to get.
	 * @param def The default value to return.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The parsed value, or the default if not found.
	 */
	static int getInt(final String key, final int def, final boolean allowDLConfig) {
		final String r = getSetting(key, allowDLConfig);
		if (r == null) return def;
		return Integer.parseInt(r);
	}

	/**
	 * Retrieves the given setting, using the cascade order if necessary.
	 * @param key The key to get.
	 * @param def The default value to return.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The parsed value, or the default if not found.
	 */
	static float getFloat(final String key, final float def, final boolean allowDLConfig) {
		final String r = getSetting(key, allowDLConfig);
		if (r == null) return def;
		return Float.parseFloat(r);
	}

	/**
	 * Retrieves the given setting, using the cascade order if necessary.
	 * @param key The key to get.
	 * @param def The default value to return.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The parsed value, or the default if not found.
	 */
	static double getDouble(final String key, final double def, final boolean allowDLConfig) {
		final String r = getSetting(key, allowDLConfig);
		if (r == null) return def;
		return Double.parseDouble(r);
	}

	/**
	 * Retrieves the given setting, using the cascade order if necessary.
	 * @param key The key to get.
	 * @param def The default value to return.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The parsed value, or the default if not found.
	 */
	static long getLong(final String key, final long def, final boolean allowDLConfig) {
		final String r = getSetting(key, allowDLConfig);
		if (r == null) return def;
		return Long.parseLong(r);
	}

	/**
	 * Resolves a URL from the registry.
	 * @param key The key to look up.
	 * @param thisDoc The base URL used when the matching source has no URL of its own.
	 * @param def The URL to return if the key is not found.
	 * @param allowDLConfig Passed to each source's lookup.
	 * @return The resolved URL.
	 */
	static URL resolveUrl(final String key, final URL thisDoc, final URL def, final boolean allowDLConfig) {
		final String licenseKey = AppInfo.getName();
		for (int i = 0; i < sources.size(); i++) {
			final SettingsSource src = (SettingsSource) sources.get(i);
			final String r = src.lookup(key, allowDLConfig);
			if (r != null) {
				final URL base = src.url != null ? src.url : thisDoc;
				try {
					return new URL(base, r);
				}
				catch (final MalformedURLException x) {
					throw new RuntimeException(strings[14]+base+strings[8]+r, x);
				}
			}
			if (licenseKey == null) break;
		}
		if (Bean.getRegistryInstance() == null) {
			AppInfo.setName(""); //$NON-NLS-1$
		}
		return def;
	}

}
