/*
 * Options of a filter rule that keeps values in which a regular expression is found. getFilterType
 * hands on the shared RegexFilterType, which builds the matcher from these fields, and copy goes
 * through the copy constructor, so any new field must also be copied there.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group="DataManagerApi", value="RegexFilterOptions", description="Matches regular expression")
public class RegexFilterOptions extends FilterOptions {

  @Override
  public FilterType2 getFilterType() {
    return RegexFilterType.INSTANCE;
  }

  /** The regular expression, searched for anywhere in the value. */
  @ColumnSpec(label="Value", required=true, trimmed=false)
  public String value;

  /**
   * When false, the pattern is built to ignore case; RegexFilterType.createFilter passes this flag
   * to the pattern builder.
   */
  @ColumnSpec(label="Case sensitive")
  public boolean caseSensitive = false;

  public RegexFilterOptions() {}

  @Override
  @MethodAnnotation
  public Bean copy() {
    // The marker argument is not read, so null is passed.
    return new RegexFilterOptions(this, null);
  }

  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public RegexFilterOptions(
    final RegexFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    // The superclass copies its own fields first; only the two fields of this class are copied
    // here.
    super(copyFrom, null);
    this.value = copyFrom.value;
    this.caseSensitive = copyFrom.caseSensitive;
  }

}
