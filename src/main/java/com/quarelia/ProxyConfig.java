package com.quarelia;

/**
 * A central utility for loading, saving, accessing and applying a setting that combines
 * the user's stored choice with a detected default.
 */
class ProxyConfig {

	private static final String strings [] = new String[6];

	static {
		int count = unpack("", 18, 40, 0);
		unpack("", 9, 41, count);
	}

	private final static String fallback = strings[5];
	
	/**
	 * Value read from the preference table
	 */
	private static String rawValue = null;
	
	/**
	 * Default value detected when last checked
	 */
	private static String detectedValue = detectDefault();
	
	/**
	 * Value decided from the stored preference and the detected default
	 */
	private static String systemValue = detectValue(detectedValue);
	
	/**
	 * Last value that was applied
	 */
	private static String lastValue = systemValue;
	
	/**
	 * Contains the value read from the preference table
	 */
	static String getRawValue() {
		return rawValue;
	}

	/**
	 * Returns the value decided from the stored preference and the detected default
	 */
	static String getSystemValue() {
		return systemValue;
	}

	/**
	 * Contains the default value detected when we last checked
	 */
	static String getDetectedValue() {
		return detectedValue;
	}

	/**
	 * The value that was last applied. When the current value changes, this is compared with it to tell
	 * whether the new value is actually different.
	 */
	static String getLastValue() {
		return lastValue;
	}

	/**
	 * Returns true if a usable value is stored in the preferences.
	 */
	static boolean isAvailable() {
		return detectValue(null) != null;
	}

	/**
	 * Check the latest detected default value 
	 */
	static void refreshDetected() {
		detectedValue = detectDefault();
	}

	/**
	 * Re-detects the default and the stored value, and applies the result if it has changed.
	 */
	static void refresh() {
		
		// Default may have changed
		refreshDetected();

		// Decide which value to use
		systemValue = detectValue(detectedValue);		
		applyIfChanged();
	}

	/**
	 * Reads the value from the given preference table and applies it if it has changed.
	 */
	static void load(final DataTable2 prefs) {
		
		// If not on the dispatch thread, hand over to it
		if (!com.quarelia.util.EdtUtil.isDispatchThread()) {
			com.quarelia.util.EdtUtil.invokeNow(new Runnable() {

				@Override
				public void run() {
					load(prefs);
				}
			});
			return;
		}
	
		// Read value from the preference table
		rawValue = readValue(prefs);

		// Decide which value to apply
		applyIfChanged();
	}

	private static void applyIfChanged() {

		// Prefer the value from the preference table, otherwise use the decided system value
		String value = rawValue != null ? rawValue : systemValue;
		
		// If the value has changed, refresh the UI
		if (com.quarelia.util.ValueUtils.equalObjects(lastValue, value)) return;
		lastValue = value;
		UiRefresher.refreshAllUi();
	}

	private static String readValue(DataTable2 table) {
		if (table == null) return null;
		String value = Constants.valuePreference.getValue(table);
		if (FontFallbackHelper.canDisplay(value, null, true)) return value;
		return null;
	}

	static void store(DataTable2 table, String value) {
		Constants.valuePreference.setValue(table, (Object) value);
		load(table);
	}
	
	/**
	 * Reads the value stored in the preferences, or returns the given default if there is no usable one.
	 */
	private static String detectValue(String defaultValue) {

		String s = null;
		
		try {
			s = KeyValueStore.getValue(strings[0], null);
			if (!FontFallbackHelper.canDisplay(s, null, true)) return defaultValue;
			return s;  // may be null
		} catch (SecurityException se) {
			return defaultValue;
		} catch (Throwable t) {
			if (t instanceof ThreadDeath) 
				throw (ThreadDeath)t;
			com.quarelia.util.ErrorReporter2.report((Object) (strings[1] + s), t);
			return defaultValue;
		}
	}
	

	/**
	 * Detect the default value
	 */
	private static String detectDefault() {

		// Check against the default font name first
		String proxyString = lookupValue(FontFallbackHelper.getDefaultFontName());

		// Otherwise check without one
		if (proxyString == null) 
			proxyString = lookupValue(null);
			
		return proxyString;
	}
	
	private static String lookupValue(String aPrimaryFontName) {

		String name = null;
		
		try {
			
			// Check the application resources
			name = com.quarelia.util.AppResources.getFontName();
			if (FontFallbackHelper.canDisplay(name, aPrimaryFontName, true)) return name;
			
			// Check the built-in value
			name = strings[2];
			if (FontFallbackHelper.canDisplay(name, aPrimaryFontName, true)) return name;
			
			// Look for a fallback based on the given name
			if (aPrimaryFontName != null) {
				name = FontFallbackHelper.findFallbackFont(aPrimaryFontName);
				if (name != null) return name;
			}
			
		} catch (Throwable t) {
			if (t instanceof ThreadDeath) 
				throw (ThreadDeath)t;	
			com.quarelia.util.ErrorReporter2.report((Object) (strings[3] + name), t);
		}
		
		return strings[4];
	}

	static void save(String value) {
		KeyValueStore.putValue(fallback, value);
		refresh();
	}

	// Splits a packed block of scrambled strings into the strings array, starting at the given index
	private static int unpack(String packed, int firstLength, int salt, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.length() == 0) return index; else while (true) {
			strings[index++] = decode(packed.substring(pos, pos + length), salt);
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String encoded, int salt) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 69;
				break;
			case 4:
				key = 55;
				break;
			case 5:
				key = 116;
				break;
			default:
				key = 114;
				break;
			}
			chars[i] = (char) (chars[i] ^ (salt ^ key));
		}
		return new String(chars).intern();
	}
}
