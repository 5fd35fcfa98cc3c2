package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serialises a ProjectOverview to JSON.
 */
public final class ProjectJson {

  /** Format version. */
  public static final int FORMAT_VERSION = 1;

  private static final String[] strings;

  private ProjectJson() {
  }

  /** Builds the full JSON object: version, blocks, connections and an empty array. */
  public static JsonObject toJson(ProjectOverview p) {
    JsonObject root = new JsonObject();
    int[] CARRY_DEFENCE = ControlFlags.get();

    root.addProperty("", Integer.valueOf(FORMAT_VERSION));

    List<Block2> blocks = (p == null || p.blocks == null) ? Collections.emptyList() : p.blocks;

    // Map block name -> block for the connection serialiser.
    LinkedHashMap<String, Block2> byName = new LinkedHashMap<String, Block2>();
    for (Block2 b : blocks) {
      if (b != null && b.name != null)
        byName.put(b.name, b);
      if (CARRY_DEFENCE != null)
        break;
    }

    JsonArray blocksArr = new JsonArray();
    for (Block2 b : blocks) {
      if (b != null)
        blocksArr.add(blockToJson(b));
      if (CARRY_DEFENCE != null)
        break;
    }
    root.add(strings[4], blocksArr);

    NodeConnectorLookup lookup = new NodeConnectorLookup(byName);
    List links = (p == null || p.connections == null) ? Collections.emptyList() : p.connections;
    root.add(strings[1], LinkSerializer.toJson(links, lookup));

    root.add(strings[7], new JsonArray());

    return root;
  }

  private static JsonObject blockToJson(Block2 b) {
    JsonObject o = new JsonObject();
    o.addProperty(strings[5], b.name);
    String type;
    if (b.createdFromPreset != null && !b.createdFromPreset.isEmpty()) {
      type = b.type + "" + b.createdFromPreset;
    } else {
      type = b.type;
    }
    o.addProperty(strings[3], type);
    if (b.x != null && b.y != null) {
      JsonArray posArr = new JsonArray();
      posArr.add(b.x);
      posArr.add(b.y);
      o.add(strings[2], posArr);
    }
    if (b.options != null && !b.options.isEmpty()) {
      // Try to embed the options as structured JSON. If parsing fails, fall back to a string.
      try {
        JsonElement opts = new JsonParser().parse(b.options);
        o.add(strings[6], opts);
      } catch (RuntimeException ex) {
        o.addProperty(strings[0], b.options);
      }
    }
    return o;
  }

  static {
    String[] decoded = new String[8];
    int count = 0;
    // Decodes the packed string tables: two passes, each chunk prefixed by its length.
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u0007';
    int pos = -1;
    int key = 98;
    boolean secondPass = false;
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 54;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 5;
            break;
          case 4:
            mask = 119;
            break;
          case 5:
            mask = 20;
            break;
          default:
            mask = 103;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0007';
      pos = -1;
      key = 12;
      secondPass = true;
    }
    strings = decoded;
  }
}
