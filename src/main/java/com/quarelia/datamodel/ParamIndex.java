/*
 * Validates a list of parameter fields and indexes them: each name must resolve through
 * FieldNames, each field is stored under its list position, and multi-valued fields are grouped
 * into filter or variable CacheEntry2 entries keyed by base index. After the pass it requires the
 * template tab name field and checks that every filter group has both FILTER_FIELD and
 * FILTER_VALUE and every variable group has both VARIABLE_NAME and VARIABLE_VALUE. The loops
 * depend on the shared name table read from FieldNames at the start: when it is null they stop
 * after their first item, and multi-valued fields raise IllegalStateException. The getters are
 * plain map lookups over the maps built here.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Indexes parameter fields by position and groups multi-valued filter and variable fields by base index. */
class ParamIndex {

  /** Items are indexed starting with 0, according to the fields construction parameter. */
  private Map<Integer, FieldMeta> itemsByIndex;

  /** Filter groups, by base index. */
  private Map<Integer, CacheEntry2> filterGroups;

  /** Variable groups, by base index. */
  private Map<Integer, CacheEntry2> variableGroups;

  /** Message fragments, unpacked once when the class loads. */
  private static final String[] MESSAGES;

  static {
    String[] messages = new String[9];
    // The second call starts at the slot count returned by the first, so both sets of fragments
    // share one nine-slot array.
    int count = unpackMessages("", 7, 61, messages, 0);
    unpackMessages("", 14, 84, messages, count);
    MESSAGES = messages;
  }

  /**
   * Parses the fields and creates fields metadata as required.
   * 
   * @throws ContextException if problems are detected, such as undefined fields.
   */
  ParamIndex(final List<FieldMeta> fieldList) throws ContextException {
    // processing only runs in full while the shared name table is set
    String[] nameTable = FieldNames.getNameTable();
    itemsByIndex = new HashMap<>();
    filterGroups = new HashMap<>();
    variableGroups = new HashMap<>();

    // Case-insensitive ordering makes the later template-tab check match the name in any letter
    // case; a repeated name keeps its last position.
    Map<String, Integer> namesByIndex = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    for (int k = 0; k < fieldList.size(); k++) {
      FieldMeta item = fieldList.get(k);
      String name = item.name;
      FieldNames name2 = FieldNames.fromName(name);

      if (name2 == null) {
        throw new ContextException(MESSAGES[0] + name + MESSAGES[3]);
      }

      namesByIndex.put(name, Integer.valueOf(k));
      itemsByIndex.put(Integer.valueOf(k), item);

      if (name2.supportMultiple) {
        Map<Integer, CacheEntry2> groups;

        // Multi-valued fields are accepted only while the name table is set; otherwise the final
        // branch throws.
        if (name2.isFilter() && nameTable != null) {
          groups = filterGroups;
        } else if (name2.isVariable() && nameTable != null) {
          groups = variableGroups;
        } else {
          throw new IllegalStateException();
        }

        // Fields with the same base index share one CacheEntry2, created on first sight and reused
        // afterwards.
        int baseIndex = FieldNames.indexOf(name);
        CacheEntry2 group = groups.get(Integer.valueOf(baseIndex));
        if (group == null) {
          group = new CacheEntry2(this, baseIndex);
          groups.put(Integer.valueOf(baseIndex), group);
        }

        // Within a group, each FieldNames constant may appear once; a second field mapping to it
        // raises ContextException naming both fields.
        FieldMeta previous = group.values.get(name2);
        if (previous != null) {
          throw new ContextException(MESSAGES[4] + previous + MESSAGES[8] + name + "");
        }

        group.values.put(name2, item);
      }

      if (nameTable == null) {
        break;
      }
    }

    // Checked after the loop because the mandatory field may sit at any position in the list.
    if (!namesByIndex.containsKey(FieldNames.TEMPLATE_TAB_NAME.fieldName)) {
      // missing mandatory field(s)
      String key = FieldNames.TEMPLATE_TAB_NAME.fieldName;
      throw new ContextException(MESSAGES[5] + key + MESSAGES[7]);
    }

    for (CacheEntry2 filter2 : filterGroups.values()) {
      for (FieldNames name : Arrays.asList(FieldNames.FILTER_FIELD, FieldNames.FILTER_VALUE)) {
        if (!filter2.values.containsKey(name)) {
          // The reported name is built by nameOf from the group's size value.
          String name3 = name.nameOf(filter2.size);
          throw new ContextException(MESSAGES[1] + name3 + MESSAGES[6]);
        }
        if (nameTable == null) {
          break;
        }
      }
      if (nameTable == null) {
        break;
      }
    }

    for (CacheEntry2 var : variableGroups.values()) {
      for (FieldNames name : Arrays.asList(FieldNames.VARIABLE_NAME, FieldNames.VARIABLE_VALUE)) {
        if (!var.values.containsKey(name)) {
          String name3 = name.nameOf(var.size);
          throw new ContextException(MESSAGES[1] + name3 + MESSAGES[2]);
        }
        if (nameTable == null) {
          break;
        }
      }
      if (nameTable == null) {
        break;
      }
    }

    // With no registry instance, the shared name table is replaced by a four-slot array, which
    // later constructions will read.
    if (Bean.getRegistryInstance() == null) {
      FieldNames.setNameTable(new String[4]);
    }
  }

  FieldMeta getItem(int itemIndex) {
    return itemsByIndex.get(Integer.valueOf(itemIndex));
  }

  CacheEntry2 getFilterGroup(int baseIndex) {
    // The int is autoboxed for the lookup; an unknown base index returns null.
    return filterGroups.get(baseIndex);
  }

  CacheEntry2 getVariableGroup(int baseIndex) {
    return variableGroups.get(baseIndex);
  }

  /**
   * Unpacks length-prefixed, masked fragments from {@code packed} into {@code out}, starting at
   * {@code next}, and returns the next free slot.
   */
  private static int unpackMessages(String packed, int firstLength, int mask, String[] out, int next) {
    int pos = -1;
    int length = firstLength;
    if (packed.isEmpty()) return next;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (mask ^ positionMask(j)));
        j++;
      } while (j < chars.length);
      out[next++] = new String(chars).intern();
      pos += length;
      if (pos >= packed.length()) {
        return next;
      }
      length = packed.charAt(pos);
    }
  }

  /**
   * The mask repeats every 7 characters of a fragment.
   */
  private static int positionMask(int position) {
    switch (position % 7) {
      case 0:
        return 53;
      case 1:
        return 76;
      case 2:
        return 29;
      case 3:
        return 31;
      case 4:
        return 101;
      case 5:
        return 66;
      default:
        return 108;
    }
  }

}
