/*
 * Something that can give the id of a table.
 */
package com.quarelia;

public interface Named {

	String getTableId();
}
