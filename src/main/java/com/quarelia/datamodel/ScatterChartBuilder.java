/*
 * Maps numeric fields of an execution result onto scatter chart options. The x and y fields are
 * required; a z field turns on a 3D view with mouse rotation; a grouping field becomes a colour
 * measure and a size field a mean measure. Field names and the builder's labels come from a string
 * table decoded in the static block. configure is the entry point and needs the task marker to be
 * a ValueHolder and the context source to be DimensionalityReductionOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;
import com.quarelia.util.ValueUtils;

import java.util.List;

/*
 * Fills scatter chart options from the numeric fields of a result.
 */
public class ScatterChartBuilder implements ChartBuilder {

	private static final String[] STRINGS;

	// Encoded string table, stored in two parts
	static {
		String[] strings = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0013';
		int pos = -1;
		int key = 65;
		boolean lastPart = false;
		// The table is read in two passes: when the first packed text runs out, the loop switches
		// to a second text with its own first chunk length and key, and it stops when that text
		// ends. Each later chunk's length is the character after the previous chunk.
		if (packed.length() > 0) while (true) {
			pos++;
			strings[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (lastPart) {
				break;
			} else {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\r';
				pos = -1;
				key = 113;
				lastPart = true;
			}
		}
		STRINGS = strings;
	}

	/**
	 * Uses the same mask-by-position-modulo-7 scheme as the table loop, XORed together with the
	 * pass key.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public String getTabName() {
		return STRINGS[6];
	}
	
	@Override
	public String getLabel() {
		return STRINGS[3];
	}
	
	@Override
	public String getTitle() {
		return STRINGS[1];
	}
	
	@Override
	public String getKey() {
		return STRINGS[4];
	}
	
	@Override
	public ChartKind getLayout() {
		return ChartKind.SCATTER;
	}
	
	@Override
	public Catalog2 getSchema() {
		return Catalog2.SCATTER;
	}

	@Override
	public void configure(ExecutionResultHolder context, List fields, ViewOptions2 options, TaskMarker taskMarker)
			throws OperationException {
		try {
			// The cast fails with ClassCastException if the marker is not a ValueHolder; an
			// OperationException passes through wrapException, which returns it unchanged.
			applyScatterOptions(context, fields, options, (ValueHolder) taskMarker);
		} catch (OperationException ex) {
			throw wrapException(ex);
		}
	}
	
	public void applyScatterOptions(ExecutionResultHolder context, List<SchemaField> fields, ViewOptions2 options, ValueHolder scatterOptions) throws OperationException {
		
		// Mandatory options x, y
		SchemaField xField = getByTypeAndName(fields, FieldType2.NUMBER, STRINGS[5]);
		SchemaField yField = getByTypeAndName(fields, FieldType2.NUMBER, STRINGS[7]);
		SchemaField zField = findByTypeAndName(fields, FieldType2.NUMBER, STRINGS[2]);
		options.items.put(ChartOption.x.OPT, xField.name);
		options.items.put(ChartOption.y.OPT, yField.name);

		// Optional option z
		if (zField != null) {
			options.items.put(ChartOption.z.OPT, zField.name);
			options.items.put(ChartOption.options3dEnabled.OPT, true);
			options.items.put(ChartOption.options3dEnableMouseRotation.OPT, true);
		}

		// Optional option colour
		DimensionalityReductionOptions specificScatterOptions = (DimensionalityReductionOptions) context.source;
		// With no classField set, the filter accepts every field, so the first field in the list,
		// of any type, becomes the colour; otherwise the first name equal to classField, ignoring
		// case, is used.
		if (specificScatterOptions.provideGroupings) {
			SchemaField colourField = fields.stream()
					.filter(f -> specificScatterOptions.classField == null || ValueUtils.equalIgnoreCase(f.name, specificScatterOptions.classField))
					.findFirst()
					.orElse(null);
			if (colourField != null) {
				options.items.put(ChartOption.colour.OPT, QueryMeasure.fieldMeasure(colourField.name, MeasureFunction.SINGLETON));
			}
		}
		
		// Optional option size
		SchemaField sizeField = findByTypeAndName(fields, FieldType2.NUMBER, STRINGS[0]);
		if (sizeField != null) {
			// Size is averaged with MEAN, whereas colour uses SINGLETON because it takes the
			// group's single value.
			options.items.put(ChartOption.size.OPT, QueryMeasure.fieldMeasure(sizeField.name, MeasureFunction.MEAN));
		}
	}

	private static OperationException wrapException(OperationException ex) {
		return ex;
	}
}
