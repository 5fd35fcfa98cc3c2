/*
 * Task that, when run, sets the sort of entity from model and listener, but only when entity is a
 * DataTable; other DataTable2 implementations and null are left untouched.
 */
package com.quarelia.pub;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.ValueBase;
import com.quarelia.util.BaseTask3;

class ConditionalApplyTask extends BaseTask3 {

  final DocumentCache owner;
  final DataTable2 entity;
  final ValueBase model;
  final DataVersion listener;

  ConditionalApplyTask(DocumentCache owner, DataTable2 entity, ValueBase model, DataVersion listener) {
    super();
    this.owner = owner;
    this.entity = entity;
    this.model = model;
    this.listener = listener;
  }

  @Override
  public void run() {
    if (entity instanceof DataTable) {
      ((DataTable) entity).setSort(model, listener);
    }
  }
}
