/*
 * Holds a statistics input setting: the chosen type name, the allowed field type names and the
 * name of the input data definition, with copy, comparison and hashing over those three fields on
 * top of ParameterDefinition. A static initializer creates five SortableName type constants from
 * decoded names and lists the three concrete ones, numeric, text and date, in supportedTypes.
 * parseChoices, toNames and toClassSpec convert between stored type names, SortableName choices
 * and a TypeGroup of classes, matching a name by equality with each constant's text. A new setting
 * starts with typeAll's text as its choice type.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ParameterDefinition;
import com.quarelia.TypeGroup;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

/** Stored setting of a statistics input: choice type, field types and input data definition name.
 *
 */
public class StatisticsSetting
extends ParameterDefinition
<StatisticsDescriptor, StatisticsSetting, ChoiceModel, String[], ChoiceView>
{
    /** Returns a copy of this setting. */
    @MethodAnnotation
    @Override
    public Bean copy() {
        // The copy constructor clones the field type array, so editing the copy's array leaves
        // this setting's array unchanged.
        return new StatisticsSetting(this, null);
    }

    /** Returns the definition of this model. */
    @Override
    public StatisticsDescriptor getDefinition() {
        return StatisticsDescriptor.INSTANCE;
    }

    /** Returns the default value. */
    @Override
    public String[] getDefaultValue() {
        return null;
    }

    @MethodAnnotation
    @Override
    public boolean matches(Bean other, NullResultPolicy nrp) {

        // The cast below assumes other is a StatisticsSetting whenever super.matches returns true.
        if (!super.matches(other, nrp))
            return false;

        StatisticsSetting that = (StatisticsSetting) other;

        // Each field matches when both refer to the same object, which covers both being null; if
        // only one is null, or equals fails, the settings differ. For example, null and "x"
        // differ, while two equal strings held in different objects match.
        if (this.choiceTypeInternal != that.choiceTypeInternal)
            if (this.choiceTypeInternal == null || that.choiceTypeInternal == null || !this.choiceTypeInternal.equals(that.choiceTypeInternal))
                return false;

        // The field type arrays are compared with BeanUtils3.equalArraysFiltered under the same
        // null result policy; the two matches overloads differ only here and in their super call.
        if (this.fieldTypesInternal != that.fieldTypesInternal)
            if (this.fieldTypesInternal == null || that.fieldTypesInternal == null || !BeanUtils3.equalArraysFiltered(this.fieldTypesInternal, that.fieldTypesInternal, nrp))
                return false;

        if (this.inputDataDefinitionName != that.inputDataDefinitionName)
            if (this.inputDataDefinitionName == null || that.inputDataDefinitionName == null || !this.inputDataDefinitionName.equals(that.inputDataDefinitionName))
                return false;

        return true;
    }

    @MethodAnnotation
    @Override
    public boolean matches(Bean other) {

        if (!super.matches(other))
            return false;

        StatisticsSetting that = (StatisticsSetting) other;

        if (this.choiceTypeInternal != that.choiceTypeInternal)
            if (this.choiceTypeInternal == null || that.choiceTypeInternal == null || !this.choiceTypeInternal.equals(that.choiceTypeInternal))
                return false;

        if (this.fieldTypesInternal != that.fieldTypesInternal)
            if (this.fieldTypesInternal == null || that.fieldTypesInternal == null || !BeanUtils3.equalArrays(this.fieldTypesInternal, that.fieldTypesInternal))
                return false;

        if (this.inputDataDefinitionName != that.inputDataDefinitionName)
            if (this.inputDataDefinitionName == null || that.inputDataDefinitionName == null || !this.inputDataDefinitionName.equals(that.inputDataDefinitionName))
                return false;

        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Each field is folded in with the usual multiply-by-31 step and a null field adds 0; the
        // array's share comes from BeanUtils3.getField.
        int result = super.hashCode();
        result = 31 * result + (this.choiceTypeInternal == null ? 0 : this.choiceTypeInternal.hashCode());
        result = 31 * result + (this.fieldTypesInternal == null ? 0 : BeanUtils3.getField(this.fieldTypesInternal));
        result = 31 * result + (this.inputDataDefinitionName == null ? 0 : this.inputDataDefinitionName.hashCode());
        return result;
    }

/**
 * Assigned once in the static initializer, on each of its paths, before any instance exists, so
 * the default constructor can read typeAll.
 */
public static final SortableName  typeNone;
public static final SortableName  typeAll;
public static final SortableName  typeNumeric;
public static final SortableName  typeText;
public static final SortableName  typeDate;

/**
 * Holds numeric, text and date in that order; typeNone and typeAll are not listed.
 */
public static SortableName[] supportedTypes;

  /**
   * Stored as the constant's text rather than the constant itself; a new setting holds typeAll's
   * text.
   */
  public String    choiceTypeInternal;
  /**
   * Cloned on every copy, so settings built by the copy constructor or copyFieldsFrom never share
   * the array.
   */
  public String[] fieldTypesInternal;
  /**
   * Left null by the default constructor; copies share the same string.
   */
  public String   inputDataDefinitionName;

public StatisticsSetting() {
  this.choiceTypeInternal  = typeAll.getText();
  this.fieldTypesInternal = null;
}

/**
 * Copies all three fields; only the array is cloned, while the immutable strings are shared.
 */
public StatisticsSetting(StatisticsSetting copyFrom, CopyMarker marker) {
  super(copyFrom, null);
  this.choiceTypeInternal = copyFrom.choiceTypeInternal;
  this.fieldTypesInternal = copyFrom.fieldTypesInternal == null ? null : copyFrom.fieldTypesInternal.clone();
  this.inputDataDefinitionName = copyFrom.inputDataDefinitionName;
}

/**
 * Overwrites this setting from another one; the array is cloned as in the copy constructor, so the
 * two never share it.
 */
@MethodAnnotation
protected void copyFieldsFrom(StatisticsSetting copyFrom) {
  super.copyFieldsFrom(copyFrom);
  this.choiceTypeInternal = copyFrom.choiceTypeInternal;
  this.fieldTypesInternal = copyFrom.fieldTypesInternal == null ? null : copyFrom.fieldTypesInternal.clone();
  this.inputDataDefinitionName = copyFrom.inputDataDefinitionName;
}

/**
 * Maps stored names back to the matching constants by equality with each constant's text; a name
 * matching none adds nothing, and null input gives null rather than an empty array.
 */
public static SortableName[] parseChoices(final String[] names) {
  String[] guard = ChoiceModel.getChoices();

  if (names == null)
    return null;

  ArrayList result = new ArrayList();

  for (String name : names) {
      if (ValueUtils.equalObjects(name, typeNumeric.getText())) {
          result.add(typeNumeric);
          if (guard != null)
              continue;
      }
      if (ValueUtils.equalObjects(name, typeText.getText())) {
          result.add(typeText);
          if (guard != null)
              continue;
      }
      if (ValueUtils.equalObjects(name, typeDate.getText())) {
          result.add(typeDate);
      }
      if (guard == null)
          break;
  }

  return (SortableName[])result.toArray(new SortableName[0]);
}

/**
 * Converts choices to their texts position by position, the reverse of parseChoices for the three
 * supported types.
 */
public static String[] toNames(SortableName[] value) {
  String[] guard = ChoiceModel.getChoices();

  String[] result = new String[value.length];

  for (int i=0; i<value.length; i++) {
      result[i] = value[i].getText();
      if (guard == null)
          break;
  }

  return result;
}

/**
 * Turns type names into the classes a field may hold: numeric gives TypeTokens.NUMBER, date gives
 * TypeTokens.DATE, and text gives two tokens, TEXT and TEXT_ALT.
 */
public static TypeGroup toClassSpec(String[] names) {
  String[] guard = ChoiceModel.getChoices();

  ArrayList classes = new ArrayList();

  for (String name : names) {
      if (ValueUtils.equalObjects(name, typeNumeric.getText())) {
          classes.add(TypeTokens.NUMBER);
          if (guard != null)
              continue;
      }
      if (ValueUtils.equalObjects(name, typeText.getText())) {
          classes.add(TypeTokens.TEXT);
          classes.add(TypeTokens.TEXT_ALT);
          if (guard != null)
              continue;
      }
      if (ValueUtils.equalObjects(name, typeDate.getText())) {
          classes.add(TypeTokens.DATE);
      }
      if (guard == null)
          break;
  }

  // Names matching no constant add no class, so a list of only such names yields a TypeGroup with
  // no classes.
  return new TypeGroup((Class[])classes.toArray(new Class[0]));
}

// Decodes the packed type names and creates the type constants
static {
    // Five names are read, one per type constant; the constants below take them by index, not in
    // declaration order: typeNumeric uses entry 4, typeText 2 and typeDate 3.
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\f';
    int position = -1;
    if (packed.length() == 0) {
        String[] names = decoded;
        typeNone = new SortableName(names[0]);
        typeAll = new SortableName(names[1]);
        typeNumeric = new SortableName(names[4]);
        typeText = new SortableName(names[2]);
        typeDate = new SortableName(names[3]);
        supportedTypes = new SortableName[]{StatisticsSetting.typeNumeric, StatisticsSetting.typeText, StatisticsSetting.typeDate};
    } else outer: while (true) {
        int key = 49;
        position++;
        // Each part's length is the char just before it, except the first, whose length is preset;
        // a part is rewritten in place, each char XORed with the key and a mask picked by its
        // position modulo 7.
        String part = packed.substring(position, position + partLength);
        int mode = -1;
        while (true) {
            int currentMode = mode;
            int modeCopy = mode;
            char[] chars = part.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int keyCopy = key;
            int state;
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state != 0) {
                    int limitCopy = limit;
                    char[] bufferCopy = buffer;
                    int keyValue = keyCopy;
                    limit = limitCopy;
                    if (limitCopy <= index) {
                        String text = new String(buffer).intern();
                        int limitValue = limit;
                        // While mode is -1 the default branch stores the part and moves on with
                        // key 49; after that group it switches to key 63 and mode 0, and in mode 0
                        // the last part leads to creating the constants.
                        switch (currentMode) {
                            case 0:
                                {
                                    decoded[count++] = text;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        break;
                                    }
                                    String[] names = decoded;
                                    typeNone = new SortableName(names[0]);
                                    typeAll = new SortableName(names[1]);
                                    typeNumeric = new SortableName(names[4]);
                                    typeText = new SortableName(names[2]);
                                    typeDate = new SortableName(names[3]);
                                    // supportedTypes is built only after the constants, since it
                                    // reads them.
                                    supportedTypes = new SortableName[]{StatisticsSetting.typeNumeric, StatisticsSetting.typeText, StatisticsSetting.typeDate};
                                    break outer;
                                }
                            default:
                                decoded[count++] = text;
                                if ((position += partLength) < packedLength) {
                                    partLength = packed.charAt(position);
                                    continue outer;
                                }
                                packed = "";
                                packedLength = "".length();
                                partLength = '\u0010';
                                position = -1;
                                break;
                        }
                        key = 63;
                        position++;
                        part = packed.substring(position, position + partLength);
                        mode = 0;
                        break;
                    }
                    state = 0;
                    continue;
                }
                int keyValue = keyCopy;
                char[] bufferCopy = buffer;
                int offset = index;
                while (true) {
                    char[] target = bufferCopy;
                    int targetIndex = offset;
                    int keyPart = keyValue;
                    char original = bufferCopy[offset];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 123;
                            break;
                        case 1:
                            mask = 8;
                            break;
                        case 2:
                            mask = 52;
                            break;
                        case 3:
                            mask = 25;
                            break;
                        case 4:
                            mask = 44;
                            break;
                        case 5:
                            mask = 3;
                            break;
                        default:
                            mask = 8;
                            break;
                    }
                    target[targetIndex] = (char) (original ^ (keyPart ^ mask));
                    index++;
                    if (keyCopy != 0) {
                        state = 1;
                        break;
                    }
                    keyValue = keyCopy;
                    bufferCopy = buffer;
                    offset = keyCopy;
                }
            }
        }
    }
}

}
