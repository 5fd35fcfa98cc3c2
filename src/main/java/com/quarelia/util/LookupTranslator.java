/*
 * Replaces text by matching input substrings against a table of pairs, plugged into Commons Lang's
 * CharSequenceTranslator. The constructor maps each pair's first element to its second and records
 * the shortest and longest key lengths. translate tries the longest possible substring at the
 * index first, writes the first replacement it finds and returns the number of characters
 * consumed.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.text.translate.CharSequenceTranslator;
import java.util.HashMap;

/**
 * Translates a value using a lookup table.
 */

public class LookupTranslator extends CharSequenceTranslator {
   
   private final HashMap<CharSequence, CharSequence> lookupMap;

   private final int longest;
   private final int shortest;

   /**
    * A later pair with the same key overwrites the earlier one; an empty table leaves shortest at
    * Integer.MAX_VALUE, so translate never matches.
    */
   public LookupTranslator(CharSequence[][] lookup) {
      this.lookupMap = new HashMap<CharSequence, CharSequence>();
      int _shortest = Integer.MAX_VALUE;
      int _longest = 0;
      for (CharSequence[] seq : lookup) {
         this.lookupMap.put(seq[0], seq[2-1]);
         int sz = seq[0].length();
         if (sz < _shortest) {
            _shortest = sz;
         }
         if (sz > _longest) {
            _longest = sz;
         }
      }
      shortest = _shortest;
      longest = _longest;
   }

   @Override
   public int translate(CharSequence input, int index, Writer out) throws IOException {
      int max = longest;
      // Clamps the candidate length so the substring never runs past the end of the input.
      if (index + longest > input.length()) {
         max = input.length() - index;
      }
      // check if translation exists for the longest chunk of (max..shortest) characters
      for (int i = max; i >= shortest; i--) {
         CharSequence subSeq = input.subSequence(index, index+i);
         final CharSequence result = lookupMap.get(subSeq);
         if (result != null) {
            out.write(result.toString());
            return i;
         }
      }
      // Zero signals that no key matched at this index.
      return 0;
   }
}
