package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One step of an execution plan ({@link TextIndex}): the blocks whose inputs all come from
 * earlier steps, so that they can run at the same time.
 */
public final class Group {

	/** The place of the step in the plan, from 0. */
	public final int index;

	private final List<String> names = new ArrayList<>();

	Group(int index) {
		this.index = index;
	}

	void add(String blockName) {
		names.add(blockName);
	}

	/** The names of the blocks of this step. */
	public List<String> getNames() {
		return Collections.unmodifiableList(names);
	}

	@Override
	public String toString() {
		return index + "" + names;
	}
}
