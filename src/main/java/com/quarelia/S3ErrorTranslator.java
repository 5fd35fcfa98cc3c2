/*
 * Turns exceptions raised by the AWS S3 SDK into ErrorInfo values that carry a localized title and
 * detail text. SdkClientException and S3Exception are each matched against message prefixes from
 * the strings table, and each type has a generic fallback. Any other Throwable yields null.
 */
package com.quarelia;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.Messages;
import software.amazon.awssdk.core.exception.SdkClientException;
import software.amazon.awssdk.services.s3.model.S3Exception;

public class S3ErrorTranslator
  extends ErrorTranslator
{

  public static final S3ErrorTranslator INSTANCE = new S3ErrorTranslator();

  @Override
  protected ErrorInfo translate(Throwable e)
  {
    if (e instanceof SdkClientException)
    {
      // Each prefix check tests getMessage() for null first, because an exception may carry no
      // message.
      if (e.getMessage() != null && e.getMessage().startsWith(strings[5]))
      {
        return new ErrorInfo(e, Messages.get(strings[9]), Messages.get(strings[10]), false);
      }
      if (e.getMessage() != null && e.getMessage().startsWith(strings[11]))
      {
        return new ErrorInfo(e, Messages.get(strings[0]), Messages.get(strings[4]), false);
      }

      // Unmatched client errors use the exception's own message as the detail, and this is the
      // only case that passes true as the final flag.
      return new ErrorInfo(e, Messages.get(strings[0]), e.getMessage(), true);
    }

    if (e instanceof S3Exception)
    {
      if (e.getMessage() != null && e.getMessage().startsWith(strings[1]))
      {
        return new ErrorInfo(e, Messages.get(strings[3]), Messages.get(strings[7]), false);
      }
      if (e.getMessage() != null && e.getMessage().startsWith(strings[6]))
      {
        return new ErrorInfo(e, Messages.get(strings[12]), Messages.get(strings[2]), false);
      }
      if (e.getMessage() != null && e.getMessage().startsWith(strings[13]))
      {
        return new ErrorInfo(e, Messages.get(strings[12]), Messages.get(strings[8]), false);
      }

      e.printStackTrace();

      // The detail for an unmatched service error comes from awsErrorDetails().
      return new ErrorInfo(e, Messages.get(strings[12]), ((S3Exception) e).awsErrorDetails().errorMessage(), false);
    }

    return null;
  }
  private S3ErrorTranslator()
  {
    // private constructor only
  }

  /**
   * Holds the 14 entries that translate reads by index, both as Messages keys and as message
   * prefixes.
   */
  private static final String[] strings;
  static
  {
    int count = 0;
    String[] decoded = new String[14];
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\t';
    int pos = -1;
    // Reads length-prefixed chunks, where the char at pos gives the next chunk's length, and XORs
    // each char with a key mixed with a mask chosen by its position modulo 7.
    if (packed.length() != 0) outer: while (true)
    {
      pos ++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int key = 101;
      int stage = -1;
      while (true)
      {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do
        {
          chars[j] = (char) (chars[j] ^ (key ^ (((j % 7) != 0) ? (((j % 7) != 1) ? (((j % 7) != 2) ? (((j % 7) != 3) ? (((j % 7) != 4) ? ((j % 7) != 5) ? 101 : 59 : 28) : 107) : 91) : 88) : 122)));
          j ++;
        }
        while (j < chars.length);
        String value = new String(chars).intern();
        // Stage -1 reads the first block with key 101, then stage 0 reads the second block with
        // key 66. Results are appended in order through count.
        switch (stage)
        {
          case 0:
            decoded[count ++] = value;
            pos += chunkLength;
            if (pos >= packedLength)
            {
              break outer;
            }
            chunkLength = packed.charAt(pos);
            break;
          default:
            decoded[count ++] = value;
            pos += chunkLength;
            if (pos < packedLength)
            {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            // first block done, continue with the second one
            packed = "";
            packedLength = packed.length();
            chunkLength = '\f';
            pos = -1;
        }
        key = 66;
        pos ++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }

    strings = decoded;
  }
}
