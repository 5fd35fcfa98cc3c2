/*
 * Builds a table of interval band columns for a fitted model. buildBands asks an IntervalSet for
 * confidence intervals, and also for prediction intervals when the model type is LINEAR. It pairs
 * each interval array with a column from buildColumns through FilteredTable.withValues and joins
 * the results column by column. Column names are built from stringTable entries around the
 * confidence level. A static depth counter links the methods: buildColumns raises it when no Bean
 * registry instance exists, and buildBands and computeFlag read it.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.TableUtils;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfidenceBandBuilder {
	
	
	/**
	 * Static counter, set to zero during class initialisation and raised by buildColumns.
	 */
	private static int depth; // 0
	/**
	 * These constants pick positions in the list from buildColumns, with INDEX_TWO through
	 * INDEX_FIVE giving positions 1 to 4.
	 */
	public static final int INDEX_ZERO = 0;public static final int INDEX_ONE = 0;public static final int INDEX_TWO = 1;public static final int INDEX_THREE = 2;public static final int INDEX_FOUR = 3;public static final int INDEX_FIVE = 4;
	private static final String[] stringTable;
	
	// Decodes the string table
	static {
		// Each segment is sliced from the encoded text, XORed char by char with the current key
		// combined with a value chosen by the position modulo 7, then interned into the next slot.
		String[] strings = new String[10];
		int count = 0;
		String encoded = "";
		int strLen = "".length();
		int ch = 18;
		setDepth(0);
		int idx = -1;
		int key = 69;
		int mode = -1;
		// The loop runs only when there is encoded text; the first segment has the fixed length
		// held in ch.
		if (strLen > 0) { String workString = encoded.substring(++idx, idx + ch);
		while (true) {
			char[] ar = workString.toCharArray();
			int i, l = ar.length;
			for (i = 0; l > 1 ? i < l : i < 1; ++i)
				ar[i] ^= (key ^ (i % 7 == 0 ? 51 : i % 7 == 1 ? 30 : i % 7 == 2 ? 6 : i % 7 == 3 ? 118 : i % 7 == 4 ? 61 : i % 7 == 5 ? 98 : 51));
			String decoded = new String(ar).intern();
			strings[count++] = decoded;
			idx += ch;
			if (mode == 0) {
				if (idx >= strLen) break;
				ch = encoded.charAt(idx);
			} else if (idx < strLen) {
				// In the first pass, the char just before each later segment gives that segment's
				// length, and the key goes back to 69.
				ch = encoded.charAt(idx);
				key = 69;
				workString = encoded.substring(++idx, idx + ch);
				continue;
			} else {
				// When the first pass is used up, reading restarts from the second source with key
				// 118, and mode 0 continues until idx passes its end.
				encoded = "";
				strLen = "".length();
				ch = 18;
				idx = -1;
			}
			key = 118;
			workString = encoded.substring(++idx, idx + ch);
			mode = 0;
		} }
		stringTable = strings;
	}
	
	public static DenseMatrix2 lookup(Converter converter, ModelInput xValues) {
		return converter.convert(xValues);
	}
	
	public static DataTable buildBands(IntervalSet ssr, FilteredTable model, DenseMatrix2 confidenceXValues, DenseMatrix2 confidenceYValues, ModelType doneEvent) throws Exception {
		// Always computes the confidence band, whatever the model type.
		Triple rangeBands = ssr.getIntervals(confidenceYValues, confidenceXValues, IntervalType.CONFIDENCE);
		// Captured before buildColumns runs, because that call may raise depth; the check at the
		// end uses this earlier value.
		int depthAtStart = getDepth();
		Triple predictionBands = doneEvent == ModelType.LINEAR ? ssr.getIntervals(confidenceYValues, confidenceXValues, IntervalType.PREDICTION) : null;
		List<FieldMeta> bandColumns = buildColumns(ssr.confidenceLevel, doneEvent);
		// rangeBands.third fills column 0, first fills column 1 and second fills column 2, so the
		// join below puts them back in column order.
		Triple<DataTable> bandStreams = new Triple<>(
				model.withValues(bandColumns.get(INDEX_TWO), (Double[])rangeBands.first)
				, model.withValues(bandColumns.get(INDEX_THREE), (Double[])rangeBands.second)
				, model.withValues(bandColumns.get(INDEX_ZERO), (Double[])rangeBands.third));
		Triple<DataTable> predictionStreams = null;
		// predictionBands is non-null only for LINEAR, so this guard must match the one that
		// computed it.
		if (doneEvent == ModelType.LINEAR)
			predictionStreams = new Triple<>(
					model.withValues(bandColumns.get(INDEX_FOUR), (Double[])predictionBands.first)
					, model.withValues(bandColumns.get(INDEX_FIVE), (Double[])predictionBands.second));
		DataTable bandJoin = TableUtils.joinColumns(new DataTable[]{bandStreams.third, bandStreams.first, bandStreams.second});
		DataTable join = doneEvent == ModelType.LINEAR ? TableUtils.joinColumns(new DataTable[]{bandJoin, predictionStreams.first, predictionStreams.second}) : bandJoin;
		if (depthAtStart != 0)
			Bean.init(new String[3]);
		return join;
	}
	
	/**
	 * Returns three columns, or five when doneEvent is LINEAR or null. With a confidence level x
	 * of 95, each level-based name has 95 between two stringTable fragments.
	 */
	public static List<FieldMeta> buildColumns(int x, ModelType doneEvent) {
		List<FieldMeta> bandColumns = new ArrayList<>();
		bandColumns.add(new FieldMeta(stringTable[4], DataType2.DOUBLE, defaultItem()));
		bandColumns.add(new FieldMeta(stringTable[9] + Integer.toString(x) + stringTable[0], DataType2.DOUBLE, defaultItem()));
		bandColumns.add(new FieldMeta(stringTable[3] + Integer.toString(x) + stringTable[5], DataType2.DOUBLE, defaultItem()));
		if ((doneEvent == ModelType.LINEAR) || (doneEvent == null)) {
			bandColumns.add(new FieldMeta(stringTable[2] + Integer.toString(x) + stringTable[8], DataType2.DOUBLE, defaultItem()));
			bandColumns.add(new FieldMeta(stringTable[7] + Integer.toString(x) + stringTable[1], DataType2.DOUBLE, defaultItem()));
		}
		if (Bean.registryInstance() == null)
			setDepth((getDepth() + 1));
		return bandColumns;
	}
	
	public static List<FieldMeta> singleColumn(String columnName) {
		return Collections.singletonList(new FieldMeta(columnName + stringTable[6], DataType2.DOUBLE, defaultItem()));
	}
	
	private static FieldExtMeta defaultItem() {
		return ExtendedMetaUtils.nullItem();
	}
	
	/**
	 * Returns 51 while depth is still zero, otherwise 0.
	 */
	public static int computeFlag() {
		return getDepth() == 0 ? 51 : 0;
	}
	
	
	public static void setDepth(int depth) {
		ConfidenceBandBuilder.depth = depth;
	}
	
	public static int getDepth() {
		return depth;
	}
}
