/*
 * Contract for block resolvers. collect3 gathers TableSpecs, and resolveValue reads the value's
 * first page from the origin and returns the monitor's weight for its row count, or 0 when no page
 * or table comes back.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

public interface ValueResolver2<OPTIONS extends BlockOptions> {
  List<TableSpec> collect3(Block<OPTIONS> block, PagedQueryHandler progress, Cache2 monitor, ItemInfo info, ExecutionContext2 settings)
      throws Exception;

  default int resolveValue(AbstractReader<?> importer, String value, Cache2 monitor) throws Exception {
    ImportResult page = importer.read(value, Position2.atOrigin(Grid.zero()), null);
    DataTable result = page == null ? null : page.table;
    return result == null ? 0 : monitor.weightOf(result.getRowCount());
  }
}
