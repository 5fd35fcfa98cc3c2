/*
 * Holds the options for a greater-than filter: a comparison value and a case-sensitivity flag,
 * added to the state kept by FilterOptions. getFilterType links every instance to the one shared
 * GreaterThanFilterType.INSTANCE. Both equality methods and hashCode look only at value and
 * caseSensitive. The copy constructor and copyFieldsFrom first pass the inherited state to the
 * superclass, then copy the two local fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group="DataManagerApi", value="GreaterThanFilterOptions", description=">")
public class GreaterThanFilterOptions extends FilterOptions {
  
  @Override
  public FilterType2 getFilterType() {
    return GreaterThanFilterType.INSTANCE;
  }
  
  
  /**
   * Marked required in its ColumnSpec, but the field can still be null in memory. Equality and
   * hashing handle null explicitly.
   */
  @ColumnSpec(label="Value", required=true, readOnly=false)
  public String value;
  
  @ColumnSpec(label="Case sensitive")
  public boolean caseSensitive = false;
  
  
  /**
   * Compares only this class's two fields and never reads the policy argument. Fields inherited
   * from FilterOptions are not compared here.
   */
  @Override
  @MethodAnnotation
  public boolean isSameAsNested(
    final Bean obj,
    final NullResultPolicy filterForNested
  ) {
    final GreaterThanFilterOptions other;
    other = (GreaterThanFilterOptions) obj;
    
    // The values count as equal when they are the same reference, including both null. If exactly
    // one is null, or the text differs, they are different.
    if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) {
      return false;
    }
    
    if (this.caseSensitive != other.caseSensitive) {
      return false;
    }
    
    return true;
  }
  
  @Override
  @MethodAnnotation
  public boolean isSameAs(
    final Bean obj
  ) {
    final GreaterThanFilterOptions other;
    other = (GreaterThanFilterOptions) obj;
    
    if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) {
      return false;
    }
    
    if (this.caseSensitive != other.caseSensitive) {
      return false;
    }
    
    return true;
  }
  
  /**
   * For value "a" (String hash 97) with caseSensitive false, the result is 31*(31*1+97)+1237 =
   * 5205. The names lookup does not change the returned value.
   */
  @Override
  @MethodAnnotation
  public int hashCode() {
    final String[] names;
    
    int result;
    
    names = StringArrays.current();
    
    result = 1;
    result = 31 * result + (this.value == null ? 0 : this.value.hashCode());
    result = 31 * result + (this.caseSensitive ? 1231 : 1237);
    if (names != null) {
      Bean.useStrings(new String[2]);
    }
    return result;
  }
  
  
  public GreaterThanFilterOptions() {}
  
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new GreaterThanFilterOptions(this, null);
  }
  
  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public GreaterThanFilterOptions(
    final GreaterThanFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    // The superclass copies its own state before the local fields are set.
    super(copyFrom, null);
    this.value = copyFrom.value;
    this.caseSensitive = copyFrom.caseSensitive;
  }
  
  /**
   * Copy field values from the specified object.
   * @param copyFrom
   */
  @MethodAnnotation
  protected void copyFieldsFrom(
    final GreaterThanFilterOptions copyFrom
  ) {
    // Inherited state is copied first through copyFields, matching the order in the copy
    // constructor.
    super.copyFields(copyFrom);
    this.value = copyFrom.value;
    this.caseSensitive = copyFrom.caseSensitive;
  }
  
}
