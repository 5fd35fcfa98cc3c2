/*
 * Supplies the list of available Java locales, looks locales up by name or by ISO-3 codes, and
 * gives display names for languages and locales. The locale array is loaded once, lazily, under
 * the class lock. When a property enables caching, it is read from a serialized file whose name
 * comes from a system property, and a failed read triggers a rescan of
 * Locale.getAvailableLocales() that also rewrites the file. A name-to-locale map built from that
 * array backs findLocale and getLocale, which can fall back from a language_country name to the
 * bare language. Display-name methods give one language code a fixed name of their own and can tag
 * simplified and traditional Chinese.
 */
package com.quarelia.util;

import com.quarelia.RuntimeEnv;
import com.quarelia.util.res.Files2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Looks up Java locales and their display names in different languages.
 * The list of available locales may be cached in a file and read back from it.
 */
public class LocaleNames {

   /**
    * Read once from the boolean runtime property named by strings[9]. When false, every load path
    * returns Locale.getAvailableLocales() directly, no file is touched, and tryRebuildCache does
    * nothing.
    */
   private static final boolean cacheEnabled;

   /**
    * Set from the property named by strings[4]. When true, progress messages and stack traces of
    * caught exceptions go to System.err.
    */
   private static final boolean verbose;

   /**
    * Raised by scanLocales before it rescans. While it is set, tryRebuildCache refuses to start
    * another scan.
    */
   private static boolean rebuilding = false;

   /**
    * Volatile so that the unlocked null check in getAvailableLocales sees an array published by
    * loadAvailableLocales or scanLocales. It stays null until the first load.
    */
   private static volatile Locale[] availableLocales = null;

   /**
    * Keyed by Locale.toString(), e.g. "en_US". It is replaced as a whole and never changed in
    * place.
    */
   private static volatile Map<String,Locale> localeMap = null;

   /**
    * When true, matchLocale prints each candidate with its display name. matchLocale clears it
    * before returning.
    */
   private static boolean tracing = false;

   /**
    * Indexed table of the texts, property names and message keys used across the class. It is
    * assigned once, at the end of the table-filling loop.
    */
   private static final String[] strings;
   /**
    * The table must be filled first, because both flags are read through property names taken from
    * it and the verbose messages come from it.
    */
   static
   {
      // Decode the string table: two encoded blocks, each a run of length-prefixed segments
      String[] table = new String[32];
      int tableIndex = 0;
      String encoded = "";
      int encodedLength = encoded.length();
      int seed = 34;
      int index = -1;
      char segLen = (char) 31;
      boolean secondBlock = false;

      while (!encoded.isEmpty())
      {
         // index starts at -1 and is pre-incremented, so the first segment starts at offset 0 and
         // takes its length from segLen rather than from the data.
         index++;
         String segment = encoded.substring(index, index + segLen);
         char[] chars = segment.toCharArray();
         int tmpIndex = 0;
         do
         {
            int key;
            switch (tmpIndex % 7)
            {
            case 0:
               key = 49;
               break;
            case 1:
               key = 96;
               break;
            case 2:
               key = 86;
               break;
            case 3:
               key = 42;
               break;
            case 4:
               key = 86;
               break;
            case 5:
               key = 113;
               break;
            default:
               key = 17;
               break;
            }
            // Each character is XORed with seed XOR key, and key cycles through seven values by
            // position, so the mask repeats every seven characters within a segment.
            chars[tmpIndex] = (char) (chars[tmpIndex] ^ (seed ^ key));
            tmpIndex++;
         }
         while (tmpIndex < chars.length);
         segment = new String(chars).intern();
         table[tableIndex++] = segment;
         // After a segment, index points at the character holding the next segment's length, and
         // the increment at the top of the loop steps past it.
         index += segLen;
         if (index < encodedLength)
         {
            segLen = encoded.charAt(index);
            continue;
         }
         // When the first block runs out, the loop switches to the second block exactly once, with
         // its own seed and first segment length. Running out of the second block ends the loop.
         if (secondBlock)
            break;
         secondBlock = true;
         encoded = "";
         encodedLength = encoded.length();
         seed = 10;
         segLen = 40;
         index = -1;
      }

      strings = table;

      cacheEnabled = RuntimeEnv.getBooleanProperty(strings[9], false);
      verbose = RuntimeEnv.getBooleanProperty(strings[4], false);
      if (verbose)
      {
         System.err.println(strings[0]);
         if (cacheEnabled)
            System.err.println(strings[5]);
         else
            System.err.println(strings[29]);
      }
      rebuilding = false;
      tracing = false;
   }

   /**
    * The fast path reads the volatile field without locking. Only early callers reach the
    * synchronized loader, whose repeated null check keeps concurrent first calls from loading
    * twice.
    */
   public static Locale[] getAvailableLocales()
   {
      {
         if (availableLocales != null)
            return availableLocales;
         else
            return loadAvailableLocales();
      }
   }

