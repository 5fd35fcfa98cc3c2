package com.quarelia.dm._legacy;

/**
 * A field of a MongoDB collection that the filters of a {@link MongoDbSource} can test (its filtersFieldElements,
 * which the {@link FiltersEditor} lists).
 */
public class FilterItem {
}
