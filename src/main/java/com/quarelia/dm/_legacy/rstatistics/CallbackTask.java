/*
 * Extends the list loader so that, after the base selection-end handling runs, the owning fields
 * panel is told fields were selected.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataTable;

class CallbackTask extends ListDataLoader {

  final DataFieldsPanel owner;

  CallbackTask(DataFieldsPanel owner, DataTable data) {
    super(data);
    this.owner = owner;
  }

  @Override
  public void onSelectionEnd() {
    super.onSelectionEnd();
    owner.fieldsSelected();
  }
}