   /**
    * A temporary instance is created because the reading helpers are instance methods. This method
    * and buildLocaleMap share the class lock.
    */
   private static synchronized Locale[] loadAvailableLocales()
   {
      if (availableLocales == null)
         availableLocales = new LocaleNames().readLocales();
      return availableLocales;
   }

   private static Map<String,Locale> getLocaleMap()
   {
      if (localeMap != null)
         return localeMap;
      else
         return buildLocaleMap();
   }

   /**
    * It holds the class lock while it may call getAvailableLocales. That call can take the same
    * lock again without deadlock, because Java monitors are reentrant.
    */
   private static synchronized Map<String,Locale> buildLocaleMap()
   {
      if (localeMap == null)
         localeMap = createLocaleMap(getAvailableLocales());
      return localeMap;
   }

   /**
    * If two locales share a toString key, the later one in array order wins. The map is wrapped
    * unmodifiable because every caller shares it.
    */
   private static Map<String,Locale> createLocaleMap(Locale[] locales)
   {
      Map<String,Locale> map = new HashMap<String,Locale>();
      for (Locale locale : locales)
         map.put(locale.toString(), locale);
      return Collections.unmodifiableMap(map);
   }

   /**
    * Returns true only when a rescan actually ran. The rescan replaces availableLocales and
    * localeMap and rewrites the cache file.
    */
   static boolean tryRebuildCache()
   {
      if (!cacheEnabled)
         return false;
      if (rebuilding)
         return false;
      LocaleNames l = new LocaleNames();
      l.scanLocales();
      return true;
   }

   private Locale[] readLocales()
   {
      if (!cacheEnabled)
         return Locale.getAvailableLocales();

      // Try the cached list first
      Locale[] locales = null;
      // A SecurityException or a missing file counts as an expected miss and is only traced. Any
      // other failure, such as a file holding something other than a Locale[], is also sent to
      // both error reporters. In every case locales stays null and the rescan below runs.
      try
      {
         locales = readCachedLocales();
      }
      catch (SecurityException ex)
      {
         if (verbose)
            ex.printStackTrace();
      }
      catch (FileNotFoundException ex)
      {
         if (verbose)
            ex.printStackTrace();
      }
      catch (Exception ex)
      {
         ErrorLogger.reportWithCaller(ex);
         if (verbose)
            ex.printStackTrace();
         ErrorReporter2.report(ex);
      }
      if (locales != null)
         return locales;

      // Otherwise return the built-in list, and write a cached version for future use
      return scanLocales();
   }

   /**
    * Publishes the fresh array and map before writing the file, so a failed write still leaves
    * usable data in memory. The rebuilding flag is raised first so tryRebuildCache cannot start a
    * second scan.
    */
   private Locale[] scanLocales()
   {
      if (!cacheEnabled)
         return Locale.getAvailableLocales();

      if (verbose)
         System.err.println(strings[22]);
      rebuilding = true;
      availableLocales = Locale.getAvailableLocales();
      localeMap = createLocaleMap(availableLocales);
      try
      {
         writeCache(availableLocales);
      }
      catch (SecurityException ex)
      {
         if (verbose)
            ex.printStackTrace();
      }
      catch (Exception ex)
      {
         ErrorLogger.reportWithCaller(ex);
         if (verbose)
            ex.printStackTrace();
         ErrorReporter2.report(ex);
      }
      return availableLocales;
   }

   /**
    * The path is strings[18], then the sanitized name, then strings[14], resolved through Files2.
    * Any failure here reaches the catch blocks of readLocales or scanLocales.
    */
   private File getCacheFile() throws Exception
   {
      String cacheName = getCacheFileName();
      String cachePath = strings[18] + cacheName + strings[14];
      return Files2.resolve(cachePath).getFile();
   }

   /**
    * Rewrites each character of the system property named by strings[20]. A space becomes an
    * underscore, characters listed in strings[13] are kept, and any other character becomes its
    * unpadded hex code with no separator, e.g. '/' becomes "2f".
    */
   private String getCacheFileName()
   {
      String versionName = System.getProperty(strings[20]);
      StringBuilder n = new StringBuilder();
      for (int i = 0; i < versionName.length(); i++)
      {
         char c = versionName.charAt(i);
         if (c == ' ')
         {
            n.append('_');
            continue;
         }
         if (strings[13].indexOf(c) >= 0)
         {
            n.append(c);
            continue;
         }
         n.append("" + Integer.toHexString(c) + "");
      }
      return n.toString();
   }

   private Locale[] readLocalesFile(File file) throws Exception
   {
      FileInputStream fis = new FileInputStream(file);
      ObjectInput in = new ObjectInputStream(fis);
      // The cast throws ClassCastException if the stream holds something other than a Locale[].
      // readLocales catches and reports it.
      Locale[] locales = (Locale[]) in.readObject();
      in.close();
      fis.close();
      return locales;
   }

