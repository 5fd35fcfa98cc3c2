/*
 * A sheet value whose storage is a list-based backing; it adds no fields of its own, so its copy
 * methods only delegate to the parent.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ListValueBacking;
import com.quarelia.util.ValueBacking;

public class ListBackedValue extends SheetValue<ListBackedValue> {

  public ListBackedValue() {
  }

  @Override
  protected ValueBacking createBacking() { return new ListValueBacking(); }

  public ListBackedValue(ListBackedValue copyFrom, CopyMarker marker) {
    super(copyFrom, null);
  }

  @BeanGenerated
  protected void copyFields(ListBackedValue copyFrom) {
    super.copyFields(copyFrom);
  }

  @Override
  @BeanGenerated
  public Bean copyBean() {
    return new ListBackedValue(this, null);
  }

}
