/*
 * Bean filter keyed to a project's columns.
 */
package com.quarelia.pub;

import com.quarelia.AbstractNode;
import com.quarelia.BeanFilter;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.TypeRegistry2;

class ItemFilter2 extends BeanFilter {
  final DataTable2 project;

  ItemFilter2(DataTable2 project) {
    this.project = project;
  }

  public boolean matches(AbstractNode bean) {
    // A bean matches only when its index is a valid column position; with 5 columns, indexes 0 to
    // 4 match.
    return bean.getIndex() >= 0 && bean.getIndex() < project.getColumns().size();
  }

  /**
   * Events matching the map type also apply, besides those the base filter accepts.
   */
  public boolean applies(ChangeEvent2 evt) {
    return super.applies(evt) || evt.matches(TypeRegistry2.mapType);
  }
}
