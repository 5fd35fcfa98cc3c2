/*
 * Checks that a long matches the double type only if a double holds it exactly: 2^53 does, while
 * 2^53+1 rounds and does not.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValueSetUtilTest {

	@Test
	void aLongFitsTheDoubleTypeOnlyWhereADoubleHoldsItExactly() {
		final LeafType doubles = LeafType.of(ValueType3.DOUBLE, false);
		assertTrue(doubles.matchesValueCoerced(Long.valueOf(1L << 53)));
		assertFalse(doubles.matchesValueCoerced(Long.valueOf((1L << 53) + 1)));
	}
}
