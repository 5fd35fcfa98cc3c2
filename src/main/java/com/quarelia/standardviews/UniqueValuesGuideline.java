/*
 * Builds one chart gridline for each distinct value of a field. createGuidelines resolves the
 * field name, looks up the legend entry stored under that field and this provider's descriptor,
 * and, for each stored value, collects the table rows holding that value, formats a label from
 * those rows and creates a gridline using the entry's colour and index. It returns null when there
 * is no entry or no gridline was made. Copying adds no state and passes everything to the
 * superclass.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.KeyedList;
import com.quarelia.CacheGroup;
import com.quarelia.ValueMapper2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.standardviews.common.ChartElement2;
import com.quarelia.standardviews.common.GuideLines;
import com.quarelia.util.IntSet;
import com.quarelia.util.SortableName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@TypeInfo("UniqueValuesGuideline")
@TypeLabel("Unique values guideline ")
public class UniqueValuesGuideline extends GuidelineProvider{

	/**
	 * Its text is the lookup key into the stored guidelines, and its display form names the
	 * gridline values and is what toString returns.
	 */
	public static final SortableName uniqueValuesDescriptor;

	// Decodes the descriptor name
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkFirst = length > 1;
		if (length > 0) while (!checkFirst || index < length) {
			checkFirst = true;
			int mask;
			switch (index % 7) {
			case 0:
				mask = 21;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 14;
				break;
			case 4:
				mask = 27;
				break;
			case 5:
				mask = 29;
				break;
			default:
				mask = 81;
				break;
			}
			chars[index] = (char) (chars[index] ^ (17 ^ mask));
			index++;
		}
		uniqueValuesDescriptor = new SortableName(new String(chars).intern());
	}
	
	public UniqueValuesGuideline(){

	}

	@Override
	public List<ChartElement2> createGuidelines(GuideLines guideLines,
								DataTable2 table, 
								ValueMapper2 mapper, 
								Guideline guideline, 
								StandardViewGuidelines guidelines,
								GraphGridline minGuideline,
								GraphGridline maxGuideline) {

		String columnName = mapper.getColumnMeta().getColumnName();
		// This resolved name keys both the legend lookup and the per-value row filter below.
		String fieldName = AbstractStdDevStyles.resolveName(guideline.field, columnName);

		int flags = StandardViewGuidelines.getMode();
		LegendEntry entry = guidelines.get(fieldName, uniqueValuesDescriptor.getText());
		// A missing entry or missing value set means nothing to draw, reported as null rather than
		// an empty list.
		if (entry == null || entry.value == null)
			return null;
		
		@SuppressWarnings("unchecked")
		Collection<Object> values = (Collection<Object>)(entry.value);
			
		String valueName = uniqueValuesDescriptor.display();
		String labelType = guideline.guidelineLabel.type.describe();

		String labelText = describeLabel(guideline);

		List<ChartElement2> graphGridlines = new ArrayList<ChartElement2>();
		for (Object value : values) {
			// A fresh group per value, keyed on the field and value pair, so build returns only
			// the rows whose field holds this value.
			CacheGroup cache = new CacheGroup();
			cache.setKey(new KeyedList(fieldName, value));
			IntSet set = cache.build(table);

			// The label is formatted from this value's rows alone, so a by-field label shows a
			// figure per value.
			String label = formatLabel(guideline, table, columnName, set);
				
			GraphGridline graphGridline = createGuideline(guideLines, value, label, entry.colour, entry.index, minGuideline, maxGuideline,fieldName, valueName, labelText, mapper);
			// createGuideline may return null; such values add no gridline.
			if (graphGridline != null) {
				graphGridlines.add(graphGridline);
			}
			
			if (flags != 0) {
				break;
			}
		}

		// An empty result is returned as null, matching the early return above.
		return graphGridlines.isEmpty() ? null : graphGridlines;
	
	}

	@Override
	public String toString() {
		return uniqueValuesDescriptor.display();
	}

	@Override
	@MethodAnnotation
	public
	Bean copy() {
		return new UniqueValuesGuideline(this, null);
	}

	public UniqueValuesGuideline(UniqueValuesGuideline copyFrom, ArgumentHolder marker) {
		// All copied state lives in the superclass.
		super(copyFrom, null);
	}
	
	@MethodAnnotation
	protected void copyValuesFrom(UniqueValuesGuideline copyFrom) {
		super.copyFields(copyFrom);
	}
}
