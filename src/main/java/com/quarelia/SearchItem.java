package com.quarelia;

/**
 * An item that a {@link SearchEngine} collects and searches: a column of a text table being parsed
 * ({@link Cell2}) or of a column set ({@link ColumnSpec2}).
 */
interface SearchItem {
}
