/*
 * Single shared resolver for blocks with entity-recognition options. It reads the table produced
 * by the block's first input and derives output columns from the options and that table's rows. It
 * returns one table spec that has those columns but no rows. A static item array sits beside the
 * resolver, and callers can replace it.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;

public class ModelOperator implements ValueResolver2<EntityRecognitionOptions> {


    @Override
    public List<TableSpec> collect3(Block<EntityRecognitionOptions> block,
                                   PagedQueryHandler progress, Cache2 cache, ItemInfo itemInfo, ExecutionContext2 settings) throws Exception {

        EntityRecognitionOptions options = block.getOptions();
        List<BlockInput> inputs = block.inputs;
        // Only the first input is read; an empty input list throws IndexOutOfBoundsException. A
        // missing table ends the call with null rather than an empty list.
        DataTable inputTable = progress.fetch(inputs.get(0).blockName, inputs.get(0).outputName);
        if (inputTable == null) {
            return null;
        }
        List<FormattedColumn> rows = inputTable.getRows();
        // Fields are loaded from the rows first, then handed to the column builder together with
        // the same rows.
        List<FieldMeta> columns = ReportColumns.buildColumns(options, ReportColumns.loadFields(options, rows), rows);
        DataTable  table = new DataTable(columns, Collections.emptyList());
        DataTable outputTable = table;
        // The spec's key comes from the block's options, so blocks with equal options get the same
        // key.
        return Collections.singletonList(new TableSpec(EntityRecognitionReader.INSTANCE.keyFor(block.getOptions()), outputTable, cache));

    }

    /**
     * Eagerly created singleton; the private constructor stops other instances from being made.
     */
    public static final ModelOperator INSTANCE = new ModelOperator();
    private ModelOperator() {

    }

    /**
     * Starts as four null slots; setItems stores the caller's array itself, so later changes the
     * caller makes to that array show up through getItems.
     */
    private static Bean[] items = new Bean[4];
    public static void setItems(Bean[] items) {
        ModelOperator.items = items;
    }

    public static Bean[] getItems() {
        return items;
    }
}
