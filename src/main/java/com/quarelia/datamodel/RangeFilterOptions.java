package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group="DataManagerApi", value="RangeFilterOptions", description="Between")
public class RangeFilterOptions extends FilterOptions {

  @Override
  public FilterType2 getFilterType() {
    return RangeFilterType.INSTANCE;
  }

  /** The lowest value that passes; none for no lower bound. */
  @ColumnSpec(label="From", nullable=true)
  public String from;

  /** The highest value that passes; none for no upper bound. */
  @ColumnSpec(label="To", nullable=true)
  public String to;

  @ColumnSpec(label="Case sensitive")
  public boolean caseSensitive = false;

  public RangeFilterOptions() {}

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new RangeFilterOptions(this, null);
  }

  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public RangeFilterOptions(
    final RangeFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    super(copyFrom, null);
    this.from = copyFrom.from;
    this.to = copyFrom.to;
    this.caseSensitive = copyFrom.caseSensitive;
  }

}
