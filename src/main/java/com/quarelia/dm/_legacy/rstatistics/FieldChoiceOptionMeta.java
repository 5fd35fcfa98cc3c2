package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ClassList;
import com.quarelia.ParameterDefinition;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

@TypeInfo("RFieldValueChoiceOptionMeta")
public class FieldChoiceOptionMeta extends ParameterDefinition<RScriptFactory, FieldChoiceOptionMeta, InputDefinitionPanel, FieldValueTuple, DataFieldsPanel> {

  // Decodes the class's string table and builds the value type constants from it.
  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u000b';
    int offset = -1;
    if (packed.length() == 0) {
        defaultChoice = new SortableName(decoded[2]);
        textType = new SortableName(decoded[0]);
        numberType = new SortableName(decoded[1]);
        booleanType = new SortableName(decoded[3]);
        valueTypes = new SortableName[]{FieldChoiceOptionMeta.textType, FieldChoiceOptionMeta.numberType, FieldChoiceOptionMeta.booleanType};
    } else decodeLoop:
    while (true) {
      int key = 59;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int charKey = key;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  offset += chunkLength;
                  if (offset < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  defaultChoice = new SortableName(decoded[2]);
                  textType = new SortableName(decoded[0]);
                  numberType = new SortableName(decoded[1]);
                  booleanType = new SortableName(decoded[3]);
                  valueTypes = new SortableName[]{FieldChoiceOptionMeta.textType, FieldChoiceOptionMeta.numberType, FieldChoiceOptionMeta.booleanType};
                  break decodeLoop;
                default:
                  decoded[count++] = value;
                  offset += chunkLength;
                  if (offset < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decodeLoop;
                  }
                  packed = "";
                  packedLength = packed.length();
                  chunkLength = '\u000c';
                  offset = -1;
                  break;
              }
              key = 71;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = charKey;
          char[] target = chars;
          int position = index;
          while (true) {
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 37;
                break;
              case 1:
                mask = 63;
                break;
              case 2:
                mask = 20;
                break;
              case 3:
                mask = 21;
                break;
              case 4:
                mask = 58;
                break;
              case 5:
                mask = 22;
                break;
              default:
                mask = 101;
                break;
            }
            target[position] = (char) (original ^ (xorKey ^ mask));
            index++;
            if (charKey != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = charKey;
            target = chars;
            position = charKey;
          }
        }
      }
    }
  }

  public static final SortableName defaultChoice;
  public static final SortableName numberType;
  public static final SortableName textType;
  public static final SortableName booleanType;
  public static SortableName[] valueTypes;

  public static SortableName[] toValueTypes(String[] fieldTypes) {
    if (fieldTypes == null) {
      return null;
    } else {
      List<SortableName> sn = new ArrayList<SortableName>();
      int length = fieldTypes.length;
      for (int i = 0; i < length; i++) {
        String ft = fieldTypes[i];
        if (ValueUtils.equalObjects(ft, textType.getText())) {
          sn.add(textType);
        } else if (ValueUtils.equalObjects(ft, numberType.getText())) {
          sn.add(numberType);
        } else if (ValueUtils.equalObjects(ft, booleanType.getText())) {
          sn.add(booleanType);
        }
      }
      return sn.toArray(new SortableName[0]);
    }
  }

  public static String[] toNames(SortableName[] valueTypes){
    String[] strings = new String[valueTypes.length];
    for(int i = 0; i < valueTypes.length; i++){
      strings[i] = valueTypes[i].getText();
    }
    return strings;
  }

  public static ClassList toClasses(String[] vTypes) {
    List<Class> types = new ArrayList<Class>();
    for (String type : vTypes) {
      if (ValueUtils.equalObjects(type, textType.getText())) {
        types.add(TypeTokens.TEXT_TYPE);
      } else if (ValueUtils.equalObjects(type, numberType.getText())) {
        types.add(TypeTokens.NUMBER_TYPE);
        types.add(TypeTokens.OTHER_NUMBER_TYPE);
      } else if (ValueUtils.equalObjects(type, booleanType.getText())) {
        types.add(TypeTokens.BOOLEAN_TYPE);
      }
    }
    return new ClassList(types.toArray(new Class[0]));
  }

  public String[] fieldTypesInternal = null;
  public String inputDataDefinitionName;


  public FieldChoiceOptionMeta() {
  }

  @Override
  public RScriptFactory getDefinition() {
    return RScriptFactory.INSTANCE;
  }

  @Override
  public FieldValueTuple getDefaultValue() {
    return null;
  }

  @MethodAnnotation
  @Override
  public boolean equalsFiltered(Bean that, NullResultPolicy filterForNested) {
    if (super.equalsFiltered(that, filterForNested)) {
      FieldChoiceOptionMeta thatt = (FieldChoiceOptionMeta) that;
      if (this.fieldTypesInternal != thatt.fieldTypesInternal) {

        if ((this.fieldTypesInternal == null || thatt.fieldTypesInternal == null) || !BeanUtils3.arraysEqualFiltered(this.fieldTypesInternal, thatt.fieldTypesInternal, filterForNested)) {
          return false;
        }
      }

      if (this.inputDataDefinitionName != thatt.inputDataDefinitionName) {
        if ((this.inputDataDefinitionName == null || thatt.inputDataDefinitionName == null) || !this.inputDataDefinitionName.equals(thatt.inputDataDefinitionName)) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  @MethodAnnotation
  @Override
  public boolean equalsDeep(Bean that) {
    if (super.equalsDeep(that)) {
      FieldChoiceOptionMeta thatt = (FieldChoiceOptionMeta) that;
      if (this.fieldTypesInternal != thatt.fieldTypesInternal) {

        if ((this.fieldTypesInternal == null || thatt.fieldTypesInternal == null) || !BeanUtils3.arraysEqualStrict(this.fieldTypesInternal, thatt.fieldTypesInternal)) {
          return false;
        }
      }

      if (this.inputDataDefinitionName != thatt.inputDataDefinitionName) {
        if ((this.inputDataDefinitionName == null || thatt.inputDataDefinitionName == null) || !this.inputDataDefinitionName.equals(thatt.inputDataDefinitionName)) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    int hash = super.hashCode();
    hash = 31 * hash + (this.fieldTypesInternal == null ? 0 : BeanUtils3.getField(this.fieldTypesInternal));
    hash = 31 * hash + (this.inputDataDefinitionName == null ? 0 : this.inputDataDefinitionName.hashCode());
    return hash;
  }


  public FieldChoiceOptionMeta(FieldChoiceOptionMeta source, CopyMarker marker) {
    super(source, null);

    this.fieldTypesInternal = (source.fieldTypesInternal == null ? null : source.fieldTypesInternal.clone());
    this.inputDataDefinitionName = source.inputDataDefinitionName;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(FieldChoiceOptionMeta source) {
    super.copyFieldsFrom(source);

    this.fieldTypesInternal = (source.fieldTypesInternal == null ? null : source.fieldTypesInternal.clone());
    this.inputDataDefinitionName = source.inputDataDefinitionName;
  }


  @MethodAnnotation
  @Override
  public Bean duplicate() {
    return new FieldChoiceOptionMeta(this, null);
  }
}
