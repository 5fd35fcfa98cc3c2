package com.quarelia.datamodel;

/**
 * Where the session of a data-table block writes its rows: {@link ClassicBlock#createSession}
 * receives it with the block and hands it on to the block's data source builder.
 */
public interface DataTableOutput {
}
