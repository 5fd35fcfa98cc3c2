package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/** The field mappings of a block's settings, as an edit of them is told from the settings that were there. */
class FieldMappingSettingsTest {

	@Test
	void movingAFieldElsewhereChangesTheSettings() {
		final FieldSpec spec = new FieldSpec();
		spec.sourceName = "city";
		spec.changeOrder = true;
		spec.orderLocation = "name";
		final FieldMappingSettings before = new FieldMappingSettings();
		before.fieldMappingList = new ArrayList<FieldSpec>();
		before.fieldMappingList.add(spec);
		final FieldMappingSettings after = new FieldMappingSettings(before, null);
		after.fieldMappingList.get(0).orderLocation = "country";
		assertNotEquals(before, after);
	}
}
