/*
 * Auto-fills unset single-choice field settings in an options bean with column names taken from
 * the input field lists. Candidate settings are gathered by reflection and preferred ones are
 * handled first. A shared set of used names keeps two settings from receiving the same column.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.ChoiceMode;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListLikeType;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FieldNameAssigner {

	/**
	 * Re-runs the auto-fill on the new state only when its inputs differ from the previous state's
	 * inputs.
	 */
	void updateIfChanged(ConfigState prev, ConfigState next) {
		
		
		// If inputs changed, do auto-fill
		if (!ValueUtils.equalObjects(prev.inputs, next.inputs))
			autoFillFields(next.inputs, next.options);
	}
	
		public void applyOptions(ConfigState attrs, boolean isUpdating) {
 			// Auto-fill unless updating
			if (!isUpdating)
				autoFillFields(attrs.inputs, attrs.options);
	}

	public void autoFillFields(ArrayList<ArrayList<FieldMeta>> inputs, ReflectiveBean options) {

		// When this counter value is 0, the loop below stops after handling the first setting.
		int maxFields = Filter2.nextCounter();
		
		if (inputs.size() == 0)
			return;
		
		// Find the field settings
		List<FieldAccessor> filteredFields = FieldAccessor.collectFields(options, f -> {
			return f.getFieldKind() instanceof ListLikeType &&
					f.getFieldAnnotation() != null &&
					f.getFieldAnnotation().getFieldType() == FieldType2.FIELD_CHOICE &&
					f.getFieldAnnotation().getChoiceMode() == ChoiceMode.SINGLE;
		});
		
		// Preferred fields first
		Collections.sort(filteredFields, (a,b) -> {
			boolean aPref = a.getFieldAnnotation().isPreferred();
			boolean bPref = b.getFieldAnnotation().isPreferred();
			// Comparing b before a puts preferred settings first; the sort is stable, so settings
			// of equal preference keep their collected order.
			return Boolean.compare(bPref, aPref);
		});

		Set<String> fieldsUsed = new HashSet<>();

		for(FieldAccessor field : filteredFields) {

			assignFieldName(inputs, fieldsUsed, field);
			
			if (maxFields == 0)
				break;
		}		
	}

	private void assignFieldName(
			ArrayList<ArrayList<FieldMeta>> inputs,
			Set<String> fieldsUsed,
			FieldAccessor field) {
		
		
		// Get value of this field: if there is one already, don't auto-select another
		String existingName = (String)field.getValue();
		// An already set name is recorded as used, so later settings will not be given the same
		// column.
		if (existingName != null) {
			fieldsUsed.add(existingName);
			return;
		}
		
		// Get field info
		ColumnSpec fieldSettings = field.getFieldAnnotation();

		// Check if OPTIONAL input, skip it
		if (fieldSettings.getRequirementInfo() != null && Requirement.OPTIONAL.equals(fieldSettings.getRequirementInfo().requirement()))
			return;
		
		// Which input does it relate to?
		int input = fieldSettings.getSourceIndex() >= 0 ? fieldSettings.getSourceIndex() : 0;

		// A negative source index was mapped to input 0 above; an index past the last input leaves
		// the setting unset.
		if (inputs.size() <= input)
			return;
		
		// An empty allowed-type list accepts columns of any data type.
		List<?> allowedTypes = Arrays.asList(fieldSettings.getAllowedTypes());
		List<String> matches = new ArrayList<>();

		// Find the fields
		final List<FieldMeta> inputFields = inputs.get(input);
		
		// Suggest a setting
		if (inputFields != null) {
		
			matches = inputFields.stream().
					filter(f -> allowedTypes.size() == 0 || allowedTypes.contains(f.dataType)).
					filter(f -> !fieldsUsed.contains(f.name)).
					map(f -> f.name).
					collect(Collectors.toList());
			
		}
		
		if (matches.size() == 0)
			return;
		
		// Find the best match
		String target = CollectionUtils2.findIgnoreCase(matches, fieldSettings.getSearchTerm());
	
		// If the search term finds no match, the first remaining column is taken, e.g. matches
		// [Age, Income] gives Age.
		if (target == null)
			target = matches.get(0);
		
		field.setValue(target);
		
		fieldsUsed.add(target);
	}
	

}
