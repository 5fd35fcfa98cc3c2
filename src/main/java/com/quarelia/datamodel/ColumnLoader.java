/*
 * Contract for a loader, typed by its options, that turns a list of values into Output2 content
 * and reports its field map and column metadata; any of its methods may throw.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;
import java.util.Map;

public interface ColumnLoader<OPTIONS> {
	void load(List values, boolean enabled, Output2 output) throws Exception;

	void apply(Output2 output) throws Exception;

	Map<String, FormattedColumn> buildFieldMap() throws Exception;

	List<FieldMeta> getColumns() throws Exception;
}
