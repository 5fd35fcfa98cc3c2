package com.quarelia.util;

/**
 * The column whose labelled items a {@link LabeledItemComparator} orders by their keys.
 */
interface ColumnDef2 {
}
