package com.quarelia;

import com.quarelia.util.Task2;

import java.util.BitSet;
import java.util.List;

public interface DataModel {
	
	public Class getType();
	
	public String getTitle();
	
	public int getColumnCount();
	
	public int getOffset(int rowIndex, int colIndex);

	public int[] remapIndexes(int colIndex, int[] rowIndexes);
	
	public int[] mapIndexes(int colIndex, int[] rowIndexes);
	
	public Object getData();
	
	public Object getKey();
	
	public int[] getIndexes();
	
	public int[] getOrder();

	public String getDescription();

	public void clear();

	public ArrayModel getFilter();
	
	public List<Task2> getRows();

	public BitSet getBits(int row0, int row1);

	/** The class of the values that the model holds: the type of its column ({@link #getType()}). */
	public default Class getValueClass() {
		return getType();
	}

	/** The type of the values that the model holds, as a method signature's fields name it: {@link #getValueClass()}. */
	public default Class getValueType() {
		return getValueClass();
	}

	/** Rebuilds what the model derives from its data; a model that derives nothing has nothing to redo. */
	public default void refreshAll() {
	}
}
