/*
 * Holds the options for the filter described as "Has no value". It declares no fields of its own.
 * It returns its shared filter-type instance and hands all copying to FilterOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="DataManagerApi", value="NoValueFilterOptions", description="Has no value")
public class NoValueFilterOptions extends FilterOptions {
  
  @Override
  public FilterType2 getFilterType() {
    return NoValueFilterType.INSTANCE;
  }
  
  
  
  public NoValueFilterOptions() {}
  
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new NoValueFilterOptions(this, null);
  }
  
  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public NoValueFilterOptions(
    final NoValueFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    // All state lives in the superclass, so nothing else is set here and the marker is not used.
    super(copyFrom, null);
  }
  
  /**
   * Copy field values from the specified object.
   * @param copyFrom
   */
  @MethodAnnotation
  protected void copyFieldsFrom(
    final NoValueFilterOptions copyFrom
  ) {
    // Nothing local is copied, because this class adds no fields.
    super.copyFields(copyFrom);
  }
  
}
