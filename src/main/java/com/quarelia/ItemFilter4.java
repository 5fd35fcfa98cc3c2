/*
 * Declares a test that accepts or rejects an integer key within a DataTable2 context.
 */
package com.quarelia;

public interface ItemFilter4 {

	boolean accept(DataTable2 context, int key);

}
