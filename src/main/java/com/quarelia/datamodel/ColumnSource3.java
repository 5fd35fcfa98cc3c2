/*
 * DataSource returning the sheet and item given at construction: getOptions yields the sheet and
 * evaluate yields the item, with no computation.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FileLocationOptions2;
import com.quarelia.util.ContextualException;

  class ColumnSource3 implements DataSource {
    final BlockEntry sheet;
    final FileLocationOptions2 item;

    ColumnSource3(BlockEntry sheet, FileLocationOptions2 item) {
      this.sheet = sheet;
      this.item = item;
    }
    @Override
    public BlockEntry getOptions() {
      return sheet;
    }
    @Override
    public FileLocationOptions2 evaluate() {
      return item;
    }
  }