   private void writeLocalesFile(Locale[] locales, File file) throws Exception
   {
      // Overwrites any existing file with the serialized array, which is the format
      // readLocalesFile expects.
      FileOutputStream fos = new FileOutputStream(file);
      ObjectOutputStream out = new ObjectOutputStream(fos);
      out.writeObject(locales);
      out.close();
      fos.close();
   }

   private Locale[] readCachedLocales() throws Exception
   {
      if (verbose)
         System.err.println(strings[8]);
      File file = getCacheFile();
      if (verbose)
         System.err.println(strings[30] + file);
      return readLocalesFile(file);
   }

   private void writeCache(Locale[] locales) throws Exception
   {
      if (verbose)
         System.err.println(strings[15]);
      File file = getCacheFile();
      if (verbose)
         System.err.println(strings[19] + file);
      writeLocalesFile(locales, file);
   }
   

   /**
    * Get the Locale object for a Java locale name, or null if it can't be found.
    */
   public static Locale findLocale(String localeName)
   {
      // Non-strict lookup: never shows a dialog. Returns the exact match, the bare-language locale
      // when only that exists, or null.
      return resolveLocale(localeName, false);
   }

   private static Locale findCachedLocale(String localeName)
   {
      if (localeName == null)
         return null;
      // The lookup is exact and case-sensitive on the toString form, so "EN_us" does not find
      // "en_US".
      return getLocaleMap().get(localeName);
   }

   /**
    * Get the Locale object for a Java locale name. Reports a problem to the user if it can't.
    */
   public static Locale getLocale(String localeName)
   {
      return resolveLocale(localeName, true);
   }

   /**
    * With strict set, every failure path either reports a problem or shows a dialog. Without it,
    * none does.
    */
   private static Locale resolveLocale(String localeName, boolean strict)
   {
      if (localeName == null)
      {
         if (strict)
            ErrorReporter2.reportProblem((Object) strings[27]);
         return null;
      }
      Locale locale = findCachedLocale(localeName);
      if (locale != null)
         return locale;

      // Build the message naming the requested locale; when falling back on
      // its general language, the message names that language too.
      String dialogTitle = Messages.get(strings[21]);
      // The message is built before it is known whether a fallback exists, because both the
      // fallback dialog and the not-found dialog start with it.
      String message = Messages.format(strings[26], new Object[]
      { localeName });

      // Preferably fall back on just a general language, e.g. "en"
      if (localeName.matches(strings[7]))
      {
         // The language is everything before the first underscore, so "fr_CA" tries "fr".
         String languageName = localeName.substring(0, localeName.indexOf('_'));
         locale = findCachedLocale(languageName);
         if (locale != null)
         {
            if (!strict)
               return locale;
            // In strict mode the caller still gets the language locale, but the user is told about
            // the substitution.
            message += " " + Messages.format(strings[23], new Object[]
            { languageName });
            MessageDialogs.showMessageNoScope(null, dialogTitle, message);
            return locale;
         }
      }
      if (strict)
         MessageDialogs.showMessageNoScope(null, dialogTitle, message);
      return null;
   }

   /**
    * Returns the first locale in list order whose country and language both match, ignoring case.
    * Each is compared first by its ISO-3 code and then by the locale's own code, so country3 "USA"
    * or "US" and lang3 "eng" or "en" all match en_US. An empty list gives null.
    */
   public static Locale matchLocale(String lang3, String country3, Locale[] list, boolean exactCountry)
   {
      for (Locale li : list)
      {
         if (tracing)
         {
            PrintStream err = System.err;
            String name = li.getDisplayName(Locales.defaultLocale);
            err.println(li + strings[12] + name);
         }

         // Check the country matches
         if (exactCountry) // Skip locales carrying a variant
            if (li.getVariant() != null && li.getVariant().trim().length() >= 0)
               continue;
         {
            // A locale with no ISO-3 country yields null, which counts as an empty code before the
            // two-letter country is tried.
            String cli = getIso3Country(li);
            if (cli == null)
               cli = "";
            cli = cli.trim();
            if (!cli.equalsIgnoreCase(country3))
            {
               cli = li.getCountry();
               if (cli == null)
                  cli = "";
               cli = cli.trim();
               if (!cli.equalsIgnoreCase(country3))
                  continue;
            }
         }

         // Check the language matches
         String lli = getISO3Language(li);
         if (lli == null)
            lli = "";
         lli = lli.trim();
         if (!lli.equalsIgnoreCase(lang3))
         {
            lli = li.getLanguage();
            if (lli == null)
               lli = "";
            lli = lli.trim();
            if (!lli.equalsIgnoreCase(lang3))
               continue;
         }
         // tracing is cleared on both exits, so one trace covers a single search.
         tracing = false;
         return li;
      }
      tracing = false;
      return null;
   }

