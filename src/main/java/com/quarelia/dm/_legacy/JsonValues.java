/*
 * Reads optional values from an ordered JSON object, treating a missing key, a JSON null or empty
 * text as absent and returning null. getString does the lookup and text conversion, and getLong
 * and getBoolean parse its result.
 */
package com.quarelia.dm._legacy;

import org.json.ordered.JSONException;
import org.json.ordered.JSONObject;

public class JsonValues {

  private static final String messagePrefix;

  static {
    // XOR-decodes the obfuscated message prefix
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 84;
          break;
        case 2:
          mask = 54;
          break;
        case 3:
          mask = 14;
          break;
        case 4:
          mask = 82;
          break;
        case 5:
          mask = 66;
          break;
        default:
          mask = 53;
          break;
      }
      chars[i] = (char) (chars[i] ^ (25 ^ mask));
      i++;
    } while (i < chars.length);
    messagePrefix = new String(chars).intern();
  }

  // JSON

  public static String getString(JSONObject json, String key) throws JSONException {
    // The isNull check turns a JSON null into a Java null rather than its text form.
    if (json.has(key) && !json.isNull(key)) {
      Object value = json.get(key);
      // Non-string values come back as their toString text, so the number 42 becomes "42".
      String s = value.toString();
      if (s == null || s.length() == 0) {
        s = null;
      }
      return s;
    }
    return null;
  }

  public static Long getLong(JSONObject json, String key) throws JSONException {
    String s = getString(json, key);
    if (s == null) return null;
    try {
      long v = Long.parseLong(s);
      return v;

    } catch (NumberFormatException ex) {
      // A non-numeric value such as "4x" raises an IllegalArgumentException whose message joins
      // messagePrefix, the key and the raw text.
      throw new IllegalArgumentException(messagePrefix + key + "" + s);
    }
  }

  public static Boolean getBoolean(JSONObject json, String key) throws JSONException {
    String s = getString(json, key);
    if (s == null) return null;
    // Only "true" in any letter case gives true, and any other text such as "yes" gives false.
    return Boolean.parseBoolean(s);
  }

}
