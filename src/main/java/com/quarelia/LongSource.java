package com.quarelia;

/**
 * The long-valued data model of a sorted index (LongSortedIndex): LongDataModel, and the
 * LongColumn that LongIndexView and LongArrayModel read.
 */
public interface LongSource extends LongDataModel, LongColumn {
}
