package com.quarelia;

import com.quarelia.bean.CopyMarker;

/**
 * A checksum value of a table's schema preferences (DataChecksums.tableSchemaPrefsChecksum): the kinds
 * (AdapterStep, StepAdapter) record the table's state in applyState(DataTable2, TaskNode).
 */
public abstract class SchemaChecksum<T extends SchemaChecksum<T>> extends ValueBase<T> {

  public SchemaChecksum() {
  }

  public SchemaChecksum(SchemaChecksum<T> copyFrom, CopyMarker marker) {
    super(copyFrom, marker);
  }
}
