package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

public interface ValueResolver2<OPTIONS extends BlockOptions> {
  List<TableSpec> collect3(Block<OPTIONS> block, PagedQueryHandler progress, Cache2 monitor, ItemInfo info, ExecutionContext2 settings)
      throws Exception;

  default int resolveValue(BaseImporter importer, String value, Cache2 monitor) throws Exception {
    DataTable result = importer.load(value, Position2.atOrigin(Grid.zero()));
    return result == null ? 0 : monitor.weightOf(result.getRowCount());
  }
}
