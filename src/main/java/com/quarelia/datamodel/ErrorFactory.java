/*
 * Factory for DisplayRange results. It turns a filter string into a connection reference, an error
 * result or a message result, depending on the table id, the text left after one pattern is
 * stripped, and a strict flag. Supported exceptions are wrapped as error results and any other is
 * rejected. Its string constants are built once, in the static block, before any method runs.
 */
package com.quarelia.datamodel;

import com.quarelia.util.WrappedException;
import com.quarelia.util.TextChecks;

/**
 * Creates {@link DisplayRange} results for filters and exceptions.
 */
public class ErrorFactory {
  private ErrorFactory() {}
  
  /**
   * Holds up to three strings decoded at class load: index 0 is the prefix checked in strict mode,
   * 1 is the pattern removed from filters, and 2 is the message for unsupported exceptions.
   */
  private static final String[] resourceStrings;
  
  static {
    String packed = "";
    String[] strings = new String[3];
    int count = 0;
    int length = packed.length();
    int chunk = 16;
    int index = -1;
    // The packed text is split into chunks: the first is 16 characters, and the character that
    // follows each chunk gives the length of the next one.
    if (packed.length() > 0) while (true) {
      index++;
      strings[count++] = decode(packed.substring(index, index + chunk));
      if ((index += chunk) >= length) {
        break;
      }
      chunk = packed.charAt(index);
    }
    resourceStrings = strings;
  }

  /**
   * Decodes an obfuscated string constant.
   */
  private static String decode(String text) {
    int[] keys = {55, 4, 91, 71, 25, 74, 96};
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ (29 ^ keys[i % 7]));
    }
    return new String(chars).intern();
  }

  public static DisplayRange createFilterCondition(final ExtendedBuilder dataProvider, final int tableId, final String cls, final String filter, boolean strict) {
    // replaceFirst treats resourceStrings[1] as a regular expression, and only its first match is
    // removed before trimming.
    String json = filter.replaceFirst(resourceStrings[1], "").trim();
    // A table id of zero or a blank remainder always yields a connection reference built from a
    // fresh dataProvider.build(), whatever the strict flag says.
    if (tableId == 0 || TextChecks.isBlank(json)){
      return new ConnectionRef(dataProvider.build(), cls, json);
    }
    else {
      // Only strict mode rejects text that lacks the expected prefix; without strict mode, any
      // such text becomes a MessageResult.
      if (!json.startsWith(resourceStrings[0]) && strict) {
        return new ErrorResult2(cls, json);
      }
      else {
        return new MessageResult(cls, json);
      }
    }
  }
  public static DisplayRange wrapException(Exception ex) {
    // Only InterruptedException and WrappedException are converted; any other exception goes to
    // the IllegalArgumentException branch with the original as its cause.
    if (ex instanceof InterruptedException) {
      return new ErrorResult((InterruptedException)ex);
    }
    else if (ex instanceof WrappedException) {
      WrappedException wrappedException = (WrappedException)ex;
      return new ErrorResult(wrappedException);
    }
    else {
      throw new IllegalArgumentException(resourceStrings[2], ex);
    }
  }

  /** A builder of the exception with the given message (see {@link ErrorBuilder}). */
  static ErrorBuilder withMessage(final String message) {
    return ErrorBuilder.of(message);
  }

  /** The same as {@link #withMessage(String)}. */
  static ErrorBuilder create(final String message) {
    return withMessage(message);
  }

  /** A builder of the exception of data whose columns ({@code received}) differ from those written first. */
  static ErrorBuilder columnsMismatch(final java.util.List<com.quarelia.FieldMeta> written, final java.util.List<com.quarelia.FieldMeta> received) {
    return ErrorBuilder.columnsChanged(written, received);
  }

}
