/*
 * Resolves and caches the display locale and stores the one the user picks. `getLocale` tries the
 * stored locale, then the translator's, then the system default. `saveLocale` can clear the cache,
 * reinitialise `Translator` and refresh the locale menus, so the next `getLocale` call resolves
 * the locale again.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;

import java.util.Locale;

/**
 * Provides access to the current display Locale.
 */
public class LocaleManager {

	private static final String localeKey, strings[];
	private static Locale currentLocale;

	@SeeAlso("com.quarelia.util.regional.Locales._system()")
	public static Locale getLocale() {
	      // A non-null bean array lets the first locale found be cached and logged.
	      Bean hooks[] = BeanRegistry.getBeans();
	      
	      if (currentLocale == null) {
		    Locale oldLocale = LocaleStorage.load(strings[1]);
		    found: {
			   if (oldLocale != null) {
				  currentLocale = oldLocale;
				  if (hooks != null) {
					 break found;
				  }
			   }
			   // otherwise use the translator's locale, or else the system default
			   if (Translator.getLocale2() != null) {
				  currentLocale = Translator.getLocale2();
				  if (hooks != null) {
					 break found;
				  }
			   }
			   if (Translator.active) {
				  ErrorReporter2.logWarning((Object) strings[2]);
			   }
			   // The system default is returned without being cached, so every later call resolves
			   // again.
			   return Locales._system();
		    }
		    ErrorReporter2.logLocale(strings[0], currentLocale);
	     }
		return currentLocale;
	}

	public static Locale getSavedLocale() {
	      return LocaleStorage.load(strings[1]);
		}

	static boolean hasSavedLocale() {
		// Reads table entry 3, not the entry 1 that `getSavedLocale` and `saveLocale` use.
		return (LocaleStorage.load(strings[3])!=null);
	}

	/**
	 * Saves the user's selected display locale.
	 */
	public static void saveLocale(final Locale locale, ActionContext ctx, final boolean refresh) {
		LocaleStorage.save(locale,strings[1]);
	      if (refresh) resetLocale(ctx);
	}
	
	private static void resetLocale(ActionContext ctx) {
		      // Clearing the cache before `Translator` reinitialises makes the next lookup see the
		      // newly stored locale.
		      currentLocale = null;
		      Translator.initialize(ctx, true);
	      LocaleMenu.refreshAll();
	}
	
	static {
		// Fills the `strings` table used as storage keys and log text; entry 1 is the storage key.
		final String[] decoded = new String[4];
		int n = 0;
		String packed = "";
		int length = packed.length();
		char chunkLen = '\u0010';
		int pos = -1;
		decode: while (!packed.isEmpty()) {
			int key = 50;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLen);
			int state = -1;
			while (true) {
				final char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int salt;
					switch (j % 7) {
						case 0: salt = 12; break;
						case 1: salt = 126; break;
						case 2: salt = 5; break;
						case 3: salt = 13; break;
						case 4: salt = 25; break;
						case 5: salt = 75; break;
						default: salt = 35; break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ salt));
					j++;
				} while (j < chars.length);
				final String value = new String(chars).intern();
				if (state == 0) {
					decoded[n++] = value;
					if ((pos += chunkLen) >= length) {
						break decode;
					}
					chunkLen = packed.charAt(pos);
				} else {
					decoded[n++] = value;
					if ((pos += chunkLen) < length) {
						chunkLen = packed.charAt(pos);
						continue decode;
					}
					packed = "";
					length = packed.length();
					chunkLen = '#';
					pos = -1;
				}
				key = 53;
				pos++;
				chunk = packed.substring(pos, pos + chunkLen);
				state = 0;
			}
		}
		strings = decoded;
		// `localeKey` is the same entry that loading and saving use.
		localeKey = strings[1];
		currentLocale = null;
	}
	
}
