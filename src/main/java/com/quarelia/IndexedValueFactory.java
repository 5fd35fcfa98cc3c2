package com.quarelia;


public interface IndexedValueFactory
{
  CellValue valueAt(int row);
}
