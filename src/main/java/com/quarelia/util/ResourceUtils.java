package com.quarelia.util;

import com.quarelia.DataTable2;
import com.quarelia.DebugFlags3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceLoader3;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ResourceUtils {

	public static final float DEFAULT_FACTOR = 0.9F;

	private static final String[] strings;

	static {
		// Decode the packed string table: two blobs of length-prefixed
		// entries, each blob XOR-ed with its own key.
		final String[] decoded = new String[15];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = '\u0015';
		int key = 118;
		boolean secondBlob = false;
		int index = -1;
		if (blob.length() != 0) while (true) {
			index++;
			final char[] chars = blob.substring(index, index + chunkLength)
					.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 90;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < blobLength) {
				chunkLength = blob.charAt(index);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = '1';
			key = 34;
			secondBlob = true;
			index = -1;
		}
		strings = decoded;
	}

	static Locale normalizeLocale(final Locale aLocale) {
		// If country is null or empty, just return original locale:

		final String aCountry = aLocale.getCountry();
		if (aCountry == null || aCountry.length() == 0) {
			return aLocale;
		}

		// If language is null or empty, just return null:

		final String aLang = aLocale.getLanguage();
		if (aLang == null || aLang.length() == 0) {
			return null;
		}

		// For any other language, return a locale of the language only:

		if (!aLang.equalsIgnoreCase(strings[10])) {
			return new Locale(aLang);
		}

		if (aCountry.equalsIgnoreCase(strings[7]))
			return Locale.SIMPLIFIED_CHINESE;
		if (aCountry.equalsIgnoreCase(strings[8]))
			return Locale.SIMPLIFIED_CHINESE;

		if (aCountry.equalsIgnoreCase(strings[4]))
			return Locale.TRADITIONAL_CHINESE;

		return null;
	}

	static Locale normalizeLocaleVariant(final Locale aLocale) {
		// If country is null or empty, just return original locale:

		final String aCountry = aLocale.getCountry();
		if (aCountry == null || aCountry.length() == 0) {
			return aLocale;
		}

		// If language is null or empty, just return original locale:

		final String aLang = aLocale.getLanguage();
		if (aLang == null || aLang.length() == 0) {
			return aLocale;
		}

		// For any other language, just return original locale:

		if (!aLang.equalsIgnoreCase(strings[9])) {
			return aLocale;
		}

		if (aCountry.equalsIgnoreCase(strings[14]))
			return Locale.SIMPLIFIED_CHINESE;
		if (aCountry.equalsIgnoreCase(strings[3]))
			return Locale.SIMPLIFIED_CHINESE;

		if (aCountry.equalsIgnoreCase(strings[11]))
			return Locale.TRADITIONAL_CHINESE;

		return aLocale;
	}

	public static Resource getDefaultResource() {
		return ResourceLoader3.getResource(strings[12], Boolean.valueOf(true));
	}

	public static Resource findResource() {

		Resource aResource = ResourceLoader2
				.loadResource(strings[1]);
		if (aResource != null && !aResource.isEmpty()) {
			return aResource;
		}

		// Otherwise try the secondary source:

		if (DebugFlags3.isInitialized()) {
			aResource = DebugFlags3.openResource(strings[5]);
			if (aResource != null && !aResource.isMissing()) {
				return aResource;
			}
		}

		ErrorReporter2.reportError((Object) strings[0]);
		return null;

	}

	static void fillStringMap(final DataTable2 aContext, final int aKeyColumnIndex,
			final int aValColumnIndex, final int aFallbackColumnIndex,
			final Map<String, String> oMap) {
		for (int i = 0, n = aContext.getRowCount(); i < n; i++) {

			final String aKey = aContext.getString(aKeyColumnIndex, i);
			String aVal = aContext.getString(aValColumnIndex, i);
			if ((aVal != null) && aVal.equals(""))
				aVal = null;

			// Use fallback column if specified:
			if (aFallbackColumnIndex > 0) {
				String aFallbackVal = aContext.getString(aFallbackColumnIndex, i);
				if ((aFallbackVal != null) && aFallbackVal.equals(""))
					aFallbackVal = null;
				if (aFallbackVal != null)
					aVal = aFallbackVal;
			}

			// Add to the map:
			oMap.put(aKey, aVal);
		}
	}

	static void fillEnumSetMap(final DataTable2 aContext,
			final int aKeyColumnIndex, final int aValColumnIndex,
			final Map<String, Set<BeanRegistry>> oMap) {
		boolean aPrinted = false;

		if (aValColumnIndex < 0) {
			System.err.println(strings[2]);
			return;
		}

		for (int i = 0, n = aContext.getRowCount(); i < n; i++) {
			final String aPropName = aContext.getString(aKeyColumnIndex, i);
			final String aBeanNameList = aContext.getString(aValColumnIndex,
					i);
			if (aBeanNameList == null) {
				if (!aPrinted) {
					System.err.println(strings[13] + aPropName);
					aPrinted = true;
				}
				continue;
			}

			// Prepare enum set for this property:

			Set<BeanRegistry> anEnumSet = null;

			// Find enum for each element and add to enum set...

			final String[] aBeanNameArray = aBeanNameList
					.split("");
			for (final String aBeanName : aBeanNameArray) {

				// Find bean:

				final BeanRegistry aBean = BeanRegistry
						.lookup(aBeanName);
				if (aBean == null) {
					if (!aPrinted) {
						System.err.println(strings[6] + aBeanName);
						aPrinted = true;
					}
					continue;
				}

				// Add to set:

				if (anEnumSet == null) {
					anEnumSet = EnumSet.of(aBean);
				} else {
					anEnumSet.add(aBean);
				}
			}

			// Add to map:

			if (anEnumSet != null) {
				oMap.put(aPropName, anEnumSet);
			}
		}
	}
}
