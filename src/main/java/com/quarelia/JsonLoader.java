package com.quarelia;

import com.google.gson.JsonObject;
import com.quarelia.util.FormatException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public class JsonLoader {

  public static JsonObject loadJson(Resource resource) throws IOException, FormatException {
    if (resource.matchesAny(new String[]{
        keys[3]
      }))
      return ZipJsonLoader.parseResource(resource);
    if (resource.matchesAny(new String[]{
        keys[2]
      }))
      return ZipJsonLoader.loadFromZip(resource);
    if (resource.matchesAny(new String[]{
        keys[1]
      }))
      return JsonLoader2.readJson(resource);
    if (resource.matchesAny(new String[]{
        keys[0]
      }))
      return JsonLoader2.readZipJson(resource);
    else
      return null;
  }

  static  {
    // Decodes the keys from two packed strings of length-prefixed segments, each with its own key.
    String result[] = new String[4];
    int index = 0;
    String raw = "";
    int end = raw.length();
    char segmentLength = '\u0003';
    int pos = -1;
    int key = 37;
    boolean second = false;
    if (raw.length() != 0) while (true) {
      pos++;
      char chars[] = raw.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch(j % 7) {
        case 0: 
          mask = 114;
          break;

        case 1: 
          mask = 100;
          break;

        case 2: 
          mask = 12;
          break;

        case 3: 
          mask = 44;
          break;

        case 4: 
          mask = 53;
          break;

        case 5: 
          mask = 33;
          break;

        default: 
          mask = 97;
          break;
        }
        chars[j] = (char)(chars[j] ^ key ^ mask);
        j++;
      } while (j < chars.length);
      result[index++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < end) {
        segmentLength = raw.charAt(pos);
        continue;
      }
      if (second)
        break;
      second = true;
      raw = "";
      end = raw.length();
      segmentLength = '\u0003';
      pos = -1;
      key = 51;
    }
    keys = result;
  }

  private static final String keys[];
}
