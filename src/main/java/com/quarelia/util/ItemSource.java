/*
 * Reads and replaces a list of Task2 items, each call taking a flag.
 */
package com.quarelia.util;

import java.util.List;

public interface ItemSource {
	
	public List<Task2> getItems(boolean autoSet);

	public boolean setItems(List<Task2> elements, boolean interactive);
	
}
