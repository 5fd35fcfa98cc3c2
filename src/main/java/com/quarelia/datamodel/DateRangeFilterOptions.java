package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group="DataManagerApi", value="DateRangeFilterOptions", description="Between dates")
public class DateRangeFilterOptions extends FilterOptions {

  @Override
  public FilterType2 getFilterType() {
    return DateRangeFilterType.INSTANCE;
  }

  /** The first date that passes, read with the formats of the rule; none for no start. */
  @ColumnSpec(label="From", nullable=true)
  public String from;

  /** The last date that passes, read with the formats of the rule; none for no end. */
  @ColumnSpec(label="To", nullable=true)
  public String to;

  public DateRangeFilterOptions() {}

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new DateRangeFilterOptions(this, null);
  }

  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public DateRangeFilterOptions(
    final DateRangeFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    super(copyFrom, null);
    this.from = copyFrom.from;
    this.to = copyFrom.to;
  }

}
