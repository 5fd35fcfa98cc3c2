/*
 * Creates and fills resource entries inside a ResourceFolder, and checksums their contents.
 * createOutput hands back an open stream for the caller to write. writeToStream copies the chunked
 * data itself; if that fails, it closes the stream and clears the partly written entry before
 * reporting and rethrowing. Its log texts come from a table filled at class load.
 */
package com.quarelia.util;

import com.quarelia.ChunkedData;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Checksum;

class StreamHelper {
   private static final String[] strings;

   /**
    * The returned ResourceOutput carries both the open stream and its entry; the length guess is
    * passed to the entry unchanged.
    */
   static ResourceOutput createOutput(ResourceFolder folder, ArrayPool dstPool, Long streamLengthGuess) throws IOException {
      folder.log(strings[0]);
      ResourceEntry entry = new ResourceEntry(folder, dstPool, streamLengthGuess);
      return new ResourceOutput(folder, entry.openOutput(), entry);
   }

   static ResourceOutput writeToStream(ResourceFolder folder, ChunkedData in, ArrayPool dstPool, int dataLength) throws IOException {
      try {
         ResourceEntry entry = new ResourceEntry(folder, dstPool, (long)dataLength);
         int[] flags = ArrayPool.getFlags();
         int dataSize = in.size();
         String entryName = entry.resource.getName();
         folder.log(strings[2] + dataSize + strings[1] + entryName);
         OutputStream out = null;

         ResourceOutput output;
         try {
            out = entry.openOutput();
            in.writeToChunked(out);
            output = new ResourceOutput(folder, out, entry);
         } catch (Throwable error) {
            if (out != null) {
               try {
                  out.close();
               } catch (Exception closeError) {
                  // A failed close is reported but not thrown, so the original error is the one
                  // reported and wrapped below.
                  ErrorReporter3.reportWithCaller(closeError);
               }
            }

            // Discard the partly written entry before reporting the failure
            try {
               entry.clear();
               if (error instanceof InterruptedException) {
                  Errors.toUnchecked((InterruptedException)error);
               }
            } catch (Throwable clearError) {
               // If clearing fails, that failure is thrown in place of the write error, which is
               // then neither reported nor wrapped.
               throw identity(clearError);
            }

            ErrorReporter3.reportWithCaller(error);
            // Only reached after a successful clear; the write error is reported with its caller
            // and rethrown wrapped.
            throw ErrorLogger.wrap(error);
         }

         if (flags != null) {
            Bean.setFlags(new String[5]);
         }

         return output;
      } catch (Throwable thrown) {
         // Rethrows whatever escaped, checked or not, without wrapping it.
         throw sneakyThrow(thrown);
      }
   }

   static void updateChecksum(ResourceEntry entry, Checksum cs) throws IOException {
      // Each read takes at most 102400 bytes, so a 250000-byte entry needs at least three reads.
      byte[] buf = new byte[102400];
      int[] flags = ArrayPool.getFlags();
      InputStream in = entry.openInput(null);

      try {
         int r;
         do {
            r = in.read(buf);
            if (r < 0) {
               return;
            }

            cs.update(buf, 0, r);
         } while(flags == null);
      } finally {
         // Closes the stream on every exit, including the early return at end of stream and a
         // failing read.
         in.close();
      }

   }

   /**
    * Returns its argument as is, so the clear failure is thrown with its own type.
    */
   private static Throwable identity(Throwable error) {
      return error;
   }

   /**
    * The cast to T is erased to Throwable at run time, so any checked exception passes unchecked;
    * the RuntimeException return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Fills the strings table from packed text: each chunk's length is the char before it, and
      // each char is XOR-ed with a key and a mask chosen by position modulo seven.
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0017';
      int offset = -1;

      outer:
      if (packed.isEmpty()) strings = decoded; else while (true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int charCount = chars.length;
         int pos = 0;
         int key = 67;
         boolean decodeNext = charCount <= 1;

         while(true) {
            if (decodeNext) {
               int index = pos;

               while(true) {
                  char ch = chars[index];
                  int mask;
                  switch(pos % 7) {
                     case 0:
                        mask = 86;
                        break;
                     case 1:
                        mask = 64;
                        break;
                     case 2:
                        mask = 8;
                        break;
                     case 3:
                        mask = 8;
                        break;
                     case 4:
                        mask = 51;
                        break;
                     case 5:
                        mask = 121;
                        break;
                     default:
                        mask = 110;
                  }

                  chars[index] = (char)(ch ^ (key ^ mask));
                  ++pos;
                  if (key != 0) {
                     break;
                  }

                  index = key;
               }

               decodeNext = false;
               continue;
            }

            if (charCount <= pos) {
               decoded[count++] = (new String(chars)).intern();
               if ((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }

               strings = decoded;
               break outer;
            }

            decodeNext = true;
         }
      }
   }
}
