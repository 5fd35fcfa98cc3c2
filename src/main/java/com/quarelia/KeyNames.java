/*
 * Converts between characters, key names and java.awt KeyEvent key codes. A static initializer
 * fills a shared string table once by splitting packed text into chunks and XOR-decoding each
 * chunk, and every method reads its names from that table at fixed indexes. Character conversion
 * uses switches, while code-to-name lookups scan the public fields of KeyEvent by reflection.
 */
package com.quarelia;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import com.quarelia.bean.MovieMaker2;
import com.quarelia.util.TextUtils;

/**
 * Translate key-codes to and from names.
 */
public class KeyNames {
  /**
   * Filled once by the static block and read by index in every method below.
   */
  private static final String[] strings;

  static {
    // There are 19 slots, and count advances once per decoded chunk across both packed strings.
    String[] decoded = new String[19];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 6;
    int index = -1;
    int salt = 16;
    boolean secondPart = false;
    if (packed.length() != 0) while (true) {
      // index starts at -1, so the first chunk begins at 0. Each later chunk begins one past the
      // character that holds its length: a 6-char chunk covers 0..5, its next length sits at 6,
      // and that chunk starts at 7.
      index++;
      String chunk = packed.substring(index, index + chunkLength);
      decoded[count++] = decode(chunk, salt);
      index += chunkLength;
      if (index < packedLength) {
        // the next chunk's length is stored in front of it
        chunkLength = packed.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Once the first packed string is used up, a second one is read with salt 60, and secondPart
      // ends the loop after it.
      packed = "";
      packedLength = packed.length();
      chunkLength = 6;
      index = -1;
      salt = 60;
      secondPart = true;
    }
    strings = decoded;
  }

  /**
   * Each char is XORed with salt ^ mask, where the mask depends on pos % 7, so position 7 reuses
   * the mask of position 0. The do-while touches chars[0] before testing the length, so the chunk
   * must not be empty.
   */
  private static String decode(String chunk, int salt) {
    char[] chars = chunk.toCharArray();
    int pos = 0;
    do {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 126;
          break;
        case 1:
          mask = 108;
          break;
        case 2:
          mask = 106;
          break;
        case 3:
          mask = 21;
          break;
        case 4:
          mask = 32;
          break;
        case 5:
          mask = 56;
          break;
        default:
          mask = 44;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
      pos++;
    } while (pos < chars.length);
    return new String(chars).intern();
  }

  /**
   * The VK_ constants serve as case labels because their int values (27, 32, 127, 24) equal those
   * control characters. Any other character becomes a one-character string.
   */
  public static String toKeyName(char c) {
    switch (c) {
      case '\n':
        return strings[2];
      case '\t':
        return strings[16];
      case '\b':
        return strings[3];
      case KeyEvent.CHAR_UNDEFINED:
        return null;
      case KeyEvent.VK_ESCAPE: // 27
        return strings[8];
      case KeyEvent.VK_SPACE: // 32
        return strings[6];
      case KeyEvent.VK_DELETE: // 127
        return strings[14];
      case KeyEvent.VK_CANCEL: // 24
        return strings[1];
    }
    return "" + c;

  }

  /**
   * Names are compared case-insensitively before the single-character fallback. A longer unknown
   * key is reported to events with false, and null is returned.
   */
  public static Character parseKeyChar(String key, ChangeListener2 events) {
    if (key == null) {
      return null;
    }

    if (key.equalsIgnoreCase(strings[4])) {
      return ' ';
    }
    if (key.equalsIgnoreCase(strings[7])) {
      return '\b';
    }
    if (key.equalsIgnoreCase(strings[18])) {
      return '\t';
    }
    if (key.equalsIgnoreCase(strings[15])) {
      return '\n';
    }
    if (key.equalsIgnoreCase(strings[17])) {
      return (char) 24; // cancel
    }
    if (key.equalsIgnoreCase(strings[0])) {
      return 0x001b;
    }
    if (key.equalsIgnoreCase(strings[13])) {
      return KeyEvent.VK_DELETE;
    }

    if (key.length() == 1) {
      return key.charAt(0);
    }

    events.onChanged(strings[12] + key, false);

    return null;
  }

  /**
   * A field is matched by value. Its name minus the first three characters, with underscores as
   * spaces, goes to toDisplayName. Any reflection or cast failure is rethrown with the code in the
   * message.
   */
  public static String keyCodeToName(int keyCode) {
    int[] flags = FlagCodec.getCodeTable();
    try {
      Field[] fields = KeyEvent.class.getFields();
      for (Field field : fields) {
        if (field.getName().startsWith(strings[11])) {
          Integer fieldVal = (Integer) field.get(null);
          if (fieldVal == keyCode) {
            return "" + com.quarelia.util.NameUtils.toDisplayName(field.getName().substring(3).replace('_', ' ')) + "";
          }
        }
        if (flags == null) {
          break;
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(strings[9] + keyCode, e);
    }

    // With no registry instance, a new two-element table is stored in FlagCodec before null is
    // returned.
    if (MovieMaker2.getRegistryInstance() == null) {
      FlagCodec.setCodeTable(new int[2]);
    }
    return null;
  }

  public static int keyNameToCode(String string) {
    int[] flags = FlagCodec.getCodeTable();
    String key;
    if (string == null) {
      return -1;
    }
    if (!string.startsWith("") || !string.endsWith("")) {
      return -1;
    }
    // The first and last characters are dropped, so a 7-char input leaves characters 1..5 to
    // compare.
    key = string.substring(1, string.length() - 1);

    try {
      Field[] fields = KeyEvent.class.getFields();
      for (Field field : fields) {
        if (field.getName().startsWith(strings[10])) {
          Integer fieldVal = (Integer) field.get(null);
          if (field.getName().substring(3).replace('_', ' ').equalsIgnoreCase(key)) {
            return fieldVal;
          }
        }
        if (flags == null) {
          break;
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(strings[5] + key, e);
    }

    return -1;
  }

  public static int charToKeyCode(char c) {
    // Lowercase letters map to uppercase, so 'a' gives 65. Listed punctuation gets fixed codes,
    // '$' gives '4' (52), and anything else keeps its char value.
    if (Character.isLetterOrDigit(c)) {
      if (Character.isLowerCase(c)) {
        return Character.toUpperCase(c);
      } else {
        return c;
      }
    } else {
      switch (c) {
        case '"':
          return 152;
        case '%':
          return 53;
        case ')':
          return 522;
        case '!':
          return 517;
        case '(':
          return 519;
        case '\'':
          return 222;
        case '$':
          return '4';
        default:
          return (int) c;
      }
    }
  }
  
}
