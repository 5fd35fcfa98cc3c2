package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * A candidate column's place in a candidate table: its slot, its field and the values it shows.
 */
public interface CandidateSlot<TYPE> {

	String getName();

	Integer getSlot();

	void setSlot(int slot);

	Integer getIndex();

	FieldMeta getField();

	TYPE getDefaultValue();

	List<TYPE> getValues(int maxRows);
}
