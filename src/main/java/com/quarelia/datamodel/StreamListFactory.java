/*
 * Describes a token analyst block's output as a single table: it builds an empty DataTable whose
 * columns come from the block's stream options, names it through TableNamer and binds it to the
 * given cache. The shared INSTANCE holds no state.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;

class StreamListFactory implements ValueResolver2<TokenAnalystBlockOptions> {
   public static final StreamListFactory INSTANCE = new StreamListFactory();

   @Override
   public List<TableSpec> collect3(Block<TokenAnalystBlockOptions> task, PagedQueryHandler progress, Cache2 cache, ItemInfo flow, ExecutionContext2 workspace) throws Exception {
      TagHolder.getTag();
      TokenAnalystBlockOptions options = task.getOptions();
      TokenAnalystStreamOptions optionsBuilder = options.streamOptions;
      // The table holds no rows; only the output definition built from the stream options gives it
      // shape.
      DataTable table = new DataTable(optionsBuilder.createOptions().outputDefinition(optionsBuilder), Collections.EMPTY_LIST);
      TableSpec spec = new TableSpec(TableNamer.INSTANCE.nameOf(options), table, cache);
      List<TableSpec> list = Collections.singletonList(spec);
      if(Bean.getRegistryInstance() == null) {
         TagHolder.setTag("");
      }
      return list;
   }
}
