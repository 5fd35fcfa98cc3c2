package com.quarelia.util;

/**
 *
 * Result of a diagnostic check, such as a validity check on a model.
 *
 */
public class Diagnostic {

  private final String key;
  private final String value;
  private final String kind;
  private final int line;
  private final String file;
  private final boolean optional;

  /**
   * Obtain column on which the problem is located.
   */
  public int getColumn() {
    return this.column;
  }

  private final String summary;
  private final int column;

  /**
   * Create a new Diagnostic.
   *
   * @param key Identifier of the item that is faulty.
   * @param value Value of faulty item, or null if not applicable.
   * @param kind Kind of faulty item, or null if not applicable.
   * @param line Line number on which the faulty item is located, or a negative number if not applicable.
   * @param file Name of file in which the problem is located.
   * @param optional True means error is something reasonable to ignore in some contexts
   * @param summary Description of the problem.
   * @param column Column on which the problem is located, or 0 if not applicable.
   *
   */
  public Diagnostic(
          String key, String value, String kind,
          int line, String file, boolean optional, String summary, int column) {
    this.key = key;
    this.value = value;
    this.kind = kind;
    this.line = line;
    this.file = file;
    this.optional = optional;
    this.summary = summary;
    this.column = column;
  }

  /**
   * Obtain identifier of faulty item.
   */
  public String getKey() {
    return this.key;
  }

  /**
   * Obtain value of faulty item (or null if not applicable).
   */
  public String getValue() {
    return this.value;
  }

  /**
   * Obtain kind of faulty item (or null if not applicable).
   */
  public String getKind() {
    return this.kind;
  }

  /**
   * Obtain name of file in which problem is located (or null if not
   * applicable).
   */
  public String getFile() {
    return this.file;
  }

  /**
   * Obtain description of problem.
   */
  @Deprecated
  public String getSummary() {
    return this.summary;
  }

  public String formatSummary() {
    return TextCodec.encodeText(getSummary());
  }

  /**
   * Obtain line number on which problem is located (or a negative number if
   * not applicable).
   */
  public int getLine() {
    return this.line;
  }

  //does 'ignore this warning' make sense in the context of this Diagnostic?
  public boolean isOptional() {
    return this.optional;
  }

  @Override
  public String toString() {
    return key + strings[2] + formatSummary()
            + (value == null ? "" : strings[4] + value)
            + (kind == null ? "" : strings[3] + kind) + (file == null ? "" : strings[0] + file) + (line < 0 ? "" : strings[1] + line) + (column == 0 ? "" : strings[5] + column) + (optional ? strings[6] : "")
            + "";
  }

  public static final long SECONDS_PER_DECADE = 60 * 60 * 24 * 365 * 10;
  private static final String[] strings;

  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 7;
    int key = 107;
    int pos = -1;
    boolean lastPart = false;
    // Chunks are length-prefixed; a second packed part follows with its own key
    while (!packed.isEmpty()) {
      pos++;
      decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
      } else if (!lastPart) {
        lastPart = true;
        packed = "";
        packedLength = packed.length();
        chunkLength = 10;
        key = 66;
        pos = -1;
      } else {
        break;
      }
    }
    strings = decoded;
  }

  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 116;
          break;
        case 1:
          mask = 106;
          break;
        case 2:
          mask = 13;
          break;
        case 3:
          mask = 3;
          break;
        case 4:
          mask = 18;
          break;
        case 5:
          mask = 17;
          break;
        default:
          mask = 81;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
