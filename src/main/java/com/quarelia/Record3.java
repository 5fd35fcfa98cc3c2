package com.quarelia;

import com.quarelia.bean.CopyMarker;

/**
 * A node of a mapped record tree, as {@link TreePath2} shows its path: the {@link LabeledItem3} under
 * the name that XmlNodeMapping and the mapping holders use.
 */
public abstract class Record3 extends LabeledItem3 {

	protected Record3() {
	}

	/** Copy constructor of the subclasses; the marker only tells it apart from other constructors. */
	protected Record3(Record3 copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}
}
