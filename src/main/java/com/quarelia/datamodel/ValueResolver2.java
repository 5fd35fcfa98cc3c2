package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

public interface ValueResolver2<OPTIONS extends BlockOptions> {
  List<PlanEntry> collect3(Block<OPTIONS> block, Progress progress, Monitor monitor, ItemInfo info, ExecutionContext2 settings)
      throws Exception;

  default int resolveValue(BaseImporter importer, String value, Monitor monitor) throws Exception {
    DataTable result = importer.load(value, Position2.atOrigin(Limit.zero()));
    return result == null ? 0 : monitor.weightOf(result.getRowCount());
  }
}
