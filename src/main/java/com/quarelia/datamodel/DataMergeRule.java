package com.quarelia.datamodel;

/**
 * The rule by which the rows of a block's entry are merged into a table, as a row set converts an entry to it
 * ({@code DataTable.convertItem}). No member of it is read yet.
 */
public class DataMergeRule {
}
