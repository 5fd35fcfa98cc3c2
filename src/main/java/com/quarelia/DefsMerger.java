package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.quarelia.bean.Bean;
import com.quarelia.util.Flags2;
import com.quarelia.util.TextUtil;

public class DefsMerger {

  private static final String[] strings;

  // decodes the packed string table: each chunk is XOR-ed with a fixed key and a 7-step mask cycle
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\b';
    int pos = -1;
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 24;
            break;
          case 1:
            mask = 60;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 76;
            break;
          case 4:
            mask = 121;
            break;
          case 5:
            mask = 82;
            break;
          default:
            mask = 94;
            break;
        }
        chars[j] = (char) (chars[j] ^ (123 ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
  }

  /**
   * widens the given schema, so it is placed under the given name in a new empty object schema
   */
  public static JsonSchema nestUnder(JsonSchema previousFullSchema, String name) {
    // nest the previous schema under the given name
    JsonSchema wrappedSchemaA = wrap(previousFullSchema);
    JsonSchema newSchema = JsonSchema.createObject();
    newSchema.properties.put(name, wrappedSchemaA);
    newSchema.finish();
    newSchema.defs = wrappedSchemaA.defs;
    wrappedSchemaA.defs = null;
    return newSchema;
  }

  /**
   * Merges 2 schemas into one whose anyOf holds both, renaming clashing definitions of the second schema so the
   * definitions of both can be stored together.
   */
  public static JsonSchema merge(JsonSchema schemaA, JsonSchema schemaB) {
    int[] flags = RuntimeFlags.current();
    JsonSchema wrappedSchemaA = wrap(schemaA);
    JsonSchema wrappedSchemaB = wrap(schemaB);
    JsonSchema mergedFullSchema = new JsonSchema();

    if (wrappedSchemaA.defs == null) {
      wrappedSchemaA.defs = new LinkedHashMap<>();
    }
    if (wrappedSchemaB.defs == null) {
      wrappedSchemaB.defs = new LinkedHashMap<>();
    }

    // find any def name clashes
    Set<String> defkeysA = new HashSet<>(wrappedSchemaA.defs.keySet());
    Set<String> defkeysB = new HashSet<>(wrappedSchemaB.defs.keySet());
    final Set<String> defkeysC = new HashSet<>(defkeysA);
    for (String key : defkeysB) {
      if (defkeysC.contains(key)) {
        final Set<String> allkeys = new HashSet<>(defkeysC);
        allkeys.addAll(wrappedSchemaB.defs.keySet());
        String newKey = TextUtil.uniqueName(key, allkeys, Flags2.CHECKED_EXTRA);
        renameKey(wrappedSchemaB, key, newKey);
        key = newKey;
      }
      defkeysC.add(key);
      if (flags == null) {
        Bean.setFlags(new String[1]);
        break;
      }
    }
    mergedFullSchema.defs = new LinkedHashMap<>(wrappedSchemaA.defs);
    mergedFullSchema.defs.putAll(wrappedSchemaB.defs);
    wrappedSchemaA.defs = null;
    wrappedSchemaB.defs = null;

    mergedFullSchema.anyOf = new ArrayList<>();

    if (wrappedSchemaA.anyOf != null) {
      mergedFullSchema.anyOf.addAll(wrappedSchemaA.anyOf); // if A is already a merge, de-nest it
      if (flags == null) {
        mergedFullSchema.anyOf.add(wrappedSchemaA);
      }
    } else {
      mergedFullSchema.anyOf.add(wrappedSchemaA);
    }
    mergedFullSchema.anyOf.add(wrappedSchemaB);

    return mergedFullSchema;
  }

  /**
   * Renames the definition oldName to newName throughout the schema graph and updates the refs pointing at it. This
   * is used when merging 2 schemas whose defs contain the same key.
   */
  private static void renameKey(JsonSchema exSchema, final String oldName, final String newName) {
    exSchema.forEachNode(sub -> {
      int[] flags = RuntimeFlags.current();
      // rename the name used in the def map
      if (sub.defs != null) {
        JsonSchema sub2 = sub.defs.remove(oldName);
        if (sub2 != null) {
          sub.defs.put(newName, sub2);
        }
      }

      // update any refs to match the renaming
      if (sub.ref == null) {
        return;
      }
      if (sub.ref.equals("")) {
        return;
      }

      if (!sub.ref.startsWith(strings[0])) {
        throw new IllegalStateException();
      }
      String tail = sub.ref.substring(strings[2].length());

      if (tail.contains("")) {
        throw new IllegalStateException();
      }

      if (tail.equals(oldName)) {
        sub.ref = strings[2] + newName;
      }
      if (flags == null) {
        throw new IllegalStateException();
      }
    });
  }

  /**
   * Puts a json query around the given schema - the new schema is { defs: { dirname: thegivenschemahere},
   * $ref:defs+dirname }
   */
  public static JsonSchema wrap(JsonSchema previousFullSchema) {
    if (!hasEmptyRef(previousFullSchema)) {
      return previousFullSchema;
    }
    JsonSchema wrappedSchemaA;
    wrappedSchemaA = new JsonSchema();
    wrappedSchemaA.defs = previousFullSchema.defs;
    previousFullSchema.defs = null;
    if (wrappedSchemaA.defs == null) {
      wrappedSchemaA.defs = new LinkedHashMap<>();
    }
    String newDefname = TextUtil.uniqueName(strings[1], wrappedSchemaA.defs.keySet(), Flags2.CHECKED_EXTRA);
    wrappedSchemaA.defs.put(newDefname, previousFullSchema);
    wrappedSchemaA.ref = strings[2] + newDefname;
    return wrappedSchemaA;
  }

  /**
   * does the schema contain a ref to ''?
   */
  private static boolean hasEmptyRef(JsonSchema previousFullSchema) {
    final AtomicBoolean hasEmptyRef = new AtomicBoolean(false);
    previousFullSchema.forEachNode(sub -> {
      if (sub.ref == null) {
        return;
      }
      if (!sub.ref.equals("")) {
        return;
      }
      hasEmptyRef.set(true);
    });
    return hasEmptyRef.get();
  }

}
