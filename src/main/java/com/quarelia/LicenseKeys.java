/*
 * Builds and checks license keys tied to the machine. A key joins seed bytes from a CRC of machine
 * info plus a fixed seed, the flag int's bytes and one check byte from the fixed seed, encoded
 * with hexCodec. A check character computed by pickChar over the encoded text is appended. isValid
 * recomputes that character for a compacted sixteen-char key, and decodeBlock, decodeLong and
 * decodeFlag build on it to read fields back. parseLicense reads a layout holding a day count from
 * a fixed epoch, and getLicenseKey encodes the seed with an int from LicenseCodec info, grouped by
 * four.
 */
package com.quarelia;

import java.util.Calendar;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.BinaryCodec;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.Checksums;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TextCodecs;
import com.quarelia.util.TextUtil;

@ApiExemption("java.lang.String.getBytes()")
public class LicenseKeys {
   // decoded at class load
   private static final String[] STRINGS;

   static {
      // Decodes two encoded blocks in turn into one table. Each block has its own key and
      // first-chunk length, later chunks carry a length char, and the loop ends once the second
      // block runs out.
      String[] strings = new String[4];
      int count = 0;
      String data = "";
      int length = data.length();
      int key = 11;
      int chunkLength = 3;
      int pos = -1;
      boolean lastBlock = false;
      if (length > 0) while (true) {
         pos++;
         strings[count++] = decode(data.substring(pos, pos + chunkLength), key);
         pos += chunkLength;
         if (pos < length) {
            // each further chunk is prefixed by its length
            chunkLength = data.charAt(pos);
         } else if (lastBlock) {
            break;
         } else {
            // continue with the second encoded block
            lastBlock = true;
            data = "";
            length = data.length();
            key = 75;
            chunkLength = 14;
            pos = -1;
         }
      }
      STRINGS = strings;
   }

