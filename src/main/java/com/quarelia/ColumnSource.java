/*
 * Describes a data model's columns by name and description, and adds ordering through a comparator
 * and a method returning sorted row indices for a named column.
 */
package com.quarelia;

import java.util.Comparator;

public interface ColumnSource extends DataModel {

	public String[] getNames();
	
	public String[] getDescriptions();

	@Override
	public int getColumnCount();

	public String getNameAt(int idx);

	@Override
	public int getOffset(int column, int offset);

	public Comparator getComparator();

	public int[] sortIndices(String name, int[] row);

}
