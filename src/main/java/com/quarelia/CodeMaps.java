/*
 * Builds two lookup tables when the class loads, turning FieldType2 and ConditionOperator
 * constants into small integer codes indexed by each constant's ordinal. Codes start at 1, so a
 * slot left at 0 means that constant has no code. Callers read the two arrays directly.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;

class CodeMaps {

   /**
    * Indexed by FieldType2 ordinal and sized from values(), so every constant has a slot;
    * constants not listed below keep 0.
    */
   static final int[] fieldTypeCodes;

   /**
    * Indexed by ConditionOperator ordinal; IS_TRUE to IN get 1 to 7, and any other constant keeps
    * 0.
    */
   static final int[] conditionCodes;

   static {
      // Each assignment has its own try so that, if a named constant is missing from the
      // FieldType2 loaded at run time, only that entry is skipped; for example, with URL absent,
      // codes 1 to 5 and 7 to 25 are still set.
      fieldTypeCodes = new int[FieldType2.values().length];
      try { fieldTypeCodes[FieldType2.DATE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.DATE_TIME.ordinal()] = 2; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.PASSWORD.ordinal()] = 3; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.TEXT.ordinal()] = 4; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.CHARACTER.ordinal()] = 5; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.URL.ordinal()] = 6; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.FILE.ordinal()] = 7; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.EMBEDDED_FILE.ordinal()] = 8; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.CODE.ordinal()] = 9; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.FORMULA_EDITOR.ordinal()] = 10; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.FIELD_CHOICE.ordinal()] = 11; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.BOOLEAN.ordinal()] = 12; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.TOGGLE.ordinal()] = 13; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.NUMBER.ordinal()] = 14; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.INDEX.ordinal()] = 15; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.CHOICE.ordinal()] = 16; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.LIST.ordinal()] = 17; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.FIELD_LIST.ordinal()] = 18; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.FILE_WITH_PATH_LIST.ordinal()] = 19; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.BEAN.ordinal()] = 20; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.BEAN_CHOICE.ordinal()] = 21; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.AUTO_DETECT.ordinal()] = 22; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.CUSTOM_OPTIONS.ordinal()] = 23; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.DATA_TABLE.ordinal()] = 24; } catch (NoSuchFieldError e) {}
      try { fieldTypeCodes[FieldType2.CONFIRM.ordinal()] = 25; } catch (NoSuchFieldError e) {}
      // Same pattern as above: a constant missing at run time loses only its own entry and leaves
      // its slot at 0.
      conditionCodes = new int[ConditionOperator.values().length];
      try { conditionCodes[ConditionOperator.IS_TRUE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
      try { conditionCodes[ConditionOperator.IS_FALSE.ordinal()] = 2; } catch (NoSuchFieldError e) {}
      try { conditionCodes[ConditionOperator.NOT_EMPTY.ordinal()] = 3; } catch (NoSuchFieldError e) {}
      try { conditionCodes[ConditionOperator.MULTIPLE.ordinal()] = 4; } catch (NoSuchFieldError e) {}
      try { conditionCodes[ConditionOperator.EQUALS.ordinal()] = 5; } catch (NoSuchFieldError e) {}
      try { conditionCodes[ConditionOperator.NOT_EQUALS.ordinal()] = 6; } catch (NoSuchFieldError e) {}
      try { conditionCodes[ConditionOperator.IN.ordinal()] = 7; } catch (NoSuchFieldError e) {}
   }
}
