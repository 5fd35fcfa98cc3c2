/*
 * Describes a line chart over the TIMESERIES catalog and fills its view options from a set of
 * schema fields. Title, tab name, label, key and field names all come from a string table filled
 * at class load. configure locates four fields by type and name: a number field summed as the main
 * measure, a date field used as a unique-values split, and two number fields whose sums become the
 * lower and upper confidence-bound measures.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesAnalysis implements ChartBuilder<ValueHolder> {

	private static final String[] strings;

	static {
		// Seven slots are filled; the second decode call appends at the index the first call
		// returns.
		String[] decoded = new String[7];
		int count = decode("", '\'', 80, decoded, 0);
		decode("", '\'', 92, decoded, count);
		strings = decoded;
	}


	// each chunk is XOR-masked; the char before a chunk holds the chunk's length
	private static int decode(String data, int firstLength, int key, String[] target, int next) {
		int[] mask = {77, 6, 14, 26, 80, 98, 47};
		int length = firstLength;
		int pos = 0;
		if (data.isEmpty()) return next;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				// Each char is XORed with key combined with the mask entry at its position modulo
				// 7, so the pattern repeats every seven chars.
				chars[k] ^= key ^ mask[k % 7];
			}
			target[next++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return next;
			}
			length = data.charAt(pos++);
		}
	}

	@Override
	public String getTitle() {
		return strings[4];
	}

	@Override
	public String getTabName() {
		// The same table entry also names the number field that configure looks up for the main
		// measure.
		return strings[2];
	}

	@Override
	public Catalog2 getSchema() {
		return Catalog2.TIMESERIES;
	}


	@Override
	public ChartKind getLayout() {
		return ChartKind.LINE;
	}
	

	@Override
	public String getLabel() {
		return strings[1];
	}


	@Override
	public String getKey() {
		return strings[3];
	}


	@Override
	public void configure(ExecutionResultHolder serverContext, List<SchemaField> newFields, ViewOptions2 options, ValueHolder valueSeries) throws ChartPayloadException {

		// The name of each lookup result is read directly, so configure relies on all four fields
		// being present in newFields.
		SchemaField countField = findByTypeAndName(newFields, FieldType2.NUMBER, strings[2]);
		SchemaField dateField = findByTypeAndName(newFields, FieldType2.DATE, strings[6]);
		options.items.put(ChartOption.measures.OPT, QueryMeasure.fieldMeasure(countField.name, MeasureFunction.SUM));
		// Groups the summed measure by each distinct value of the date field.
		options.items.put(ChartOption.split.OPT, new Grouping(dateField.name, GroupingType.UNIQUE_VALUES, null));
		
		SchemaField lowerLimitField = findByTypeAndName(newFields, FieldType2.NUMBER, strings[5]);
		SchemaField upperLimitField = findByTypeAndName(newFields, FieldType2.NUMBER, strings[0]);

		List<QueryMeasure> lowerMeasures = new ArrayList<>(); 
		lowerMeasures.add(QueryMeasure.fieldMeasure(lowerLimitField.name, MeasureFunction.SUM));

		List<QueryMeasure> upperMeasures = new ArrayList<>(); 
		upperMeasures.add(QueryMeasure.fieldMeasure(upperLimitField.name, MeasureFunction.SUM));

		// The bounds are stored as single-element measure lists, whereas the main measure is
		// stored as a single QueryMeasure.
		options.items.put(ChartOption.regressionLowerConfidenceBounds.OPT, lowerMeasures);
		options.items.put(ChartOption.regressionUpperConfidenceBounds.OPT, upperMeasures);
		
	}


}
