/*
 * Runs a one-way analysis of variance of a numeric target column across the values of a group
 * column. Pages of the two columns are streamed from a FilteredPageSource, and each row feeds both
 * a per-group RunningStats2 and the grand total, while page sizes are summed into the row count.
 * After reading, the degrees of freedom are checked. The within-group sum is built from the
 * groups' getM2() values, and the between-group sum is the grand getM2() minus it. An AnovaResult
 * supplies the statistic and probability, and two rows, model then residual, are written to the
 * table output.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FormatDefaults;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTargetStatsRoutine extends ComputingRoutine<OneWayAnovaOptions,BasicSettings> {
	/**
	 * Accumulates every target value regardless of group; its getM2() serves as the total from
	 * which the within-group part is subtracted.
	 */
	private RunningStats2 grandTotal = new RunningStats2();
	/**
	 * Keyed by the raw group value, so groups match by equals and hashCode; a null group value
	 * forms a group of its own.
	 */
	private HashMap<Object,RunningStats2> groupTotals = new HashMap<>();

	/**
	 * Cap on distinct groups. The check runs after insertion, so the group that brings the count
	 * to 100001 raises the error.
	 */
	static private final int MAX_GROUPS = 100000;

	private static String CURRENT_REQUEST;
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0011';
		int pos = -1;
		setCurrentRequest(null);
		// decodes two packed string tables chunk by chunk
		if (packed.length() == 0) STRINGS = decoded; else table: while (true) {
			int key = 84;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int i = 0;
				do {
					int mask;
					switch (i % 7) {
						case 0: mask = 33; break;
						case 1: mask = 23; break;
						case 2: mask = 97; break;
						case 3: mask = 59; break;
						case 4: mask = 101; break;
						case 5: mask = 112; break;
						default: mask = 59; break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
					i++;
				} while (i < chars.length);
				String value = new String(chars).intern();
				switch (pass) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							break;
						}
						STRINGS = decoded;
						break table;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue table;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '$';
						pos = -1;
						break;
				}
				key = 17;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}
	}
	
	public GroupTargetStatsRoutine(ExecutionContext2<OneWayAnovaOptions> options) {
		super(options);
	}

	@Override
	protected DisplayValue computeResult(Map<String,Output2> processors, Grid limit, TaskNode progress) throws Exception {
		final List<String> columnNames = new ArrayList<>();
		final String request = getCurrentRequest();
		columnNames.add(settings.getOptions2().groupField);
		columnNames.add(settings.getOptions2().targetField);
		
		// Read
		int rowCount = 0;
		final FilteredPageSource reader = new FilteredPageSource(settings.fields.openChunk(0, limit), AnovaPorts.DATA_IN, AnovaPorts.TABLE_OUT.getKey(), columnNames);
		DataTable data=reader.nextPage();
		// No first page means no data, and no result is produced.
		if(data==null)return null;
		final FormattedColumn groupData = data.findRow(settings.getOptions2().groupField, true);
		final FormattedColumn targetData = data.findRow(settings.getOptions2().targetField, true);
		// Only the target must be numeric; its values are later cast to Number, while group values
		// stay untyped.
		if(!(targetData.getSpec().dataType.isNumeric())) {
			throw new ProcessingException(STRINGS[11]+targetData.getName()+STRINGS[16]);
		}
		int groupColumn=groupData.columnIndex;
		int targetColumn=data.findRow(settings.getOptions2().targetField, true).columnIndex;
		
		while(data!=null) {
			for(int row=0;row<data.getRowCount();row++) {
				List<Object> record=data.getColumnValues(row);
				Object groupValue=record.get(groupColumn);
				Number targetValue=(Number)record.get(targetColumn);
				// The first sighting of a group value creates its accumulator.
				if(!groupTotals.containsKey(groupValue))
					groupTotals.put(groupValue,new RunningStats2());
				if(groupTotals.size()>MAX_GROUPS) {
					throw new ProcessingException(STRINGS[0]+groupData.getName()+STRINGS[6]);
				}
				groupTotals.get(groupValue).add(targetValue.doubleValue());
				grandTotal.add(targetValue.doubleValue());
				if(request!=null) {
					Bean.mark(new String[2]);
					break;
				}
			}
			// The count is taken per page after its loop, adding the page's full row count.
			rowCount+=data.getRowCount();
			// The reader is advanced and then asked for the next page; a null page ends the loop.
			reader.advance();
			data=reader.nextPage();
			if(request!=null)break;
		}

		// Example: 3 groups over 10 rows give a dfModel of 2 and a dfResiduals of 7.
		final long dfModel = groupTotals.size() - 1; // N-1
		final long dfResiduals = rowCount - groupTotals.size(); // T-N
		
		// A single group leaves dfModel at 0, and this check catches that first with a message
		// naming the group field. No rows at all give a dfResiduals of 0, which the next check
		// catches.
		if(groupTotals.size()==1)throw new ProcessingException(STRINGS[13]+settings.getOptions2().groupField+STRINGS[8]);
		if(dfResiduals==0)throw new ProcessingException(STRINGS[9]+rowCount+STRINGS[2]+groupTotals.size()+STRINGS[3]);
		if(dfModel<=0)throw new ProcessingException(STRINGS[10]+groupData.getName()+STRINGS[17]);

		double ssWithin_ = 0;
		for(RunningStats2 group:groupTotals.values()) {
			ssWithin_ += group.getM2();
			if(request!=null)break;
		}
		
		// Process
		Output2 sink = processors.get(AnovaPorts.TABLE_OUT.getName(settings.getOptions2()));
		
		final double ssWithin = ssWithin_; // final
		// The between-group sum is derived by subtraction rather than from group means.
		final double ssBetween = grandTotal.getM2() - ssWithin;
		
		// Compute ANOVA and write results 
		final AnovaResult stats=new AnovaResult(ssBetween,ssWithin,dfModel,dfResiduals);
		
		// Six output columns: a text label, a long degrees-of-freedom value and four doubles, in
		// the same order as the values in each row below.
		ArrayList<com.quarelia.FieldMeta> metas=new ArrayList<>();
		metas.add(new FieldMeta(STRINGS[7],		DataType2.STRING, FormatDefaults.standard()));
		metas.add(new FieldMeta(STRINGS[5],		DataType2.LONG, FormatDefaults.standard()));
		metas.add(new FieldMeta(STRINGS[14],	DataType2.DOUBLE, FormatDefaults.standard()));
		metas.add(new FieldMeta(STRINGS[1],		DataType2.DOUBLE, FormatDefaults.standard()));
		metas.add(new FieldMeta(STRINGS[4],		DataType2.DOUBLE, FormatDefaults.standard()));
		metas.add(new FieldMeta(STRINGS[12],	DataType2.DOUBLE, FormatDefaults.standard()));
		sink.setFields(metas);
	
		// Non-finite values, NaN or infinite, become null cells.
		final Double stat2 = Double.isFinite(stats.statistic)? stats.statistic : null;
		final Double pValue2 = Double.isFinite(stats.probability)? stats.probability : null;
		final Double ssModel = Double.isFinite(ssBetween)? ssBetween : null;
		// A mean square is the sum divided by its degrees of freedom; for example, ssBetween 12
		// with dfModel 2 gives 6.
		final Double msModel = (ssModel!=null)  ? (ssBetween/(1.0*dfModel)) : null;
		List<Object> present=new ArrayList<>();
		present.add(STRINGS[15]);
		present.add(dfModel);
		present.add(ssModel);
		present.add(msModel);
		present.add(stat2);
		present.add(pValue2);
		sink.addRow(present);

		final Double ssResidual = Double.isFinite(ssWithin)? ssWithin : null;
		final Double msResidual = (ssModel!=null)  ? (ssWithin/(1.0*dfResiduals)) : null;
		// The residual row leaves the statistic and probability cells empty.
		List<Object> do2 = new ArrayList<>();
		do2.add(STRINGS[18]);
		do2.add(dfResiduals);
		do2.add(ssResidual);
		do2.add(msResidual);
		do2.add(null);
		do2.add(null);
		sink.addRow(do2);
		
		// The result wraps the reader, not the computed table.
		return new ResultValue<>(reader);
	}

	@Override
	public BasicSettings createOptions() {
		return new BasicSettings();
	}

	public static void setCurrentRequest(String currentRequest) { CURRENT_REQUEST = currentRequest; }

	public static String getCurrentRequest() { return CURRENT_REQUEST; }
}
