/*
 * Holds one shared pair of ordered string-to-string tables and rewrites text by substituting
 * literal substrings. replace runs the forward table first and then the reverse table on that
 * result. setReplacements swaps in new tables, and toJson writes both tables out as arrays of
 * key/value pairs under two keys taken from the class's string table. Both table fields are
 * volatile, so a thread calling replace sees the map references most recently assigned by
 * setReplacements.
 */
package com.quarelia.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.StateHolder;
import com.quarelia.bean.BeanState;
import com.quarelia.bean.BeanUtils3;

import java.util.LinkedHashMap;
import java.util.Map;

public class TextReplacer {
  
  /**
   * The single shared instance; the private constructor keeps other classes from creating more.
   */
  public static TextReplacer instance = new TextReplacer();
  
  /**
   * Forward table, applied before the reverse one; a LinkedHashMap iterates in insertion order,
   * which fixes the order in which pairs are substituted.
   */
  private volatile Map<String,String> replacements = new LinkedHashMap<>();
  private volatile Map<String,String> reverseReplacements = new LinkedHashMap<>();
  private static final String[] strings;

  // Decodes the string table, a sequence of length-prefixed chunks.
  static {
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\b';
    int pos = -1;
    if (data.length() != 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 59;
            break;
          case 1:
            mask = 119;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 51;
            break;
          case 4:
            mask = 75;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 118;
            break;
        }
        chars[index] = (char) (chars[index] ^ (23 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
  }
  
  private TextReplacer() {}
  
  /**
   * Replaces both tables with the maps that BeanUtils3.copyMap returns, assigning the forward
   * table before the reverse one.
   */
  public void setReplacements( Map<String,String> replacements, Map<String,String> reverseReplacements ) {
    this.replacements = BeanUtils3.copyMap(replacements);
    this.reverseReplacements = BeanUtils3.copyMap(reverseReplacements);
  }
  
  /**
   * Example with one pair in each table, forward {"x"->"y"} and reverse {"y"->"z"}: "axb" becomes
   * "ayb" in the forward pass, then "azb" in the reverse pass.
   */
  public String replace(String s) {
    s = applyReplacements(s);
    s = applyReverseReplacements(s);
    return s;
  }
  
  private String applyReplacements(String s) {
    BeanState[] states = StateHolder.getStates();
    if( replacements.isEmpty() ) return s;
    for( Map.Entry<String,String> entry : replacements.entrySet() ) {
      s = replaceIfContained(s, entry.getKey(), entry.getValue());
      if( states == null ) break;
    }
    return s;
  }
  
  private static String replaceIfContained( String s, String from,String to ) {
    // When from does not occur, the input string is returned as it is; otherwise String.replace
    // substitutes every non-overlapping occurrence, scanning from left to right.
    if( !StringUtil.contains(s,from) ) return s;
    return s.replace(from, to);
  }
  
  private String applyReverseReplacements(String s) {
    BeanState[] states = StateHolder.getStates();
    if( reverseReplacements.isEmpty() ) return s;
    for( Map.Entry<String,String> entry : reverseReplacements.entrySet() ) {
      // No containment check is made here; String.replace with an absent key still returns text
      // equal to the input.
      s = s.replace(entry.getKey(), entry.getValue());
      if( states == null ) break;
    }
    return s;
  }
  

  /**
   * Output shape is {k0: [[key, value], ...], k1: [[key, value], ...]}, with pairs listed in each
   * map's iteration order.
   */
  public JsonElement toJson() {
    JsonObject json = new JsonObject();
    
    {
      JsonArray a = new JsonArray();
      replacements.entrySet().forEach(entry -> {
        JsonArray pair = new JsonArray();
        pair.add(entry.getKey());
        pair.add(entry.getValue());
        a.add(pair);
      });
      json.add(strings[0], a);
    }
    
    {
      JsonArray a = new JsonArray();
      reverseReplacements.entrySet().forEach(entry -> {
        JsonArray pair = new JsonArray();
        pair.add(entry.getKey());
        pair.add(entry.getValue());
        a.add(pair);
      });
      json.add(strings[1], a);
    }
    
    return json;
  }
  
}
