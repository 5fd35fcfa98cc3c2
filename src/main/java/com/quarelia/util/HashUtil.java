/*
 * Static helpers that hash UTF-8 text with a default digest algorithm and return raw, hex or MIME
 * Base64 output. They also render a bean's binary id as hex, and combine hash codes by delegating
 * to HashUtils. The algorithm name and an error prefix come from the string table built at class
 * load.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class HashUtil
{
  public static MessageDigest getDigest(String algorithm)
  {
    try
    {
      // A missing algorithm is reported on standard error and rethrown unchecked, so callers never
      // have to handle NoSuchAlgorithmException.
      return MessageDigest.getInstance(algorithm);
    }
    catch (NoSuchAlgorithmException ex)
    {
      System.err.println(strings[1] + algorithm);
      throw new RuntimeException(ex);
    }
  }

  public static MessageDigest defaultDigest()
  {
    // getInstance returns a fresh MessageDigest on each call, so callers never share digest state
    // between threads.
    return getDigest(strings[0]);
  }

  public static byte[] digestOf(String text)
  {
    // Encoding as UTF-8 makes the digest independent of the platform's default charset.
    final byte[] textAsBytes = text.getBytes(Charsets.UTF8);
    return digest2(textAsBytes);
  }

  public static byte[] digest2(byte[] textAsBytes)
  {
    final MessageDigest digest = defaultDigest();
    return digest.digest(textAsBytes);
  }

  public static String digestHex(String text)
  {
    final byte[] rawBytes = digestOf(text);
    final char[] hexChars = HexEncoder.encode(rawBytes);
    return new String(hexChars);
  }

  public static String digestBase64(String text)
  {
    final byte[] rawBytes = digestOf(text);
    // The MIME encoder splits output into lines of at most 76 characters, which is 57 input bytes,
    // so only digests longer than 57 bytes gain a line separator.
    return Base64.getMimeEncoder().encodeToString(rawBytes);
  }

  public static String fingerprint(Bean bean)
  {
    final byte[] binaryId = bean.getBinaryId();
    return BinaryCodec.toHex(binaryId);
  }

  /**
   * Built once when the class loads; index 0 is used as the default algorithm name and index 1 as
   * the error-message prefix.
   */
  private static final String[] strings = decodeStrings("", 3);

  /**
   * Decodes the packed string table. The first entry is {@code firstLength} characters long,
   * every later entry is preceded by a character holding its length.
   */
  private static String[] decodeStrings(String packed, int firstLength)
  {
    String[] result = new String[2];
    int count = 0;
    int pos = 0;
    int length = firstLength;
    if (packed.isEmpty()) return result;
    while (true)
    {
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      int i = 0;
      do
      {
        chars[i] ^= 116 ^ keyAt(i);
        i++;
      }
      while (i < chars.length);
      result[count++] = new String(chars).intern();
      pos += length;
      if (pos >= packed.length())
        return result;
      length = packed.charAt(pos);
      pos++;
    }
  }

  private static int keyAt(int i)
  {
    switch (i % 7)
    {
      case 0:
        return 20;
      case 1:
        return 40;
      case 2:
        return 87;
      case 3:
        return 116;
      case 4:
        return 76;
      case 5:
        return 22;
      default:
        return 81;
    }
  }

  public static int hashInt(final int oldHash, final int i) {
    return HashUtils.hashInt(oldHash, i);
  }

  public static int hashObject(final int oldHash, final Object o) {
    return HashUtils.hashObject(oldHash, o);
  }

  public static int hashBoolean(final int oldHash, final boolean b) {
    return HashUtils.hashBoolean(oldHash, b);
  }

  public static int hashLong(final int oldHash, final long lng) {
    return HashUtils.hashLong(oldHash, lng);
  }
}
