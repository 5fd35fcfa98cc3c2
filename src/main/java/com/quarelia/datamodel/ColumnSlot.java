/*
 * Holds one column's position, label and data type as fields fixed at construction.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

final class ColumnSlot {
  final int index;
  final String label;
  final DataType2 dataType;

  ColumnSlot(int index, String label, DataType2 dataType) {
    this.index = index;
    this.label = label;
    this.dataType = dataType;
  }
}
