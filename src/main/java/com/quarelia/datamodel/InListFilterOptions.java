/*
 * Options of the in-list filter: the accepted values as text and whether matching keeps case.
 * getFilterType links them to InListFilterType, which parses the values.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

import java.util.ArrayList;

@TypeInfo(group="DataManagerApi", value="InListFilterOptions", description="In list")
public class InListFilterOptions extends FilterOptions {

  @Override
  public FilterType2 getFilterType() {
    return InListFilterType.INSTANCE;
  }

  /** The values that pass. */
  @ColumnSpec(label="Values")
  public ArrayList<String> values = new ArrayList<>();

  @ColumnSpec(label="Case sensitive")
  public boolean caseSensitive = false;

  public InListFilterOptions() {}

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new InListFilterOptions(this, null);
  }

  /**
   * Copy constructor.
   * @param copyFrom
   * @param marker Ignored - for internal use.
   */
  public InListFilterOptions(
    final InListFilterOptions copyFrom,
    final ArgumentHolder marker
  ) {
    super(copyFrom, null);
    // The list is copied so that later edits to one bean's values leave the other's alone; a null
    // list stays null.
    this.values = copyFrom.values == null ? null : new ArrayList<>(copyFrom.values);
    this.caseSensitive = copyFrom.caseSensitive;
  }

}
