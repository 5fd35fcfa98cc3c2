/*
 * Wraps one reflected field of a bean so it can be read and written, and walks a bean tree to
 * collect such wrappers. collectFields recurses into fields whose converter kind is a bean class
 * or union, and into lists whose element kind is a bean class. Accessors found in nested beans are
 * appended to the result ahead of any entry for the field that holds them. Reads turn blank
 * strings into null, and both reads and writes log access failures instead of throwing.
 */
package com.quarelia.datamodel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.util.ErrorLogger;

class FieldAccessor {

  private final ReflectiveBean owner;
  private Field field;

  /**
   * Resolves information items and their values from the specified state object.
   *
   * @param state the state object to introspect.
   * @return list of materialised information items stored in the state bean and its sub-objects
   */
  static List<FieldAccessor> collectFields(
      final ReflectiveBean state, final FieldVisitor fieldVisitor) {
    final int brk = Filter2.nextCounter();
    // A null bean, including a null nested field value reached by recursion, ends that branch with
    // an empty list.
    if (state == null) {
      return Collections.emptyList();
    }
    final List<FieldAccessor> result = new ArrayList<>();
    for (final Field field : BeanUtils3.getField(state.getClass())) {
      final FieldAccessor desc = new FieldAccessor(state, field);
      final BeanType fieldType = desc.getFieldKind();
      if (fieldType instanceof BeanClassType || fieldType instanceof UnionType) {
        // Bean and union fields are cast to ReflectiveBean. A null value is fine, because the
        // recursive call returns an empty list for it.
        final ReflectiveBean value = (ReflectiveBean) desc.getValue();
        final List<FieldAccessor> fieldAccessors1 = collectFields(value, fieldVisitor);
        result.addAll(fieldAccessors1);
      }
      if (fieldType instanceof CollectionType
          && ((CollectionType) fieldType).elementType instanceof BeanClassType) {
        @SuppressWarnings("rawtypes")
        final List list = (List) desc.getValue();
        list.forEach(o -> result.addAll(collectFields((ReflectiveBean) o, fieldVisitor)));
        if (brk == 0) {
          continue;
        }
      }
      if (fieldVisitor.accept(desc)) {
        result.add(desc);
      }
      if (brk != 0) {
        break;
      }
    }
    return result;
  }

  private FieldAccessor(final ReflectiveBean owner, final Field field) {
    this.owner = owner;
    this.field = field;
  }

  BeanType getFieldKind() {
    // The kind is recomputed from the field on every call and is not cached.
    return ConverterFactory.fieldConverter(field);
  }

  ColumnSpec getFieldAnnotation() {
    return field.getAnnotation(ColumnSpec.class);
  }

  /**
   * Returns null for a missing value, for a blank string such as three spaces, and after an access
   * failure, so callers cannot tell these cases apart.
   */
  Object getValue() {
    try {
      final Object fieldValue = field.get(owner);
      if (fieldValue == null) {
        return null;
      }
      if (fieldValue instanceof String
          && StringUtils.isBlank((String) fieldValue)) {
        return null;
      }
      return fieldValue;
    } catch (IllegalAccessException e) {
      ErrorLogger.logError(e);
    }
    return null;
  }

  void setValue(final String value) {
    try {
      // Only Strings are written. On a field of another type, Field.set throws
      // IllegalArgumentException, which this catch does not handle.
      field.set(owner, value);
    } catch (IllegalAccessException e) {
      ErrorLogger.logError(e);
    }
  }

  @Override
  public String toString() {
    // Renders the class and the field name, for example "class
    // com.quarelia.datamodel.OAuthResponse:errorMessage".
    return owner.getClass() + ":" + field.getName();
  }

  private static IllegalAccessException unwrapValue(final IllegalAccessException e) {
    return e;
  }
}
