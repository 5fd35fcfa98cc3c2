/*
 * Read-only view of a table: its rows, header names, values and numeric total.
 */
package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;

import java.util.List;

public interface TableData2 {

	public abstract ExecutionEnvironment getRows();

	public abstract List<String> getHeaders();

	public abstract List<String> getValues();

	public abstract double getTotal();
	
}
