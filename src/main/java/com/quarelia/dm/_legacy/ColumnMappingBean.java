package com.quarelia.dm._legacy;

import java.util.Map;

/**
 * A database source whose user renamed or picked the columns of its query: {@link LegacyRowMapper} reads only the
 * mapped columns, under the names that the map gives them.
 */
public interface ColumnMappingBean {

	/** The column labels of the query's result, mapped to the names the columns take; null or empty maps all. */
	Map<String, String> getColumnMap();
}
