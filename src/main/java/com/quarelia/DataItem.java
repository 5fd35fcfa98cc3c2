package com.quarelia;

/**
 * An item whose value the user sets in the sidebar: the value view of a variable ({@link ValueView}), which
 * {@link ValueFieldPanel#getDataItem()} hands out. The sidebar option of the settings registry is kept per item.
 */
public interface DataItem {
}
