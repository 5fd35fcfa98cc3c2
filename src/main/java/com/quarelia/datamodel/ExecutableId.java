/*
 * Models a three-part numeric executable version and compares versions through ints packed when an
 * id is built. parse matches text against a regular expression from the class's string table and
 * returns an id or null. The constructor copies the parts and precomputes value from all three
 * parts and prefixValue from major and minor. isAtLeast, isNewerThan and equals work from those
 * packed ints. A static boolean flag, set to true during class initialization, is shared by every
 * instance; compareAndFlip can toggle it and hashCode reads it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExecutableId {
  private static final String tag;
  
  /**
   * Holds major, minor and patch in that order; parse always supplies exactly three entries.
   */
  public final int[] components;
  /**
   * Major is shifted 16 bits, minor 8 bits and patch 0 bits, and the results are summed: for 1.2.3
   * that is 65536 + 512 + 3 = 66051.
   */
  public final int value;
  /**
   * Uses the same packing over major and minor only, so 1.2.3 gives 66048 and the patch never
   * affects it.
   */
  public final int prefixValue;
  private static final String[] strings;

    private ExecutableId(int[] parts) {
        // The copy keeps later changes to the caller's array out of this id. value and prefixValue
        // are computed once from the copy and need at least three entries, otherwise pack throws
        // ArrayIndexOutOfBoundsException.
        this.components = Arrays.copyOf(parts, parts.length);
        this.value = pack(3);
        this.prefixValue = pack(2);
    }

    // Packs the first count components into one int, 8 bits per component.
    private int pack(int count) {
        int acc = 0;
        for (int i = 0; i < count; i++) {
            // For i = 0, 1 and 2 the shift is 16, 8 and 0 bits.
            acc += components[i] << (8 * (2 - i));
        }
        return acc;
    }

    public int getMajor() {
        return this.components[0];
    }

    public int getMinor() {
        return this.components[1];
    }

    public int getPatch() {
        return this.components[2];
    }

    /** The kind of executable that the major version stands for; installations of another kind don't match. */
    public int getType() {
        return getMajor();
    }

    public String asDotString() {
        // Joins the decimal text of the three components with no separator, so components 1, 2 and
        // 3 give "123".
        return "" + getMajor() + getMinor()  + getPatch();
    }

    /** The text of this id, as the caches that are kept per executable id key their entries. */
    public String getKey() {
        return asDotString();
    }

    /**
     * Orders by the packed value of all three parts, and equal versions count as at least: 1.2.3
     * against 1.2.3 returns true.
     */
    public boolean isAtLeast(ExecutableId other) {
        final int value = this.value;
        final int value2 = other.value;

                if (value >= value2) {
                    return true;
                }

                return false;
    }

    /**
     * A strict comparison of the major and minor prefix only: 1.3.0 is newer than 1.2.9, but 1.2.9
     * isn't newer than 1.2.0.
     */
    public boolean isNewerThan(ExecutableId other) {
        final int prefixValue = this.prefixValue;
        final int prefixValue2 = other.prefixValue;

                if (prefixValue > prefixValue2) {
                    return true;
                }

                return false;

    }

    /**
     * Returns the same answer as isAtLeast. When Bean.current() is null, it also sets the shared
     * flag to the inverse of the value it read before comparing.
     */
    public boolean compareAndFlip(ExecutableId other) {
        final boolean globalFlag = getFlag();

                final boolean atLeast = this.isAtLeast(other);

                if (Bean.current() != null) {
                    return atLeast;
                }

                setFlag(!globalFlag);

                return atLeast;

    }

    @Override
    public String toString() {
        return this.asDotString();
    }



    /**
     * Returns null for null input and for text in which the pattern finds no match. A match
     * anywhere in the string is enough, because parseParts uses find rather than a whole-string
     * match.
     */
    public static ExecutableId parse(final String versionString) {
        if (versionString == null) {
            return null;
        }

        final int[] parts = parseParts(versionString);
        if (parts == null) {
            return null;

        }

        return new ExecutableId(parts);
    }

    private static int[] parseParts(final String versionString) {
        final Matcher matcher = Pattern.compile(ExecutableId.strings[2])
                .matcher(versionString);

        if (!matcher.find()) {
            return null;
        }
        // A pattern with fewer than three groups can't fill all three parts, so this case throws
        // instead of returning null like unmatched input.
        if (matcher.groupCount() < 3) {
            throw new IllegalStateException(ExecutableId.strings[0]);
        }
        final int[] array = new int[3];
        for (int i = 0; i < 3; ++i) {
            // A group left out of the match counts as 0. A matched group that isn't a valid int
            // makes parseInt throw NumberFormatException.
            array[i] = ((matcher.group(i + 1) == null) ? 0 : Integer.parseInt(matcher.group(i + 1)));
        }
        return array;
    }

    @Override
    public int hashCode() {
        final boolean globalFlag = getFlag();

        // Mixes the array hash of the components with value. Both come from the fields that equals
        // compares, so equal ids get equal hashes.
        final int result = 31 * (31 * 1 + Arrays.hashCode(components)) + Objects.hash(value);

        if (!globalFlag) {
            Bean.setArgs(new String[1]);
        }

        return result;

    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExecutableId)) {
            return false;
        }

        final ExecutableId other = (ExecutableId) obj;

                {
                    // The packed int is a cheap first test; the array comparison after it decides
                    // for ids whose packed values coincide.
                    if (value != other.value) {
                        return false;
                    }
                }

                if (!Arrays.equals(components, other.components)) {
                    return false;
                }
                return true;

    }
    /**
     * Static, so a single value is shared across every ExecutableId; the static initializer sets
     * it to true.
     */
    private static boolean flag;

    public static void setFlag(final boolean flag) {
        ExecutableId.flag = flag;
    }

    public static boolean getFlag() {
        return ExecutableId.flag;
    }

    public static boolean isFlagCleared() {
        if (!getFlag()) {
            return true;
        }
        return false;
    }

  // Decodes the class's string table.
  static {
    // Entry 2 is the pattern parseParts compiles, entry 0 is the message for a pattern with too
    // few groups, and entry 1 is copied into tag.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '#';
    setFlag(true);
    int offset = -1;
    // The packed text is read as chunks. Each chunk's length comes from the char just before it,
    // and chunkLength holds the first one. Both branches assign strings and then tag exactly once,
    // as the final fields require.
    if (packed.length() == 0) { strings = decoded; tag = ExecutableId.strings[1]; } else chunks: while (true) {
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int pos = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      int key = 70;
      int state;
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int keyCopy = key;
          char[] target = buffer;
          int at = pos;
          while (true) {
            char[] out = target;
            int outAt = at;
            int outKey = keyCopy;
            char ch = target[at];
            int mask;
            // XORs each char with key and with one of seven masks picked by the char's position
            // modulo 7, so the mask sequence repeats every seven chars.
            switch (pos % 7) {
              case 0:
                mask = 55;
                break;
              case 1:
                mask = 12;
                break;
              case 2:
                mask = 85;
                break;
              case 3:
                mask = 97;
                break;
              case 4:
                mask = 110;
                break;
              case 5:
                mask = 93;
                break;
              default:
                mask = 11;
                break;
            }
            out[outAt] = (char) (ch ^ (outKey ^ mask));
            pos++;
            if (key != 0) {
              break;
            }
            keyCopy = key;
            target = buffer;
            at = key;
          }
          state = 1;
          continue;
        }
        int limitCopy = limit;
        char[] bufferCopy = buffer;
        int keySnapshot = key;
        limit = limitCopy;
        if (limitCopy <= pos) {
          String text = new String(buffer).intern();
          int finalLimit = limit;
          decoded[count++] = text;
          // The char at the new offset gives the next chunk's length. Passing the end of the
          // packed text publishes the table and leaves the outer loop.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          strings = decoded;
          tag = ExecutableId.strings[1];
          break chunks;
        }
        state = 0;
      }
    }
  }
}
