package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.restapi.BeanType;

/**
 * Overridable logic to adjust external bean API schema.
 */
public abstract class FieldAdjuster {

  public Enum<?>[] enumConstants(Class<? extends Enum> enumClass) {
    return enumClass.getEnumConstants();
  }

  public BeanType adjustField(Field bean, BeanType field) {
    // unchanged
    return field;
  }

  public JsonSchema adjustValue(Field bean, BeanType field, JsonSchema value) {
    // unchanged
    return value;
  }

}
