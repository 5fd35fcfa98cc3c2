package com.quarelia.dm._legacy;

/**
 * An item that shows as its kind (LabelWrapper).
 */
interface DisplayItem {

	/** The item's kind, as it is shown. */
	String getKind();
}
