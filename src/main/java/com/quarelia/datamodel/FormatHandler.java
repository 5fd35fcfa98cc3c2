/*
 * Maps a format's reader options to and from the legacy FileDataSource settings, and finds the
 * handler for a legacy source. Subclasses say whether they accept a loader node and convert in
 * both directions. forLegacy resolves the source's loader through ResolverRegistry and asks each
 * registered provider's handler in turn. If none accepts, it may show a notice that names the
 * extension's filter description.
 */
package com.quarelia.datamodel;

import com.quarelia.Node3;
import com.quarelia.FileExtensions;
import com.quarelia.FileDataSource;
import com.quarelia.NameFilter3;
import com.quarelia.ResolverRegistry;
import com.quarelia.util.MessageDialogs;

public abstract class FormatHandler<OPTIONS extends FileReaderOptions, LEGACY extends FileDataSource> {

   /**
    * Three message parts, filled once by the static block and joined around the filter description
    * in forLegacy's notice.
    */
   private static final String[] STRINGS;

   static {
      final String b = "";
      final int h =
	      (b).length();
      String[] result = new String[3];
      int index = 0;
      char step = 18;
      int i = -1;
      // each entry is a length char followed by that many XOR-encoded chars; the first length is implicit
      if (h > 0) a: for (;;) {
         // The pre-increment moves i past the previous length char, so each chunk covers i up to i
         // + step.
         char chars[] = (b.substring(++i, i + step)).toCharArray();
         int w = 0;
         do {
            // Each char is XORed with a key that cycles through seven values by position, so the
            // result depends on w % 7.
            chars[w] ^= (char) ('d' ^ (w % 7 == 0 ? '[' :
               w % 7 == 1 ? 22 : w % 7 == 2 ? 31 : w % 7 == 3 ? 13 :
               w % 7 == 4 ? '`' : w % 7 == 5 ? 46 : '}'));
         } while (++w < chars.length);
         result[index++] =
            (new String(chars, 0, chars.length)).intern();
         if ((i += step) >= ((h)))
            break a;
         step = b.charAt(i);
      }
      STRINGS = result;
   }

   abstract public boolean accepts(Node3 dataLoaderFactory);

   abstract public LEGACY toLegacy(OPTIONS options);
   abstract public OPTIONS toOptions(LEGACY legacy, boolean forSaving, Logger2 logger);

   public static FormatHandler forLegacy(FileDataSource legacy) {
      String[] texts = (DataFormat.getKeys());
   	if (legacy == null)
   		return null;
   	
   	Node3 loader = ResolverRegistry.findProvider(legacy);
   	
   	// Returns the first handler, in provider order, that accepts the resolved loader.
   	for (DataFormat f : ProviderRegistry3.getProviders()) {
         FormatHandler handler = f.getHandler();
         if ((handler != null) && handler.accepts(loader))
            return handler;
         else if (texts == null)
            break;
      }
   	
   	// Reached when no handler matched; the notice is shown only if the extension maps to a known
   	// filter, and null is returned either way.
   	NameFilter3 filter = FileExtensions.findByName(legacy.getExtension());
   	if (filter != null)
   		MessageDialogs.showNotice(STRINGS[0], STRINGS[1] + filter.description + STRINGS[2]);
   	
   	return null;
   }

}
