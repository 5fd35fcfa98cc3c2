package com.quarelia.entity;

import com.quarelia.bean.BeanObject;

/**
 * The marks that a bean's hash code run sets and reads (PublishDataManagerOutputBlocksSubAction.hashCode enters the
 * guard and, where no bean is current, leaves it with new marks).
 */
final class HashCodeGuard {

	private static BeanObject[] marks;

	private HashCodeGuard() {
	}

	/** The marks held when the run enters the guard. */
	static BeanObject[] enter() {
		return marks;
	}

	/** Leaves the guard with the given marks. */
	static void exit(final BeanObject[] newMarks) {
		marks = newMarks;
	}
}
