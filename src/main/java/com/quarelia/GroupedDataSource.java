package com.quarelia;

/** A data set's source whose items are groups of values; views label the set's items as groups. */
public interface GroupedDataSource {
}
