package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group="DataManagerApi", value="BooleanFilterOptions", description="Is true or false")
public class BooleanFilterOptions extends FilterOptions {

  @Override
  public FilterType2 getFilterType() {
    return BooleanFilterType.INSTANCE;
  }

  /** Whether the values that pass are the true ones or the false ones. */
  @ColumnSpec(label="Value")
  public boolean value = true;

  public BooleanFilterOptions() {}

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new BooleanFilterOptions(this, null);
  }

  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public BooleanFilterOptions(
    final BooleanFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    super(copyFrom, null);
    this.value = copyFrom.value;
  }

}
