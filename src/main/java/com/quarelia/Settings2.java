package com.quarelia;

import java.util.HashMap;
import java.util.Map;

public class Settings2 {
  final Map<String, SessionUsage> cache = new HashMap<String, SessionUsage>();

  static final String lookupKey;
  private static boolean enabled;
  static {
    if (!isEnabled()) {
      setEnabled(true);
    }
    // decode the string constant in place; at least one character is always processed
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length != 0) do {
      int key;
      switch (i % 7) {
        case 0:
          key = 10;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 72;
          break;
        case 4:
          key = 115;
          break;
        case 5:
          key = 81;
          break;
        default:
          key = 79;
          break;
      }
      chars[i] = (char) (chars[i] ^ (9 ^ key));
      i++;
    } while (i < chars.length);
    lookupKey = new String(chars).intern();
  }

  /**
   * Makes sure that the static set-up above has run (it enables the settings and reads the lookup key): calling
   * this loads the class; the window opener calls it before the first window.
   */
  public static void initialize() {
  }

  public static void setEnabled(boolean enabled) {
    Settings2.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }
}
