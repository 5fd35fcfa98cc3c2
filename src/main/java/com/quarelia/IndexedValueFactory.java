package com.quarelia;

import com.quarelia.util.CellValue;

public interface IndexedValueFactory
{
  CellValue valueAt(int row);
}
