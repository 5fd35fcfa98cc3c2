package com.quarelia;

/** A filter node that formats its values through a range formatter (its source). */
public interface RangeFormatterHolder {

	/** The range formatter of the node. */
	RangeFormatter getSource();
}