   /**
    * Same XOR scheme as elsewhere, but with its own seven-step mask sequence.
    */
   private static String decode (String chunk, int key) {
      char[] cs = chunk.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
         case 0:  mask = 7; break;
         case 1:  mask = 52; break;
         case 2:  mask = 81; break;
         case 3:  mask = 38; break;
         case 4:  mask = 103; break;
         case 5:  mask = 77; break;
         default: mask = 6; break;
         }
         cs[i] = (char) (cs[i] ^ (key ^ mask));
         i++;
      } while (i < cs.length);
      return new String(cs).intern();
   }

   /**
    * Joins seed, flag and check bytes in that order and encodes them, then appends a check char
    * computed over the encoded text so isValid can recheck it.
    */
   public static String generateKey (int flags) {
      byte[] seedBytes = seedBytes();
      byte[] flagBytes = intToBytes(flags);
      byte[] checkBytes = getSuffixBytes();
      byte[] bytes = ArrayUtils2.concat(ArrayUtils2.concat(seedBytes, flagBytes), checkBytes);
      String licenseKey = TextCodecs.hexCodec.encode(bytes);
      String checkChar = String.valueOf(pickChar(licenseKey.getBytes()));
      return licenseKey + checkChar;
   }
   protected static byte[] seedBytes () {
      // Passes the eight-byte form of the seed to copyFrom with 4; decodeLong rebuilds a long by
      // putting four zero bytes before the key's first four bytes, matching this layout.
      long s = loadSeed();
      byte[] bytes8 = BinaryCodec.longToBytes(s);
      byte[] seedBytes = ArrayUtils2.copyFrom(bytes8, 4);
      return seedBytes;
   }
   public static long loadSeed () {
      PropertyMap i = LicenseCodec.collectInfo(false, false, false);
      String m = (String) i.get(STRINGS[1]);
      long disk = (Long) i.get(STRINGS[2]);
      return hashSeed(m, disk);
   }
   /**
    * Joins mac, disk and fixed seed as decimal text and checksums its bytes, e.g. mac "A", disk 7,
    * seed 0 gives "A70". If fixedSeed throws, the error is reported and 0 is used.
    */
   public static long hashSeed (String mac, long disk) {
      long fixedSeed = 0;
      try {
         fixedSeed = SeedSource.fixedSeed();
      } catch (Exception ex) {
         ErrorReporter3.reportError(ex);
      }
      String s = mac + disk + fixedSeed;
      byte[] ascii = s.getBytes();

      long crc = Checksums.crc32(ascii);
      return crc;
   }
   protected static byte[] intToBytes (int n) {
      return BinaryCodec.intToBytes(n);
   }
   protected static byte[] getSuffixBytes () {
      byte b = checkByte();
      return new byte[] { b };
   }
   /**
    * Takes the last byte of the int hash of the fixed seed's decimal text; a failing fixed seed is
    * reported and treated as 0.
    */
   public static byte checkByte () {
      long fixedSeed = 0;
      try {
         fixedSeed = SeedSource.fixedSeed();
      } catch (Exception ex) {
         ErrorReporter3.reportError(ex);
      }
      byte b;
      {
         String s = ""+fixedSeed;
         byte[] ascii = s.getBytes();
         int hash = Checksums.computeHash(ascii);
         byte[] bytes = BinaryCodec.intToBytes(hash);
         int last = bytes.length - 1;
         b = bytes[last];
      }
      return b;
   }
   public static long decodeLong (String licenseKey) throws CodedException {
      byte[] bs = decodeBlock(licenseKey);
      // Only the first four decoded bytes form the number; a read failure is reported and becomes
      // CodedException 106.
      byte[] bs2 = ArrayUtils2.copyRange2(bs, 0, 4);
      byte[] bs3 = ArrayUtils2.concat(new byte[] {0,0,0,0}, bs2);
      long n;
      try {
         n = BinaryCodec.readLong(bs3);
      } catch (Exception ex) {
         ErrorReporter3.reportError(ex);
         throw passThrough(new CodedException(106));
      }
      return n;
   }
   public static byte decodeFlag (String licenseKey) throws CodedException {
      byte[] bs = decodeBlock(licenseKey);
      // Takes the first byte of the block's tail from position 8, after decodeBlock has checked
      // the key.
      byte[] bs2 = ArrayUtils2.copyFrom(bs, 8);
      byte b = bs2[0];
      return b;
   }
   public static byte[] decodeBlock (String licenseKey) throws CodedException {
    // Compacts the key first, so isValid and the substring see the same text; the try rethrows the
    // same exception unchanged.
    licenseKey = TextUtil.compact(licenseKey);
    try{if
      (! isValid(licenseKey)
    )throw passThrough(new CodedException(97));}catch(CodedException ex){throw passThrough(ex);}

    // Only the first fifteen chars are decoded, dropping the check char isValid has already
    // confirmed.
    licenseKey = licenseKey.substring(0, 15);  // strip check
      byte[] bs = TextCodecs.hexCodec.decode(licenseKey);
      return bs;
   }
   protected static char pickChar (byte[] bs) {
      // Sums the bytes with even positions counted twice, then uses the sum modulo 32 as an index
      // into the codec's first alphabet; e.g. bytes 1, 2, 3 give 2 + 2 + 6 = 10.
      long sum = 0;
      String s2 = Updater.getCachedPath();
      for (int j=0; j<bs.length; j++) {
         byte b = bs[j];
         sum += b;
         if (j % 2 == 0) {
            sum += b;
         }
         if (s2 != null) {
            break;
         }
      }
      int i = (int) sum % 32;  // index into the codec's first character set
      char c = TextCodecs.hexCodec.alphabets()[0].toCharArray()[i];
      return c;
   }

   protected static boolean isValid (String licenseKey) {
      licenseKey =  TextUtil.compact(licenseKey);
      // Needs exactly sixteen chars after compacting, and the last one must equal pickChar over
      // the first fifteen.
      if (
         licenseKey.length() != 16
      ) {
         return false;
      }
      {
         char[] cs = licenseKey.toCharArray();
         char checkChar = cs[15];
         char correctCheckChar = pickChar(licenseKey.substring(0, 15).getBytes());
         if (
            checkChar != correctCheckChar
         ) {
            return false;
         }
      }
      return true;
   }

   @ApiExemption("com.quarelia.util.regional.RegionalCtx._system()")
   protected static long getFixedEpoch () {
      FormatSettings ctx = FormatSettings.system();
      Calendar c = CalendarFactory.calendarWithConfig(ctx);
      // Starting from millis 0 leaves the millisecond field at 0, so only the fields set below
      // shape the result in the configured calendar.
      c.setTimeInMillis(0);

      c.set(Calendar.YEAR, 1999);
      c.set(Calendar.MONTH, Calendar.DECEMBER);
      c.set(Calendar.DAY_OF_MONTH, 31);
      c.set(Calendar.HOUR_OF_DAY, 12);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);

      long fixedEpoch = c.getTimeInMillis();
      return fixedEpoch;
   }
   /**
    * @return { Long seed, Long date millis or Long.MIN_VALUE, Integer flag, Byte flag }, or null on failure
    */
   @ApiExemption("com.quarelia.util.regional.TimeZones._system()")
   public static Object[] parseLicense (String licenseKey) {
      Object[] ret = null;
      try{
         // Splits the decoded bytes by the ranges 0 to 4 for the seed, 4 to 6 for the day count
         // and 6 to 7 for the int flag, with the tail from 7 holding the byte flag.
         byte[] s = TextCodecs.decodeText(licenseKey, TextCodecs.hexCodec);
         byte[] s4 = ArrayUtils2.copyRange2(s, 0, 4);
         byte[] s2 = ArrayUtils2.copyRange2(s, 4, 6);
         byte[] sflag = ArrayUtils2.copyRange2(s, 6, 7);
         byte[] s1 = ArrayUtils2.copyFrom(s, 7);

         long seed;
         {
            byte[] s4_b8 = ArrayUtils2.concat(new byte[] {0,0,0,0}, s4);
            seed = BinaryCodec.readLong(s4_b8);
         }

         long date;
         {
            int us = BinaryCodec.readShort(s2);
            // Shifts the signed short so that Short.MIN_VALUE maps to 0, which means no date; e.g.
            // -32767 gives genericDays 1, days 0, the fixed epoch itself.
            int genericDays = us - Short.MIN_VALUE;
            if (
               genericDays == 0
            ) {
               date = Long.MIN_VALUE;
            } else {
               int days = genericDays - 1;
               date = DateTimeUtil.addField(SystemTimeZones.systemDefault(), getFixedEpoch(), Calendar.DAY_OF_MONTH, days);
            }
         }

         byte flag0 = sflag[0];
         byte flag = s1[0];

         ret = new Object[] {
            new Long(seed),
            new Long(date),
            new Integer(flag0),
            new Byte(flag)
         };
      } catch (Exception ex) {
         // Any failure, such as too few decoded bytes, is reported and null is returned.
         ErrorReporter3.reportError(ex);
      }
      return ret;
   }

   public static String getLicenseKey () throws CodedException {
      byte[] base = LicenseKeys.seedBytes();
      // A null info table raises 149.
      PropertyMap i = LicenseCodec.createInfo(false);
      if (
         i == null
      )throw passThrough(new CodedException(149));
      Object U = i.get(STRINGS[3]);
      String Vs = String.valueOf(U);
      int I = IntParser.parse(Vs);
      // A parsed value of 0x80000000, Integer.MIN_VALUE, is treated as failure and raises 150.
      if (
         I == 0x80000000
      )throw passThrough(new CodedException(150));
      byte[] bs2 = ArrayUtils2.concat(base, LicenseKeys.intToBytes(I));
      String hex = TextCodecs.encodeBytes(bs2, TextCodecs.hexCodec);
      // Groups the encoded text in blocks of four, joined by a separator from the table.
      String q = TextUtil.group(hex, 4, STRINGS[0]);
      return q;
   }

   /**
    * Returns the given exception unchanged.
    */
   private static CodedException passThrough (CodedException ex) {
      return ex;
   }
}
