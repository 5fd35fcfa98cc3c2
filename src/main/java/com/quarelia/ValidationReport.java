package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result of a schema check: its warnings by path, the count of properties and the greatest depth.
 */
public class ValidationReport {

	private final List<KeyValuePair> warnings;
	private final int propertyCount;
	private final int maxDepth;

	public ValidationReport(List<KeyValuePair> warnings, int propertyCount, int maxDepth) {
		this.warnings = Collections.unmodifiableList(new ArrayList<>(warnings));
		this.propertyCount = propertyCount;
		this.maxDepth = maxDepth;
	}

	public List<KeyValuePair> getWarnings() {
		return warnings;
	}

	public boolean isValid() {
		return warnings.isEmpty();
	}

	public int getPropertyCount() {
		return propertyCount;
	}

	public int getMaxDepth() {
		return maxDepth;
	}
}
