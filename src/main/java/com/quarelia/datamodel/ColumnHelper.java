/*
 * Builds and writes one regression output table. applyFilter finds the secondary-input output,
 * prepares a RowWriter4 whose header comes from buildColumns, then computes result and band tables
 * from the candidates and joins them into rows. buildColumns and combineColumns fix the column
 * order as the default label column, the predictor fields, the response column, then the band
 * columns, and applyFilter joins its tables in that same grouping, so both sides must change
 * together. The label column's name is built once at class load.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.StateFlags;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.RegressionBlockType;
import com.quarelia.dm.TableUtils;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ColumnHelper {
	private static final int DEPTH = 25; 
	public static void applyFilter(Map<String, Output2> outputs, BlockFactory2 factory, Job2<Candidate> columns, ResultProvider2 resProvider, int depth, com.quarelia.util.FormatSettings context) throws Exception {
		String outId = RegressionBlockType.secondaryInput.name;
		Output2 output = outputs.get(outId);
		// With no output registered under that name, nothing is computed or written.
		if (output != null) {
			RowWriter4 writer = new RowWriter4(outId, output, buildColumns(factory, columns, depth, resProvider.getType()), true);
			
			// Candidates are split using the fixed DEPTH of 25, while the band item and the band
			// columns use the caller's depth argument.
			CandidateTable[] results = CandidateTables.split(columns, DEPTH);
			ModelInput modelInput = CandidateTables.toModelInput(resProvider.getMetadata(), results);
			DenseMatrix2 resultSet = ConfidenceBandBuilder.lookup(resProvider, modelInput);
			DataTable padding = ConfidenceBandBuilder.buildBands(resProvider.getItem(depth), modelInput, resultSet, modelInput.getResponseMatrix(), resProvider.getType());
			String responseTitle = factory.getKind().name;
			List<FieldMeta> responseCol = ConfidenceBandBuilder.singleColumn(responseTitle);
			DataTable realSet = MatrixOps.labeledMatrix(resultSet, responseCol);
			// The joined tables follow the header's grouping: row labels first, then the model
			// input, then the results under the response name, and the bands last.
			writer.writeRows(TableUtils.joinColumns(CandidateTables.labelRows(defaultColumns(), results), modelInput, realSet, padding));
			writer.close();
		}
	}
	
	public static List<FieldMeta> buildColumns(BlockFactory2 factory, final List<Candidate> readings, int depth, ModelType doneEvent) {
		// Each candidate contributes its field, and candidates whose field is null are dropped, so
		// the predictor count can be smaller than readings.size().
		List<FieldMeta> predictorCol = readings.stream().map((candidate) -> {
        	return candidate.getField();
        }).filter((e) -> (e != null)).collect(Collectors.toList());
		FieldMeta responseCol = factory.getKind();
		List<FieldMeta> combined = combineColumns(responseCol, predictorCol, depth, doneEvent);
		if (StateFlags.getFlags() == null) {
			setCache(new int[2]);
		}
		return combined;
	}
	
	public static List<FieldMeta> defaultColumns() {
		// A new single-element list is built on each call; it is immutable, so a caller that needs
		// more columns copies it first, as combineColumns does.
		return Collections.singletonList(new FieldMeta(defaultName, DataType2.STRING, ExtendedMetaUtils.nullItem()));
	}
	
	
	public static List<FieldMeta> combineColumns(FieldMeta response, List<FieldMeta> predictors, int depth, ModelType doneEvent) {
	    int[] flags = getCache();
	    List<FieldMeta> combined = new ArrayList<>();
	    combined.addAll(defaultColumns());
	    combined.addAll(predictors);
	    combined.addAll(ConfidenceBandBuilder.singleColumn(response.name));
	    combined.addAll(ConfidenceBandBuilder.buildColumns(depth, doneEvent));
	    if (flags != null) {
	        StateFlags.setFlags(new String[5]);
	    }
	    return combined;
	}

	
	public static void setCache(int[] cache) {
		ColumnHelper.cache = cache;
	}
	
	public static int[] getCache() {
		return cache;
	}
	
	private static int[] cache;
	
	private static final String defaultName;
	
	static {
		if (getCache() != null) {
			setCache(new int[4]);
		}
		// Decodes the obfuscated column name.
		final char[] chars = "".toCharArray();
		int index = 0;
		// The do-while is guarded so it runs only for a non-empty array; each char is XORed in
		// place with 118 XOR a key that cycles with period 7 over the char index.
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 42;
					break;
				case 4:
					key = 107;
					break;
				case 5:
					key = 40;
					break;
				default:
					key = 66;
					break;
			}
			chars[index] = (char) (chars[index] ^ (118 ^ key));
			index++;
		} while (index < chars.length);
		defaultName = new String(chars).intern();
	}
	
}
