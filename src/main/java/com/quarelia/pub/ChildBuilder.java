/*
 * Declares one operation that builds a list of data cells from a collection of containers and a
 * filter.
 */
package com.quarelia.pub;

import com.quarelia.Container2;
import com.quarelia.DataCell;
import com.quarelia.Filter3;

import java.util.ArrayList;
import java.util.Collection;

public interface ChildBuilder {
	ArrayList<DataCell> buildChildren(Collection<Container2> containers, Filter3 filter);
}
