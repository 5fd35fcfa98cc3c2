/*
 * Holds a lookup from each ChangeType constant's ordinal to a small case number: REMOVE 1, ADD 2,
 * UPDATE 3, and 0 for any other constant.
 */
package com.quarelia;

class ChangeTypeMap {
	static final int[] ordinalMap = new int[ChangeType.values().length];
	static {
		// If a constant is absent at run time, its access throws NoSuchFieldError; catching it
		// leaves that slot at 0 and lets the other entries load.
		try {
			ordinalMap[ChangeType.REMOVE.ordinal()] = 1;
		} catch (NoSuchFieldError instr) {
		}
		try {
			ordinalMap[ChangeType.ADD.ordinal()] = 2;
		} catch (NoSuchFieldError instr) {
		}
		try {
			ordinalMap[ChangeType.UPDATE.ordinal()] = 3;
		} catch (NoSuchFieldError instr) {
		}
	}
}
