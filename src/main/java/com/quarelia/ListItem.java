package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.TaskNode;

public interface ListItem extends DisplayItem {

	List<ListItem> ALL = new ArrayList<ListItem>();

	static List<ListItem> getAll() {
		return ALL;
	}

	default String displayName() {
		return getLabel();
	}

	void accept(TaskNode node);
}
