/*
 * Validates a raw argument array for one question kind and, if every check passes, builds an
 * immutable spec holding a prefix, a name and the trimmed, distinct options. The only way to get
 * an instance is create, which checks the argument count for the kind, the argument types, the
 * name, each option and the total text length in that order. Each failed check throws
 * ValidationException with a message looked up through the STRINGS table.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class OptionSpec {

  public final QuestionType kind;
  public final String prefix;
  public final String name;
  /**
   * Options taken from args[2] onward, trimmed, in argument order.
   */
  public final List<String> options;

  /**
   * Message keys used by create and requireString, filled once by the static initializer below.
   */
  private static final String[] STRINGS;

  // Decodes the string table from length-prefixed, XOR-masked chunks.
  static {
    final String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '-';
    int offset = -1;
    int key = 48;
    boolean secondPart = false;
    if (packedLength > 0) while (true) {
      offset++;
      final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 96;
            break;
          case 1:
            mask = 78;
            break;
          case 2:
            mask = 111;
            break;
          case 3:
            mask = 45;
            break;
          case 4:
            mask = 13;
            break;
          case 5:
            mask = 120;
            break;
          default:
            mask = 108;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
      } else if (!secondPart) {
        packed = "";
        packedLength = packed.length();
        chunkLength = '0';
        offset = -1;
        key = 94;
        secondPart = true;
      } else {
        break;
      }
    }
    STRINGS = decoded;
  }

  private OptionSpec(QuestionType kind, String prefix, String name, List<String> options) {
    this.kind = kind;
    this.prefix = prefix;
    this.name = name;
    this.options = Collections.unmodifiableList(options);
  }

  /**
   * Expects args[0] as the prefix, where null means an empty prefix, args[1] as the name, and any
   * later entries as options.
   */
  public static OptionSpec create(QuestionType kind, Object[] args) throws ValidationException {
    // The two leading slots for prefix and name mean args.length is capped at 257 for CHOICE and
    // 12 otherwise.
    final int maxOpt = (kind == QuestionType.CHOICE) ? 255 : 10;
    // YES_NO takes exactly prefix and name with no options, while other kinds need at least two
    // options, so args.length 3 fails for either.
    if (kind == QuestionType.YES_NO) {
      if (args.length != 2) {
        throw new ValidationException(Messages.get(STRINGS[3]));
      }
    } else if (args.length < 4 || args.length > maxOpt + 2) {
      throw new ValidationException(Messages.get(STRINGS[3]));
    }

    final String prefix = (args[0] == null) ? "" : requireString(args[0]);
    final String name = requireString(args[1]);
    if (name.isBlank()) {
      throw new ValidationException(Messages.get(STRINGS[0]));
    }

    final List<String> options = new ArrayList<>();
    final Set<String> seen = new HashSet<>();
    // Summed as a long so the total cannot overflow; for example a prefix of 3 chars, a name of 10
    // and options of 5 and 7 give 25.
    long totalLength = (long) prefix.length() + name.length();
    for (int i = 2; i < args.length; i++) {
      // Trimming comes before the duplicate check, so " a" and "a" count as the same option and
      // throw.
      final String option = requireString(args[i]).trim();
      if (option.isBlank() || !seen.add(option)) {
        throw new ValidationException(Messages.get(STRINGS[2]));
      }
      options.add(option);
      totalLength += option.length();
    }
    if (totalLength > 24_000) {
      throw new ValidationException(Messages.get(STRINGS[4]));
    }
    return new OptionSpec(kind, prefix, name, options);
  }

  /**
   * Any non-String value, null included, throws, so a null name fails here.
   */
  private static String requireString(Object value) throws ValidationException {
    if (value instanceof String) {
      return (String) value;
    }
    throw new ValidationException(Messages.get(STRINGS[1]));
  }

}
