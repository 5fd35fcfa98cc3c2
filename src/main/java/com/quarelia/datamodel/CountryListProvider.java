/*
 * Serves country choices as a REST API service from one shared instance, built from the locales
 * the Java runtime reports rather than from the documents passed in. Each choice pairs a country
 * code with its display name in a fixed display locale and in the requested language.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Locales;

public class CountryListProvider implements RestApiService {
	
	public static final CountryListProvider INSTANCE = new CountryListProvider();

	public static final String EMPTY = "";
	
	/**
	 * Private, so INSTANCE stays the only instance.
	 */
	private CountryListProvider() {
	}
	
	@Override
	public String getName2() {
		return sourceText;
	}
	
	@Override
	public final boolean isSupported() {
		return false;
	}
	
	public String getDefaultCountry() {
		return Locales.current().getCountry();
	}
	
	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> jsons, String token, Locale language, String lang) throws Exception {
		// Sorted by ChoiceMeta.DISPLAY_ORDER; entries that this comparator ranks equal are kept
		// only once.
		TreeSet<ChoiceMeta> result = new TreeSet<>(ChoiceMeta.DISPLAY_ORDER);
		for (Locale locale : Locale.getAvailableLocales()) {
			try {
				// Locales with only a language, such as plain "en", have a blank country and are
				// skipped.
				if (StringUtils.isNotBlank(locale.getCountry())) {
					result.add(ChoiceMeta.create(locale.getCountry(), locale.getDisplayCountry(Locales.DISPLAY_LOCALE), locale.getDisplayCountry(language), null));
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		return new ArrayList<>(result);
	}
	
	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.DAILY;
	}

	
	private static final String sourceText;
	static {
		// Decodes the stored text with a position-dependent XOR key
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0: key = 61; break;
			case 1: key = 27; break;
			case 2: key = 100; break;
			case 3: key = 41; break;
			case 4: key = 120; break;
			case 5: key = 8; break;
			default: key = 48; break;
			}
			// Each char is XORed with 121 ^ key; at i = 9, i % 7 = 2 picks key 100, giving mask
			// 29. The do-while sits behind the length check, so an empty array is never indexed.
			chars[i] ^= 121 ^ key;
			i++;
		} while (i < chars.length);
		sourceText = new String(chars).intern();
	}

}
