package com.quarelia.pub;

/**
 * What owns the entries {@link NumberConverter}, {@link ReleaseDescriptor}: the entry keeps its owner and asks
 * nothing of it.
 */
interface TableModel2 {
}
