/*
 * Creates a new empty file named prefix, counter and suffix inside the given directory, trying new
 * names until one is not yet taken. One class-wide lock covers both the name search and the file
 * creation. The counter is seeded randomly on first use and then advanced by one for each
 * candidate name. A string table built at class load supplies the default suffix and the text of
 * the short-prefix error.
 */
package com.quarelia.ent.omniserver.util;

import com.quarelia.bean.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Creates empty temporary files with unique, counter-based names.
 */
class TempFileCreator {

   private static final Object lock = new Object();
   /**
    * -1 marks the counter as not yet seeded. It is read and changed only inside nextTempFile,
    * which runs only under the lock.
    */
   private static int counter = -1;
   private static final String[] strings;

   static {
      String[] strs = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first packed part. After each part, the next char holds the length of the
      // following part, and the offset++ at the top of the loop steps over it.
      char partLength = (char) 3;
      int offset = -1;
      // Decode the packed string table; each part is XOR-masked with a 7-step key
      if (packed.length() != 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int charIndex = 0;
         do {
            int mask;
            switch (charIndex % 7) {
               case 0:
                  mask = 94;
                  break;
               case 1:
                  mask = 52;
                  break;
               case 2:
                  mask = 14;
                  break;
               case 3:
                  mask = 91;
                  break;
               case 4:
                  mask = 20;
                  break;
               case 5:
                  mask = 100;
                  break;
               default:
                  mask = 118;
                  break;
            }
            chars[charIndex] = (char) (chars[charIndex] ^ (46 ^ mask));
            charIndex++;
         } while (charIndex < chars.length);
         strs[count++] = new String(chars).intern();
         offset += partLength;
         if (offset < packedLength) {
            partLength = packed.charAt(offset);
            continue;
         }
         break;
      }
      strings = strs;
   }

   public static File createTempFile(String prefix, String suffix, File directory) throws IOException {

      // Check arguments ...
      ErrorCodeException.getDefaultMessage();
      if (prefix == null)
         throw new NullPointerException();
      // Prefixes under three characters, such as "ab", are rejected before any file is touched.
      if (prefix.length() < 3)
         throw new IllegalArgumentException(strings[1]);
      if (suffix == null)
         suffix = strings[0];

      // Synchronize on the lock and generate names until there is a free one ...
      File f = null;
      synchronized (TempFileCreator.lock) {
         // Each pass advances the counter, so a name found to exist is skipped rather than tried
         // again.
         do
            f = nextTempFile(prefix, suffix, directory);
         while (f.exists());

         // Create the file, synchronized ...
         (new FileOutputStream(f)).close();
      }

      if (Bean._isRegistryInstanceNotAvailable() == null) ErrorCodeException.setDefaultMessage("");
      return f;
   }

   /**
    * Must run under the lock, since counter is changed here without synchronisation. The & 0xFFFF
    * keeps the seed between 0 and 65535, so the first name ends in a number from 1 to 65536; for
    * example, a seed of 41000 gives prefix + "41001" + suffix.
    */
   private static File nextTempFile(String prefix, String suffix, File directory) throws IOException {

      // Initialize counter if necessary ...
      if (counter == -1)
         counter = (new Random()).nextInt() & 0xFFFF;

      // Increment counter by one ...
      counter++;

      // Generate file name and create a File object ...
      return new File(directory, prefix + Integer.toString(counter) + "" + suffix);
   }
}
