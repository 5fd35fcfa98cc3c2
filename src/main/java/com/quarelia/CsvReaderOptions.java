package com.quarelia;

/**
 * The options panel of a CSV reader: a change to one of its items (ItemRefreshListener) has it show its options again.
 */
public interface CsvReaderOptions
{
    /** Shows the options again after one of them changed. */
    void refresh();
}
