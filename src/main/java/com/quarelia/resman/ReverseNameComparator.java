/*
 * Sorts disk allocation settings by uniqueName in descending order, because compare swaps the
 * operands of String.compareTo.
 */
package com.quarelia.resman;

import java.util.Comparator;

/**
 * 
 * Reversed comparator
 *
 */
class ReverseNameComparator implements Comparator<DiskAllocationSettings> {
	final DiskAllocationService owner;
	ReverseNameComparator(DiskAllocationService owner) {
		super();
		this.owner = owner;
	}
	@Override
	public int compare(DiskAllocationSettings a1, DiskAllocationSettings a2) {
		return a2.uniqueName.compareTo(a1.uniqueName);
	}
}
