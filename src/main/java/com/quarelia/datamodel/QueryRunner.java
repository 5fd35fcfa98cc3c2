/*
 * Resolves a data-table block into one table result per output connector. The block options' uuid
 * is looked up among the project's data tables and a reader is opened on the table. Each output
 * connector's name is queried at a position built from a resolved value. The reader is closed
 * whether the queries finish or throw.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryRunner implements ValueResolver2 {

    public static final ValueResolver2<DataTableBlockOptions> INSTANCE = new QueryRunner();

    private QueryRunner() {
    }

    @Override
    public List<TableSpec> collect3(Block block,
                                    PagedQueryHandler progress, Cache2 cache, ItemInfo outputCollector, ExecutionContext2 context)
            throws Exception {
        // Get source
        final DataTable table = DataTableRegistry.find(outputCollector.getProject()).get(((DataTableBlockOptions) block.getOptions()).dataTableOptions.uuid);
        // A missing table yields null rather than an empty list.
        if (table == null) {
            return null;
        }

        // The reader is always opened with caching off.
        boolean cached = false;
        final AbstractReader reader = table.openReader(context, cached, ((DataTableBlockOptions) block.getOptions()).refillBehaviour, block, context.getSecondaryBase().getValue());
        final List<TableSpec> result = new ArrayList<>();
        final List<ConnectorParameter> params = ClassicBlock.INSTANCE.getOutputConnectors((DataTableBlockOptions) block.getOptions());
        try {
            for (final ConnectorParameter param : params) {
                // Query results
                final Position2 position = Position2.atOrigin(Grid.ofVerified(resolveValue(reader, param.name, cache)));
                final ImportResult results = reader.query(param.name, position, null);
                // A null query result still adds an entry with a null table, so the list keeps one
                // entry per connector in connector order.
                result.add(new TableSpec(param.name, results != null ? results.table : null, cache));
            }
            return result;
        } finally {
            // Runs even when a query throws, so the reader is released on every path after it
            // opens.
            reader.close();
        }
    }

}
