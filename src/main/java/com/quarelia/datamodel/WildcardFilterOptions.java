package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group="DataManagerApi", value="WildcardFilterOptions", description="Matches wildcards")
public class WildcardFilterOptions extends FilterOptions {

  @Override
  public FilterType2 getFilterType() {
    return WildcardFilterType.INSTANCE;
  }

  /** The pattern that the whole value must match: * stands for any text, ? for one character. */
  @ColumnSpec(label="Value", required=true, trimmed=false)
  public String value;

  @ColumnSpec(label="Case sensitive")
  public boolean caseSensitive = false;

  public WildcardFilterOptions() {}

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new WildcardFilterOptions(this, null);
  }

  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public WildcardFilterOptions(
    final WildcardFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    super(copyFrom, null);
    this.value = copyFrom.value;
    this.caseSensitive = copyFrom.caseSensitive;
  }

}
