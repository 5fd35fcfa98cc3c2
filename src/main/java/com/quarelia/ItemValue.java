package com.quarelia;

/**
 * A value that an aggregator offers to a {@link Filter3} for acceptance. The
 * filters accept every item and read nothing of it.
 */
public class ItemValue {
}
