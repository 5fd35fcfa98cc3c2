/*
 * Parse options for a JSON tree. reload checks the inherited mapping and throws
 * InvalidOptionsException when the mapping is missing or has no items. Its two messages come from
 * a table that the static initializer fills once through decodeStrings. The class adds no fields
 * of its own, so the copy constructor, copyValues and duplicate pass straight to the superclass
 * copy.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.InvalidOptionsException;
import com.quarelia.util.OptionsException;

@TypeInfo("jsontreeparseoptions")
public class JsonTreeParseOptions extends TreeParseOptions<JsonTreeMapping, Item> {

  private static final String[] STRINGS;

  static {
    String[] strings = new String[2];
    decodeStrings("", 26, 57, strings, 0);
    STRINGS = strings;
  }

  public JsonTreeParseOptions() {
    super();
  }

  // Splits the data into chunks, each preceded by a length char except the first, and unmasks every chunk.
  private static int decodeStrings(String data, int firstLength, int seed, String[] out, int count) {
    if (data.length() == 0) {
      return count;
    }
    int position = 0;
    int length = firstLength;
    if (data.length() != 0) while (true) {
      char[] chars = data.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        // Each char is XORed with the seed combined with a mask that repeats every seven
        // positions, so index 7 takes the same mask as index 0.
        chars[index] = (char) (chars[index] ^ (seed ^ maskAt(index)));
        index++;
      } while (index < chars.length);
      out[count++] = new String(chars).intern();
      position += length;
      if (position >= data.length()) {
        return count;
      }
      // After each chunk, the next char is a length, not data. With firstLength 26, chars 0 to 25
      // form the first string, char 26 holds the next length L, and chars 27 to 26+L form the
      // second string.
      length = data.charAt(position);
      position++;
    }
    return count;
  }

  private static int maskAt(int index) {
    switch (index % 7) {
      case 0:
        return 117;
      case 1:
        return 89;
      case 2:
        return 127;
      case 3:
        return 104;
      case 4:
        return 112;
      case 5:
        return 117;
      default:
        return 33;
    }
  }

  @Override
  public void reload() throws OptionsException {
    // Null is checked first, so hasItems is never called on a missing mapping.
    if (mapping == null) {
      throw new InvalidOptionsException(STRINGS[0]);
    }

    if (!mapping.hasItems()) {
      throw new InvalidOptionsException(STRINGS[1]);
    }

  }

  public JsonTreeParseOptions(JsonTreeParseOptions copyFrom, CopyMarker marker) {
    // The marker is passed on as null to the superclass copy constructor.
    super(copyFrom, null);
  }

  @BeanGenerated
  protected void copyValues(JsonTreeParseOptions copyFrom) {
    super.copyValues(copyFrom);
  }

  @Override
  @BeanGenerated
  public Bean duplicate() {
    return new JsonTreeParseOptions(this, null);
  }
}
