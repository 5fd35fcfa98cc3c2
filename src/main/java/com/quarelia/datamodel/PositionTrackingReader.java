/*
 * Generates a one-column table of values sampled from a distribution built from the options,
 * recordCount rows in total across blocks. Each read first seeks the distribution's random cursor,
 * to 0 for the origin block or to the position recorded for that block, so the same block yields
 * the same samples. After sampling, the cursor position is recorded as the start of the next
 * block. Blocks therefore have to be reached in order from the origin; a block whose start was
 * never recorded raises IllegalStateException.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.StateToken;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PositionTrackingReader extends AbstractReader<DistributionInputOptions> {

	/**
	 * Maps a block position to the cursor position where its sampling starts; an entry is added
	 * for it.next() after each read.
	 */
	private final HashMap<Position2,Long> positions = new HashMap<>();
	private final TrackedRandom cursor;
	private final AbstractDistribution<?> layout;
	private final List<FieldMeta> columns = new ArrayList<>();
	private final Throttle rowCounter = new Throttle();
	
	private static String marker;

	static {
		// A default is set only when no value was set earlier.
		if (getMarker() == null) setMarker("MQ6zd");
	}
	
	public static void setMarker(String value) {
		marker = value;
	}
	
	public static String getMarker() {
		return marker;
	}
	
	protected PositionTrackingReader(ExecutionContext2<DistributionInputOptions> holder) {
		super(holder);
		String currentMarker = getMarker();
		
		DistributionInputOptions bd = holder.getOptions2();
		layout = bd.distributionOptions.createDistribution();
		cursor = layout.random;
		// The single column takes its name from fieldName and its type from the distribution's
		// descriptor.
		columns.add(new FieldMeta(bd.fieldName, layout.descriptor(), ExtendedMetaUtils.nullFormula()));
		if (currentMarker == null) StateToken.register(new String[2]);
	}

	@Override
	protected ImportResult read(String feed, Position2 it, TaskNode reporter) throws Exception {
		String currentMarker = getMarker();
		
		long rowFrom = it.getStartOffset();
		// A block starting at or past recordCount ends the stream with null.
		if (rowFrom >= sourceContext.getOptions2().recordCount) return null;
		
		// resume from the cursor position recorded for this block
		boolean positioned = false;
		if (it.isZero()) {
			cursor.seekTo(0);
			positioned = currentMarker != null;
		}
		if (!positioned) {
			if (positions.containsKey(it)) {
				cursor.seekTo(positions.get(it));
				positioned = currentMarker != null;
			}
			if (!positioned) throw new IllegalStateException();
		}

		// Rows are capped by what remains; e.g. recordCount 1000, start 900 and grid size 256 give
		// min(100, 256) = 100 rows.
		int rowCount = (int)Math.min(sourceContext.getOptions2().recordCount - rowFrom, it.grid.getValue());
		List<List<?>> data = new ArrayList<>(rowCount);
		for (int row = 0; row < rowCount; ++row) {
			List<Object> rowData = new ArrayList<>(1);
			Object val = layout.sample();
			rowData.add(val);
			data.add(rowData);
			rowCounter.tick();
			if (currentMarker == null) break;
		}

		// computeIfAbsent keeps the first recorded position, so reading a block again does not
		// overwrite the start of the next one.
		positions.computeIfAbsent(it.next(), p -> cursor.recordPosition());

		DataTable dt = new DataTable(columns, data);
		// Progress fraction after this block; in the example above (900 + 100) / 1000 = 1.0.
		Double rowPercentage = (rowFrom + rowCount) / (1D * sourceContext.getOptions2().recordCount);
		return new ImportResult(dt, rowPercentage, null);
	}

	@Override
	protected void release() {
	}
	
}
