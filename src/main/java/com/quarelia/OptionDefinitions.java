/*
 * Describes the options a custom view offers: a map of option items keyed by property name, a
 * toolbar structure, and optional groups, selection strategies and sections. setStrictMode fills
 * in missing pieces and rejects inconsistent definitions. The pieces it fills are an empty item
 * map, a default structure, default display names, and empty group row and cell lists. It rejects
 * definitions with a ValidatingRestException when keys, names or cross-references disagree. The
 * exception text comes from MESSAGES, which the static initializer fills once when the class
 * loads. Equality, hashing and copying cover all five fields in the same order.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.Locales;
import com.quarelia.util.NameUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

@ApiNameAnnotation("Definitions for the menu options and actions/buttons relevant to views of this type.")
@TypeInfo(value = "OptionDefinitions", group = "CustomViewApi")
public class OptionDefinitions extends com.quarelia.bean.restapi.ReflectiveBean {
  /**
   * Nine message strings, indexed by setStrictMode when it builds exceptions; only the static
   * initializer assigns the array.
   */
  private static final String[] MESSAGES;
  
  @ApiNameAnnotation("Defines a mapping of all the items the user can configure in this view. Each item describes groupings, measures and other UI options/actions.The key in the mapping is the property name which is also used to store the user defined setting in the context. Only options listed here will be available in this view. On switching view, settings with the same key will be transferred where possible.\n\nNote that 'paneX' and 'paneY' are special properties that apply to auto paning and are always skipped by auto query.")
  public HashMap<String, OptionItem> items;
  
  @ApiNameAnnotation("Defines the order of items within the UI area for each placement choice.")
  public ToolbarStructure structure;
  
  @ApiNameAnnotation("Defines a group which allows you to organise your options so that they can be grouped together. The order in which you specify groups controls the order in which groups are displaced.")
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public ArrayList<OptionGroup> optionGroups;
  
  @ApiNameAnnotation("Defines selection strategies and which options uses them.")
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public HashMap<String, PickOptionValueStrategySettings> selectionStrategies;
  
  @FieldMarkerF
  @BeanOptions(exposure = Visibility.EXCLUDE)
  public ArrayList<OptionSection> sections;
  
  /**
   * Throws NullPointerException if items has been set to null after construction; setStrictMode
   * puts an empty map back.
   */
  public boolean hasItems() {
    return !this.items.isEmpty();
  }
  
  /**
   * Only items and structure get defaults; optionGroups, selectionStrategies and sections stay
   * null, and setStrictMode and the equality code treat null as absent.
   */
  public OptionDefinitions() {
    super();
    this.items = new HashMap<String, OptionItem>();
    this.structure = new ToolbarStructure();
  }
  
  @Override
  public void setStrictMode(boolean strict) throws ValidatingRestException {
    boolean tracing = Tile.isTracing();
    try {
      // A null map is replaced by an empty one, so the later keySet, containsKey and get calls
      // cannot fail on it.
      if (this.items == null)
        this.items = new HashMap<String, OptionItem>(); 
      for (Map.Entry<String, OptionItem> entry : this.items.entrySet()) {
        String key = entry.getKey();
        OptionItem item = entry.getValue();
        // A null key or null item is rejected before the item's own strict-mode check runs.
        if (key == null)
          throw new ValidatingRestException(MESSAGES[7]); 
        if (item == null)
          throw new ValidatingRestException(MESSAGES[6]); 
        item.setStrictMode(strict);
        // A missing display name is derived from the key in the current locale; a name that is
        // already set is kept.
        if (item.displayName == null)
          item.displayName = NameUtils.defaultDisplayName(key, Locales.current()); 
        if (!tracing)
          break; 
      } 
      // The structure is checked after the items so that validateAll sees the final key set.
      if (this.structure == null)
        this.structure = new ToolbarStructure(); 
      this.structure.setStrictMode(strict);
      this.structure.validateAll(this.items.keySet(), strict);
      if (this.selectionStrategies != null)
        for (Map.Entry<String, PickOptionValueStrategySettings> entry : this.selectionStrategies.entrySet()) {
          // Every strategy key must also be an item key. The message is MESSAGES[2] followed by
          // the key and MESSAGES[0].
          if (!this.items.containsKey(entry.getKey())) {
            String key = entry.getKey();
            throw new ValidatingRestException(String.valueOf(MESSAGES[2]) + key + MESSAGES[0]);
          } 
          if (!tracing)
            break; 
        }  
      if (this.optionGroups != null) {
        // The set ignores case, so group names such as "Main" and "main" are treated as
        // duplicates.
        TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        groupLoop: for (OptionGroup grp : this.optionGroups) {
          if (grp == null && tracing)
            continue; 
          String name = grp.displayName;
          // Names that are null, empty or made only of whitespace are rejected with MESSAGES[4].
          if (name == null || name.trim().length() == 0)
            throw new ValidatingRestException(MESSAGES[4]); 
          if (!names.add(grp.displayName))
            throw new ValidatingRestException(String.valueOf(MESSAGES[5]) + name); 
          // A null rows list is replaced by an empty one and null rows are skipped. A null cells
          // list is likewise replaced before its cells are read.
          if (grp.rows == null)
            grp.rows = new ArrayList<OptionGroupRow>(); 
          for (OptionGroupRow row : grp.rows) {
            if (row == null)
              continue; 
            if (row.cells == null)
              row.cells = new ArrayList<OptionGroupCell>(); 
            for (OptionGroupCell cell : row.cells) {
              // Each cell's option must map to an item in items; otherwise the message is
              // MESSAGES[3] plus the option name.
              if (this.items.get(cell.option) == null) {
                String s = cell.option;
                throw new ValidatingRestException(String.valueOf(MESSAGES[3]) + s);
              } 
              if (!tracing)
                break groupLoop; 
            } 
            if (!tracing)
              break groupLoop; 
          } 
          if (!tracing)
            break; 
        } 
      } 
      // When sections is set, each section's subsections list and each subsection's options list
      // are iterated without null checks, so they must be non-null.
      if (this.sections != null)
        for (OptionSection section : this.sections) {
          for (OptionSubsection subsec : section.subsections) {
            for (Object opt : subsec.options) {
              // Only AliasOptions entries are checked: every name in aliasFor must be an item key,
              // or MESSAGES[1] is thrown with the alias display name and the missing name.
              if (opt instanceof AliasOptions) {
                AliasOptions alias = (AliasOptions)opt;
                // Holds the type of the first aliased item; later aliased items are compared with
                // it by identity (!=). A mismatch throws MESSAGES[8] with the alias name and both
                // types.
                OptionType typeOfFirstAliasedOption = null;
                for (String aliasedOptionName : alias.aliasFor) {
                  if (!this.items.containsKey(aliasedOptionName)) {
                    String displayName = alias.displayName;
                    throw new ValidatingRestException(String.valueOf(MESSAGES[1]) + displayName + "" + aliasedOptionName);
                  } 
                  OptionItem aliasedOptionItem = this.items.get(aliasedOptionName);
                  if (typeOfFirstAliasedOption == null) {
                    typeOfFirstAliasedOption = aliasedOptionItem.type;
                    if (tracing)
                      continue; 
                    break;
                  } 
                  if (aliasedOptionItem.type != typeOfFirstAliasedOption) {
                    String displayName = alias.displayName;
                    OptionType firstType = typeOfFirstAliasedOption;
                    OptionType otherType = aliasedOptionItem.type;
                    throw new ValidatingRestException(String.valueOf(MESSAGES[8]) + displayName + "" + firstType + "" + otherType);
                  } 
                  if (!tracing) {
                    break;
                  }
                } 
              } 
              if (!tracing)
                break; 
            } 
            if (!tracing)
              break; 
          } 
          if (!tracing)
            break; 
        }  
    } catch (ValidatingRestException ex) {
      throw ex;
    } 
  }
  
  // Decodes the validation message strings.
  static {
    // One slot for each MESSAGES index, 0 to 8; count advances each time a chunk is stored.
    String[] decoded = new String[9];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '\u0018';
    int pos = -1;
    // With a zero-length source the loop never runs and the array is assigned as allocated.
    if (sourceLength == 0) MESSAGES = decoded; else outer: while (true) {
      int key = 103;
      pos++;
      // Each chunk is taken from after its length character. After a chunk is stored, pos moves
      // past it to read the next chunk's length.
      String chunk = source.substring(pos, pos + chunkLength);
      int state = -1;
      while (true) {
        int mode = state;
        int modeCopy = state;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = key;
        int checkEnd;
        // A chunk of at most one character is not transformed; checkEnd stays 0 and the character
        // is passed through unchanged.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy2 = keyCopy;
            limit = limitCopy;
            // Once every character of the chunk is processed, the buffer is interned and stored in
            // the next slot of decoded.
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitCopy2 = limit;
              // In mode 0, running out of source ends the whole loop with MESSAGES assigned. In
              // the default mode it switches to a second source, with key 64 and mode 0.
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    break;
                  }
                  MESSAGES = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(pos);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '"';
                  pos = -1;
                  break;
              }
              key = 64;
              pos++;
              chunk = source.substring(pos, pos + chunkLength);
              state = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixKey = keyCopy;
          char[] target = buffer;
          int at = index;
          while (true) {
            char[] targetCopy = target;
            int atCopy = at;
            int mixKeyCopy = mixKey;
            char ch = target[at];
            int salt;
            // The salt repeats every 7 characters, so the mask applied to a character depends on
            // both the key and the character's position modulo 7.
            switch (index % 7) {
              case 0:
                salt = 52;
                break;
              case 1:
                salt = 44;
                break;
              case 2:
                salt = 54;
                break;
              case 3:
                salt = 5;
                break;
              case 4:
                salt = 72;
                break;
              case 5:
                salt = 102;
                break;
              default:
                salt = 113;
                break;
            }
            // Each character is replaced in place by itself XORed with key XOR salt.
            targetCopy[atCopy] = (char) (ch ^ (mixKeyCopy ^ salt));
            index++;
            if (keyCopy != 0) {
              checkEnd = 1;
              break;
            }
            mixKey = keyCopy;
            target = buffer;
            at = keyCopy;
          }
        }
      }
    }
  }
  
  @Override
  @GeneratedCode
  public boolean isEqualToFiltered(Bean obj, FieldFilter filterForNested) {
    // Same pattern as the other beans: the cast throws ClassCastException for other types, the
    // same reference or both null counts as equal, and the collection classes must match exactly.
    OptionDefinitions other = (OptionDefinitions) obj;
    if (this.items != other.items && (this.items == null || other.items == null || this.items.getClass() != other.items.getClass()
        || !BeanEquality.contentsEqual(this.items, other.items, filterForNested))) {
      return false;
    }
    // The filter reaches the nested comparisons only; the structure is compared through
    // BeanEquality.beansEqual.
    if (this.structure != other.structure && (this.structure == null || other.structure == null
        || !BeanEquality.beansEqual(this.structure, other.structure, filterForNested))) {
      return false;
    }
    if (this.optionGroups != other.optionGroups && (this.optionGroups == null || other.optionGroups == null
        || this.optionGroups.getClass() != other.optionGroups.getClass()
        || !BeanEquality.contentsEqual(this.optionGroups, other.optionGroups, filterForNested))) {
      return false;
    }
    if (this.selectionStrategies != other.selectionStrategies && (this.selectionStrategies == null
        || other.selectionStrategies == null
        || this.selectionStrategies.getClass() != other.selectionStrategies.getClass()
        || !BeanEquality.contentsEqual(this.selectionStrategies, other.selectionStrategies, filterForNested))) {
      return false;
    }
    if (this.sections != other.sections && (this.sections == null || other.sections == null
        || this.sections.getClass() != other.sections.getClass()
        || !BeanEquality.contentsEqual(this.sections, other.sections, filterForNested))) {
      return false;
    }
    return true;
  }
  
  @Override
  @GeneratedCode
  public boolean isEqualTo(Bean obj) {
    // The unfiltered form compares the maps with mapsEqual, the lists with listsEqual, and the
    // structure through its own isEqualTo.
    OptionDefinitions other = (OptionDefinitions) obj;
    if (this.items != other.items && (this.items == null || other.items == null || this.items.getClass() != other.items.getClass()
        || !BeanEquality.mapsEqual(this.items, other.items))) {
      return false;
    }
    if (this.structure != other.structure && (this.structure == null || other.structure == null
        || !this.structure.isEqualTo((Bean) other.structure))) {
      return false;
    }
    if (this.optionGroups != other.optionGroups && (this.optionGroups == null || other.optionGroups == null
        || this.optionGroups.getClass() != other.optionGroups.getClass()
        || !BeanEquality.listsEqual(this.optionGroups, other.optionGroups))) {
      return false;
    }
    if (this.selectionStrategies != other.selectionStrategies && (this.selectionStrategies == null
        || other.selectionStrategies == null
        || this.selectionStrategies.getClass() != other.selectionStrategies.getClass()
        || !BeanEquality.mapsEqual(this.selectionStrategies, other.selectionStrategies))) {
      return false;
    }
    if (this.sections != other.sections && (this.sections == null || other.sections == null
        || this.sections.getClass() != other.sections.getClass() || !BeanEquality.listsEqual(this.sections, other.sections))) {
      return false;
    }
    return true;
  }
  
  @Override
  @GeneratedCode
  public int hashCode() {
    // This folds the five field hashes with 31 in the same order as the equality checks, using 0
    // for each null field; with every field null the result is 31^5 = 28629151.
    return ((((1 * 31 + (this.items == null ? 0 : this.items.hashCode())) * 31
        + (this.structure == null ? 0 : this.structure.hashCode())) * 31
        + (this.optionGroups == null ? 0 : this.optionGroups.hashCode())) * 31
        + (this.selectionStrategies == null ? 0 : this.selectionStrategies.hashCode())) * 31
        + (this.sections == null ? 0 : this.sections.hashCode());
  }
  
  /**
   * marker is not read. Each non-null collection goes through BeanCopy.deepCopy and the structure
   * through ToolbarStructure's copy constructor; null fields stay null in the copy.
   */
  public OptionDefinitions(OptionDefinitions copyFrom, CopyMarker marker) {
    this.items = copyFrom.items == null ? null : BeanCopy.deepCopy(copyFrom.items);
    this.structure = copyFrom.structure == null ? null : new ToolbarStructure(copyFrom.structure, null);
    this.optionGroups = copyFrom.optionGroups == null ? null : BeanCopy.deepCopy(copyFrom.optionGroups);
    this.selectionStrategies = copyFrom.selectionStrategies == null ? null
        : BeanCopy.deepCopy(copyFrom.selectionStrategies);
    this.sections = copyFrom.sections == null ? null : BeanCopy.deepCopy(copyFrom.sections);
  }
  
  @GeneratedCode
  protected void assignFrom(OptionDefinitions copyFrom) {
    this.items = copyFrom.items == null ? null : BeanCopy.deepCopy(copyFrom.items);
    this.structure = copyFrom.structure == null ? null : new ToolbarStructure(copyFrom.structure, null);
    this.optionGroups = copyFrom.optionGroups == null ? null : BeanCopy.deepCopy(copyFrom.optionGroups);
    this.selectionStrategies = copyFrom.selectionStrategies == null ? null
        : BeanCopy.deepCopy(copyFrom.selectionStrategies);
    this.sections = copyFrom.sections == null ? null : BeanCopy.deepCopy(copyFrom.sections);
  }
  
  @Override
  @GeneratedCode
  public Bean copy() {
    // Delegates to the copy constructor with a null marker.
    return new OptionDefinitions(this, null);
  }
}