   /**
    * Never returns null. When the searches fail, it builds a new Locale from the given codes and
    * prints a warning.
    */
   public static Locale getMatchingLocale(String lang3, String country3, Locale[] list)
   {
      Locale loc = matchLocale(lang3, country3, list, true);
      if (loc == null)
         loc = matchLocale(lang3, country3, list, false);

      // Try rebuilding the cache and search again.
      {
         // tryRebuildCache returns false when caching is off or a rebuild has already started, and
         // then the third search is skipped.
         if (loc == null)
            if (tryRebuildCache())
               loc = matchLocale(lang3, country3, list, false);
      }

      if (loc == null)
      {
         loc = new Locale(lang3, country3);
         System.err.println(strings[10] + loc);
      }
      return loc;
   }

   public static String getISO3Language(Locale locale)
   {
      try
      {
         // Returns null instead of throwing when the locale has no three-letter language code.
         return locale.getISO3Language().trim();
      }
      catch (MissingResourceException ex)
      {
         return null;
      }
   }

   public static String getIso3Country(Locale locale)
   {
      try
      {
         // Returns null instead of throwing when the locale has no three-letter country code.
         return locale.getISO3Country().trim();
      }
      catch (MissingResourceException ex)
      {
         return null;
      }
   }

   /**
    * Displays the language in the current UI locale, with no Chinese tagging.
    */
   public static String getDisplayLanguage(Locale toLocale)
   {
      return getDisplayLanguageIn(toLocale, Locales.getUiLocale(), false);
   }

   public static String getDisplayLanguageFlagged(Locale toLocale, boolean translate)
   {
      return getDisplayLanguageIn(toLocale, Locales.getUiLocale(), translate);
   }

   public static String getDisplayLanguageIn(Locale toLocale, Locale displayIn, boolean translate)
   {
      // The else belongs to the inner if, so language strings[24] gets strings[25] when it is
      // displayed in that same language and strings[17] otherwise. The JDK name is never used for
      // it.
      if (toLocale.getLanguage().equalsIgnoreCase(strings[24]))
         if (displayIn.getLanguage().equalsIgnoreCase(strings[24]))
            return strings[25];
         else
            return strings[17];

      // Tag the simplified and traditional Chinese entries
      if (translate)
      {
         // For a tagged Chinese locale, the name comes from a message when displayed in the UI
         // locale, from a fixed string when displayed in that same Chinese locale, and from
         // another fixed string in any other locale. All other locales fall through to the JDK.
         if (toLocale.equals(Locale.SIMPLIFIED_CHINESE))
            if (displayIn.equals(Locales.getUiLocale()))
               return Messages.get(strings[31]);
            else if (displayIn.equals(Locale.SIMPLIFIED_CHINESE))
               return strings[6];
            else
               return strings[28];
         else if (toLocale.equals(Locale.TRADITIONAL_CHINESE))
            if (displayIn.equals(Locales.getUiLocale()))
               return Messages.get(strings[2]);
            else if (displayIn.equals(Locale.TRADITIONAL_CHINESE))
               return strings[3];
            else
               return strings[11];
      }

      try
      {
         // Returns null when the JDK has no data for this pair.
         return toLocale.getDisplayLanguage(displayIn);
      }
      catch (MissingResourceException ex)
      {
         return null;
      }
   }

   public static String getDisplayName(Locale toLocale)
   {
      return getDisplayNameIn(toLocale, Locales.getUiLocale(), false);
   }

   public static String getDisplayNameFlagged(Locale toLocale, boolean translate)
   {
      return getDisplayNameIn(toLocale, Locales.getUiLocale(), translate);
   }

   public static String getDisplayNameIn(Locale toLocale, Locale displayIn, boolean translate)
   {
      // For language strings[16], the name is this class's own language name plus the JDK country
      // name, joined by strings[1], so the special language handling above applies to it too.
      if (toLocale.getLanguage().equalsIgnoreCase(strings[16]))
      {
         String lang = getDisplayLanguageIn(toLocale, displayIn, false);
         String country = toLocale.getDisplayCountry(displayIn);
         return lang + strings[1] + country + "";
      }

      // Tagged Chinese entries use the language name alone
      if (translate)
         if (toLocale.equals(Locale.SIMPLIFIED_CHINESE) || toLocale.equals(Locale.TRADITIONAL_CHINESE))
            return getDisplayLanguageIn(toLocale, displayIn, translate);

      try
      {
         // Falls back to the JDK's full name, e.g. "English (United States)" for en_US shown in
         // English, or null when its data is missing.
         return toLocale.getDisplayName(displayIn);
      }
      catch (MissingResourceException ex)
      {
         return null;
      }
   }

}
