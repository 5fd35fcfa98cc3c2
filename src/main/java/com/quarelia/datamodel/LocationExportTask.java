/*
 * Exports the result of a file search to the output for this task's item source. The target's
 * configuration is checked first. Only then is a search built from the options, its data type
 * loaded into a DataTable, and the table's rows written using the target's output options. The
 * table is disposed whether or not writing throws, and the method returns no display value.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.DataTable;
import com.quarelia.FileLocationOptions2;
import com.quarelia.dm._legacy.FileSearch;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.util.Map;

public class LocationExportTask extends AbstractQueryRunner<FileMetaOptions> {

    /**
     * Message of the ContextException thrown when the location target is not configured; the
     * static block assigns it once.
     */
    private static final String errorMessage; 
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // The length check keeps the do-while from touching index 0 of an empty array.
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 24;
                break;
            case 1:
                mask = 124;
                break;
            case 2:
                mask = 72;
                break;
            case 3:
                mask = 106;
                break;
            case 4:
                mask = 24;
                break;
            case 5:
                mask = 97;
                break;
            default:
                mask = 48;
            }
            chars[i] = (char) (chars[i] ^ (18 ^ mask));
            i++;
        } while (i < chars.length);
        errorMessage = new String(chars).intern();
    }
    public LocationExportTask(ExecutionContext2<FileMetaOptions> context) {
        super(context);
    }

    @Override
    protected DisplayValue runInternal(Map<String, Output2> outputs2, Grid limit, TaskNode task) throws Exception {
        Output2 output = outputs2.get(sourceContext.getItemSource().keyFor(sourceContext.getOptions2()));
        FileLocationOptions2 locationOptions = sourceContext.getOptions2().locationOptions;
        FileLocationOptionsGroup connectionHandler = locationOptions.getTarget();
        // This check runs before the search is created, so an unconfigured target fails without
        // loading any data.
        if(!connectionHandler.isConfigured(locationOptions,true)) throw new ContextException(errorMessage);
        FileSearch search = SearchOptionsConverter.INSTANCE.createSource(sourceContext.getOptions2(), null);
        DataTable table = search.getDataType().load(search, task, null, sourceContext.getClock()).source;
        try {
            ResultSetUtils.writeRows(table, output, connectionHandler.getOutputOptions(locationOptions));
        } finally {
            table.dispose();
        }
        return null;
    }
}
