/*
 * Converts a legacy step holding one rename and one deletion, then compares each resulting
 * mapping's input, output, delete flag and decimal places.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.FieldMappingSettings;
import com.quarelia.FieldSpec;
import com.quarelia.ParamRegistry;
import com.quarelia.dm.FieldMappingOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A saved legacy field mapping step converted to the field mapping block (FieldMappingConverter.convert): each field's names, deletion and format kept. */
class FieldMappingConverterTest {

	@Test
	void convertsEachLegacyFieldMapping() {
		final FieldSpec rename = new FieldSpec();
		rename.sourceName = "a";
		rename.targetName = "A";
		rename.decimalPlaces = 2;
		final FieldSpec delete = new FieldSpec();
		delete.sourceName = "b";
		delete.deleted = true;
		final FieldMappingSettings legacy = new FieldMappingSettings();
		legacy.fieldMappingList = new ArrayList<>(Arrays.asList(rename, delete));
		// A logger whose write does nothing, so anything the conversion writes goes nowhere.
		final Logger2 log = new Logger2((ParamRegistry) null) {
			@Override
			public void write(String entryName, String entryContent) {
			}
		};
		final FieldMappingModel model = FieldMappingConverter.INSTANCE.convert(legacy, null, log);
		final List<List<Object>> mappings = new ArrayList<>();
		for (final FieldMappingOptions m : model.mappings) {
			mappings.add(Arrays.asList(m.inputFieldName, m.outputFieldName, m.delete, m.noDecimalPlaces));
		}
		// sourceName and targetName become input and output, and decimalPlaces 2 becomes
		// noDecimalPlaces 2. The deleted field has no output name and no decimal places.
		assertEquals(Arrays.asList(Arrays.asList("a", "A", false, 2), Arrays.asList("b", null, true, null)), mappings);
	}
}
