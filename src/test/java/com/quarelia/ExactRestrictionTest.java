package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A setting held per context, as the Excel export's tables set the default flag of each field's binding (ColumnSet.toTable). */
class ExactRestrictionTest {

	@Test
	void keepsTheValueThatEachContextIsGiven() {
		final CaseInsensitiveName age = new CaseInsensitiveName(DefaultValue.create(), "age");
		final CaseInsensitiveName name = new CaseInsensitiveName(DefaultValue.create(), "name");
		FilterFlags.DEFAULT_FLAG.setValue(age, Boolean.TRUE);
		FilterFlags.DEFAULT_FLAG.setValue(name, Boolean.FALSE);
		assertEquals(Boolean.TRUE, FilterFlags.DEFAULT_FLAG.getValueFrom(age));
		assertEquals(Boolean.FALSE, FilterFlags.DEFAULT_FLAG.getValueFrom(name));
	}
}
