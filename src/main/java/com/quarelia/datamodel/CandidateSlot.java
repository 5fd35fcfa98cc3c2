package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * A candidate column's place in a candidate table: its slot, its field and the values it shows.
 * The slot of a candidate is its index among the table's columns.
 */
public interface CandidateSlot<TYPE> extends ConfigNode {

	/** The candidate's name: its label. */
	default String getName() {
		return getLabel();
	}

	/** The candidate's slot: its index, null where it has none. */
	default Integer getSlot() {
		return getIndex();
	}

	/** Moves the candidate to the slot: sets its index. */
	default void setSlot(int slot) {
		setIndex(slot);
	}

	Integer getIndex();

	/** The candidate's field: its kind. */
	default FieldMeta getField() {
		return getKind();
	}

	/** The value that stands for the candidate's values: the middle of those it has taken in. */
	TYPE getValue();

	/** The value the candidate shows in the rows of another selected candidate: {@link #getValue()}. */
	default TYPE getDefaultValue() {
		return getValue();
	}

	/** The number of values the candidate has taken in. */
	Long getCount();

	/** At most the given number of values spread evenly over the range of the candidate's values. */
	List<TYPE> sample(int count);

	/** The given number of values spread evenly over the range of the candidate's values. */
	List<TYPE> linspace(int count);

	/** The values the candidate shows in a preview of at most the given number of rows: {@link #sample(int)}. */
	default List<TYPE> getValues(int maxRows) {
		return sample(maxRows);
	}
}
