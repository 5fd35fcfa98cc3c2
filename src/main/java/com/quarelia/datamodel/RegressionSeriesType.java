package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

public class RegressionSeriesType implements ChartBuilder<ValueHolder> {
	// Names and field labels, decoded once when the class is initialised
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[9];
		int count = 0;
		String[] blocks = { "", "" };
		char[] firstLengths = { '\u0005', '9' };
		int[] keys = { 13, 112 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			char segmentLength = firstLengths[block];
			int pos = 0;
			if (data.length() > 0) while (true) {
				decoded[count++] = decode(data.substring(pos, pos + segmentLength), keys[block]);
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				// Every further segment is preceded by its length
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		STRINGS = decoded;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 18;
				break;
			case 1:
				mask = 120;
				break;
			case 2:
				mask = 44;
				break;
			case 3:
				mask = 36;
				break;
			case 4:
				mask = 103;
				break;
			case 5:
				mask = 55;
				break;
			default:
				mask = 29;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	public String getKey() {
		return STRINGS[5];
	}

	@Override
	public String getTitle() {
		return STRINGS[3];
	}

	@Override
	public Catalog2 getSchema() {
		return Catalog2.TIMESERIES_MULTILINE;
	}

	@Override
	public ChartKind getLayout() {
		return ChartKind.LINE;
	}

	@Override
	public String getLabel() {
		return STRINGS[1];
	}

	@Override
	public String getTabName() {
		return STRINGS[7];
	}

	@Override
	public void configure(ExecutionResultHolder resultHolder, List<SchemaField> fields, ViewOptions2 options, ValueHolder input) throws OperationException {
		//Find the fields to use in the regression
		SchemaField y0 = getByTypeAndName(fields, FieldType2.NUMBER, STRINGS[8]);
		SchemaField yr = getByTypeAndName(fields, FieldType2.NUMBER, STRINGS[4]);
		SchemaField x = getByTypeAndName(fields, FieldType2.DATE, STRINGS[0]);
		
		// Add the measures to the chart options
		List<QueryMeasure> measures = new ArrayList<>();
		measures.add(QueryMeasure.fieldMeasure(y0.name, MeasureFunction.SUM));
		measures.add(QueryMeasure.fieldMeasure(yr.name, MeasureFunction.SUM));
		options.items.put(ChartOption.measures.OPT, measures);

		// Add the split group
		options.items.put(ChartOption.split.OPT, new Grouping(x.name, GroupingType.UNIQUE_VALUES, null));
		
		//Add the confidence band series measures
		SchemaField rlcb = getByTypeAndName(fields, FieldType2.NUMBER, STRINGS[6]);
		List<QueryMeasure> lowerConfMeasures = new ArrayList<>();
		lowerConfMeasures.add(QueryMeasure.fieldMeasure(rlcb.name, MeasureFunction.SUM));
		SchemaField rucb = getByTypeAndName(fields, FieldType2.NUMBER, STRINGS[2]);
		List<QueryMeasure> upperConfMeasures = new ArrayList<>();
		upperConfMeasures.add(QueryMeasure.fieldMeasure(rucb.name, MeasureFunction.SUM));
		options.items.put(ChartOption.regressionLowerConfidenceBounds.OPT, lowerConfMeasures);
		options.items.put(ChartOption.regressionUpperConfidenceBounds.OPT, upperConfMeasures);
	}
}
