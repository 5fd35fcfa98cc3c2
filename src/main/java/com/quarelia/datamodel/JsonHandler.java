package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * What a parser of records does at one kind of place in a record ({@link RecordsParser}): a missing value, an array
 * where a single value was expected; it answers the value to take.
 *
 * @param <T> the data met there (the array, or nothing)
 */
@FunctionalInterface
interface JsonHandler<T> {

	Object apply(JsonNode record, Record2 field, List<String> path, T data, FormatSettings context);
}
