/*
 * A jOOQ table built at runtime: named on construction, rows typed as TableRecord, columns added
 * afterwards.
 */
package com.quarelia;

import org.jooq.DataType;
import org.jooq.impl.CustomTable;

class DynamicTable extends CustomTable<TableRecord> {

  DynamicTable(String name) {
    super(name);
  }

  @Override
  public Class<? extends TableRecord> getRecordType() {
    return TableRecord.class;
  }

  final void addColumn(String c, DataType mk) {
    createField(c, mk, this);
  }
}
