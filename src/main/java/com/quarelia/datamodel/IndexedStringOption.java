/*
 * Reads string values that are stored as integer indices into a list of strings. The indices are
 * one-based, so stored index n refers to list entry n-1. normalize and filterValue translate
 * between the two forms.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.List;

public class IndexedStringOption extends BinaryReader {

	private List<String> values = new ArrayList<>();
	
	public IndexedStringOption(BinaryDataReader dxa, long elementPos, int elementCount, List<String> values) {
		super(dxa, elementPos, elementCount);
		this.values = values;
	}
	
	public void addValue(String value) {
		this.values.add(value);
	}
	
	public void setValues(List<String> values) {
		this.values = values;
	}

	@Override
	public DataType2 openStream() {
		return DataType2.STRING;
	}

	
	private static final String prefix = "".intern();
	
	@Override
	public String toString() {
		return prefix+values;
	}
	
	@Override
	public String readValue() throws Exception {
		Integer index = stream.readInteger();
		// A null index, meaning no value was stored, reads as a null string.
		return index==null ? null : valueAt(index);
	}

	public String valueAt(Integer indexPlusOne) {
		// For example, indexPlusOne 1 returns values.get(0). An index of 0 would ask for entry -1
		// and throw.
		return indexPlusOne==null ? null : values.get(indexPlusOne-1);
	}
	public Integer indexOfValue(String value) {
		int index = values.indexOf(value);
		// indexOf returns -1 for a string that is not in the list, so an absent string maps to 0.
		return index+1;
	}

	@Override
	public Object normalize(Object value) {
		return indexOfValue((String)value);
	}

	@Override
	public Object filterValue(Object index) {
		return valueAt((Integer)index);
	}
	
}
