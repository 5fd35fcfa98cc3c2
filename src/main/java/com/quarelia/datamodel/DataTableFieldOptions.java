/*
 * Holds one field name and a list of string values. The constructors fill the list from varargs or
 * a List by appending to the list created at declaration. Equality, content equality and hashing
 * cover both fields. Copies share the name string and pass the values through ListCopier.copy.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "DataTableFieldOptions")
@SuppressWarnings("java:S1104")
public class DataTableFieldOptions extends ReflectiveBean {
  public String fieldName;
  /**
   * Starts empty so the value constructors can append to it. A copy made from a source whose list
   * is null leaves this null.
   */
  public ArrayList<String> values = new ArrayList<>();

  public DataTableFieldOptions() {}

  public DataTableFieldOptions(final String name, final String... valueArray) {
    // Arrays.asList wraps the varargs, so calling with no values gives an empty list. A null array
    // throws NullPointerException.
    this(name, Arrays.asList(valueArray));
  }

  public DataTableFieldOptions(final String fieldName, final List<String> list) {

    this.fieldName = fieldName;
    // Appends rather than replaces. A null list makes addAll throw NullPointerException.
    values.addAll(list);
  }

  @Override
  @MethodAnnotation
  public boolean equals(final Bean obj, final NullResultPolicy filterForNested) {
    // Precondition: obj must be a DataTableFieldOptions, or the cast throws ClassCastException.
    DataTableFieldOptions other = (DataTableFieldOptions) obj;
    if (fieldName != other.fieldName
        && (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
      return false;
    }
    // A null list and an empty list are unequal. Lists of different runtime classes are unequal
    // even when their elements match.
    if (values != other.values && (values == null || other.values == null
        || values.getClass() != other.values.getClass()
        || !BeanUtils3.compareCollections(values, other.values, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsContent(final Bean obj) {
    DataTableFieldOptions other = (DataTableFieldOptions) obj;
    if (fieldName != other.fieldName
        && (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
      return false;
    }
    if (values != other.values && (values == null || other.values == null
        || values.getClass() != other.values.getClass()
        || !BeanUtils3.compareCollections(values, other.values))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Example: a null fieldName with empty values gives (31+0)*31 + 1 = 962, because an empty
    // ArrayList hashes to 1.
    return (1 * 31 + (fieldName == null ? 0 : fieldName.hashCode())) * 31 + (values == null ? 0 : values.hashCode());
  }

  /**
   * The marker is not read. It only selects this copy constructor.
   */
  public DataTableFieldOptions(final DataTableFieldOptions copyFrom, final ArgumentHolder marker) {
    fieldName = copyFrom.fieldName;
    values = copyFrom.values == null ? null : ListCopier.copy(copyFrom.values);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final DataTableFieldOptions copyFrom) {
    fieldName = copyFrom.fieldName;
    values = copyFrom.values == null ? null : ListCopier.copy(copyFrom.values);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new DataTableFieldOptions(this, null);
  }
}
