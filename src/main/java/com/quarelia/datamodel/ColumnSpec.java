/*
 * Describes one output column of an aggregation: a source column, an aggregate function and an
 * output name. toColumnMeta builds the result column's metadata from the source column's spec and
 * the function's result type. fetchValue computes the column's value from a ColumnWriter's running
 * stats and bucketed store for the source column. An infinite or NaN double result is replaced by
 * null after a notice is shown.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import java.io.IOException;

class ColumnSpec {
	final FormattedColumn field;
	final AggregateFunction2 aggregation;
	/**
	 * When true, the source's custom order and extended metadata are carried into the result
	 * metadata.
	 */
	final boolean copyMeta;
	String name;

	ColumnSpec(int columnIndex, FormattedColumn field, AggregateFunction2 aggregation, String name, boolean copyMeta) {
		this.aggregation = aggregation;
		this.field = field;
		this.name = name;
		this.copyMeta = copyMeta;
	}

	FieldMeta toColumnMeta() {

		// Shared arguments from FieldCollectingTask; when null, the record-count and copyMeta
		// branches return early with their own extended metadata instead of the adjusted label at
		// the end.
		Bean[] argz = FieldCollectingTask.getSharedArgs();
		FieldMeta meta = new FieldMeta();

		// name
		meta.name = name;
		
		// count
		if (aggregation == AggregateFunction2.RECORD_COUNT) {
			// Record counts are LONG whatever the source column type; without shared args the
			// method returns here without reading the field's spec.
			meta.dataType = DataType2.LONG;
			meta.extendedMeta = ExtendedMetaUtils.nullLabel();
			if (argz == null) return meta;
		}

		// dataType
		meta.dataType = aggregation.getResultType(field.getDataType());
		// Format options only carry over when the aggregate keeps the source type, e.g. when
		// getResultType returns DOUBLE for a DOUBLE column.
		if (meta.dataType == field.getDataType()) {
			// format options
			meta.formatOptions = field.getSpec().formatOptions;
			// custom order
			if (copyMeta) {
				meta.customOrder = field.getSpec().customOrder;
			}
		}
		
		// meta
		if (copyMeta) {
			// The base metadata is marked for overwriting when the output column was renamed, that
			// is, when name differs from the source field's name.
			boolean overwrite = !ValueUtils.equalObjects(name, field.getName());
			FieldExtMeta base = field.getSpec().extendedMeta;
			meta.extendedMeta = ExtendedMetaUtils.wrapConditionalBase(base, overwrite);
			if (argz == null) return meta;
		}
		
		// label
		meta.extendedMeta = adjustMeta(aggregation, field.getSpec().extendedMeta);
		
		return meta;
	}

	/**
	 * Maps each aggregate function to one of four ExtendedMetaUtils wrappers of the source
	 * metadata. A function not listed falls to default and throws IllegalStateException naming it,
	 * so a new AggregateFunction2 constant needs a case here.
	 */
	private static FieldExtMeta adjustMeta(AggregateFunction2 aggFunc, FieldExtMeta meta) {
		switch (aggFunc) {
		
		case NON_EMPTY_COUNT:
		case MEAN:
		case STANDARD_DEVIATION:
		case EMPTY_COUNT:
		case UNIQUE_VALUE_COUNT:
		case RECORD_COUNT:
			return ExtendedMetaUtils.tagged(meta);
			
		case MINIMUM:
		case MAXIMUM:
			return ExtendedMetaUtils.taggedCopy(meta);
			
		case FIRST_VALUE:
		case LAST_VALUE:
		case FIRST_NON_EMPTY_VALUE:
		case LAST_NON_EMPTY_VALUE:
			return ExtendedMetaUtils.taggedView(meta);

		case SUM:
		case SINGLETON_VALUE:
			return ExtendedMetaUtils.taggedOnce(meta);
			
		default:
			throw new IllegalStateException(""+aggFunc);
		}
	}

	/**
	 * RECORD_COUNT answers with the table's mod count without touching any column; every other
	 * function reads its source column.
	 */
	Object fetchValue(ColumnWriter table) throws IOException {

		// count
		if (aggregation == AggregateFunction2.RECORD_COUNT) {
			return table.getModCount();
		}

		// get pcb
		RunningStats pcb = table.getWriter(field.columnIndex);
		AbstractBucketedStore bucketedStore = table.getReader(field.columnIndex);

		// calculate value based on accumulation scheme
		Object value = aggregation.compute(pcb, bucketedStore);
		
		// sanity check for incorrect aggregation scheme
		if (value instanceof Double) {
			Double dvalue = (Double)value;
			if (Double.isInfinite(dvalue) || Double.isNaN(dvalue)) {
				MessageDialogs.showNoticeDefault(Messages.getString(texts[4]), Messages.getString(texts[3]));
				if (DebugFlags3.isEnabled()) {
					AggregateFunction2 aggFunc = aggregation;
					String columnName = field.getName();
					DataType2 dataType = field.getDataType();
					ErrorReporter2.report(texts[2]+aggFunc+texts[1]+columnName+texts[0]+dataType);
				}
				return null;
			}
		}
		return value;
	}

	@Override
	public String toString() {
		return name;
	}
	/**
	 * Texts used by fetchValue: entries 3 and 4 as message keys for the notice, entries 0 to 2 as
	 * pieces of the debug report.
	 */
	private static final String[] texts;
	// decodes the two packed string tables
	static{
		// Fills the table from two packed strings in turn: each chunk's chars are XOR-ed with key
		// ^ a mask cycling over seven values by position, and the char after a chunk gives the
		// next chunk's length.
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 2;
		int key = 7;
		boolean secondPart = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0: mask = 118; break;
				case 1: mask = 87; break;
				case 2: mask = 2; break;
				case 3: mask = 60; break;
				case 4: mask = 105; break;
				case 5: mask = 47; break;
				default: mask = 50; break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// Once the first string is used up, the second is loaded with its own first length and
			// key; the loop ends when the second is exhausted.
			if (secondPart) break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0093';
			pos = -1;
			key = 120;
			secondPart = true;
		}
		texts = decoded;
	}
}
