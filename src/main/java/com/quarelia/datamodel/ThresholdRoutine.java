/*
 * Finds one numeric threshold in a value column and splits rows into a left and a right output
 * around it. calculate reads the input chunk by chunk, advancing a Position2 until read returns
 * null, and feeds each non-null value into a HistogramAccumulator. buildHistogram merges the
 * buckets into (count, value) pairs, PeakFinder picks peaks, and the last peak's value plus a
 * direction flag become the DoubleBooleanPair. applyFilter then finds the same column in each
 * table, and filterRows keeps the rows on the side of the threshold that belongs to the requested
 * output.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.Errors;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;

public class ThresholdRoutine extends SplitDataRoutine<SplitDataBlockOptions, DoubleBooleanPair, ThresholdState> {

	private static final String MESSAGE;

	// decode the encoded message text
	static {
		// Each char is XORed with 41 combined with a key that cycles through seven fixed values,
		// and the result is interned.
		char[] chars = ""
				.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 80;
					break;
				case 4:
					key = 105;
					break;
				case 5:
					key = 90;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ (41 ^ key));
			i++;
		} while (i < chars.length);
		MESSAGE = new String(chars).intern();
	}

	public ThresholdRoutine(ExecutionContext2<SplitDataBlockOptions> ctx) {
		super(ctx);
		// Throws ClassCastException if routineOptions is not a KneedleSplitDataOptions.
		options = (KneedleSplitDataOptions) ctx.getOptions2().routineOptions;
	}
	
	private final KneedleSplitDataOptions options;

	@Override
	public DoubleBooleanPair calculate(Reader2 input, Grid inputDIS, TaskNode task) throws Exception {

		// task may be null; every progress call is guarded so that it is optional.
		if (task != null) task.start();

        final BlockInput inputTarget = context.getInput(0);
        if (inputTarget == null) {
			return null;
		}

		//get our column
		DataTable inputTable = input.read(Position2.atOrigin(Grid.zero()));
        if (inputTable == null) {
            return null;
        }
		List<FormattedColumn> idata = inputTable.selectRows(Collections.singletonList(options.valueField),
				new DataType2[]{DataType2.DOUBLE, DataType2.LONG, DataType2.DATE});

		// The first selected entry's columnIndex is the position of the value within each row list
		// returned by getColumnValues.
		int targetColumn = idata.get(0).columnIndex;

		//build a sketch of input data
		Position2 pos = Position2.atOrigin(inputDIS);
		DataTable t = input.read(pos);

		// An empty first chunk marks progress complete and returns null, with no histogram built.
		if (t == null || t.getColumnCount() == 0) {
			if (task != null) {
                task.setProgress(1.0F);
                task.finish();
			}
			return null;
		}

		HistogramAccumulator acc = new HistogramAccumulator(100_000, 20);

        Throttle throttle = new Throttle();
        long iter = 0;
		while(t != null) {
            Errors.resetContext();
			for (int i = 0; i < t.getColumnCount(); i++) {
				throttle.tick();
				List<Object> rows = t.getColumnValues(i);
				Number target = (Number) rows.get(targetColumn);
				// Null values are skipped, but iter still advances, so it stays a running row
				// index across all chunks.
				if (target != null) {
					acc.record(iter, target.doubleValue());
				}
				iter++;
			}

			//load next data table
			pos = pos.next();
			t = input.read(pos);
		}
		//make our list
		List<PairEntry<Double, Double>> hist = buildHistogram(acc);

		//find the peaks of the histogram
		Maybe result = PeakFinder.findPeaks(hist, false,
				options.leniency.value.doubleValue(), false);
		DoubleBooleanPair currentValue;
		//if we don't have a peak for some reason
		if(null == result.indices || null == result.value) {
			// With no peak, both parts are null, and filterRows then sends the whole table to the
			// left output and nothing to the right.
			currentValue = new DoubleBooleanPair(null, null);
		} else {
			// Uses the last peak index; the entry's second element is the value key that
			// buildHistogram stored.
			double value = hist.get(result.indices.get(result.indices.size() - 1)).secondKey();
			boolean filterDirection = result.value;
			currentValue = new DoubleBooleanPair(value, filterDirection);
		}

		if (task != null) {
            task.setProgress(1.0F);
            task.finish();
		}
		return currentValue;
	}

	private List<PairEntry<Double, Double>> buildHistogram(HistogramAccumulator acc) {
		Map<Double, CountAccumulator> histogram = new HashMap<>();
        Throttle throttle = new Throttle();
		// Counts are first summed per bucket, then per value across buckets: bucket A with
		// (1.5,2),(1.5,3) yields 5, bucket B with (1.5,4) yields 4, and the CountAccumulator for
		// 1.5 receives both 5 and 4.
		acc.getBuckets().map(s -> {
			Map<Double, Long> counts = new HashMap<>();
			s.filter(Objects::nonNull).forEach(pair -> {
                throttle.tick();
				if (counts.containsKey(pair.first())) {
					counts.put(pair.first(), pair.second() + counts.get(pair.first()));
				} else {
					counts.put(pair.first(), pair.second());
				}
			});
			return counts;
		})
				.flatMap(s -> s.entrySet().stream()).forEach(r -> {
                    throttle.tick();
					if (!histogram.containsKey(r.getKey())) {
						histogram.put(r.getKey(), new CountAccumulator());
					}
					histogram.get(r.getKey()).add(r.getValue());
				});

		List<PairEntry<Double, Double>> list = histogram.entrySet().stream()
				.map(r -> new Pair3<>(Double.valueOf(r.getValue().value()), r.getKey())).collect(Collectors.toList());
		return list;
	}

	@Override
	public DisplayValue merge(DisplayValue input, DisplayValue state) {
		// The incoming value replaces the stored state, and state is ignored.
		return input;
	}

	@Override
	protected void reset() {
	}

	@Override
	public ImportResult applyFilter(DoubleBooleanPair filter, DataTable inputTable,
                                   String field, Position2 position, TaskNode task) throws Exception {

        if (inputTable == null) {
			return null;
		}

		List<FormattedColumn> rows = inputTable.selectRows(Collections.singletonList(options.valueField),
				new DataType2[]{DataType2.DOUBLE, DataType2.LONG, DataType2.DATE});
		FormattedColumn r = rows.get(0);

		// flip is true only when the requested output is the left one.
		DataTable output = filterRows(filter, inputTable, r.columnIndex, field.equals(SplitOutputs.LEFT_NAME.name));
		return new ImportResult(output, null, null);
	}

	/**
	 * Filter input table by field
	 * @param value binary split
	 * @param inputTable input table
	 * @param columnIndex index of the value column
	 * @param flip true for the left output
	 * @return data table
	 */
	DataTable filterRows(DoubleBooleanPair value, DataTable inputTable, int columnIndex, boolean flip) {
		List<List<Object>> columns;
        Throttle throttle = new Throttle();
        // A split without a number or a flag cannot order rows, so the left output keeps
        // everything and the right gets an empty table with the same columns.
        if(null == value.number || null == value.flag) {
			if(flip) {
				return inputTable;
			} else {
				return new DataTable(inputTable.getColumns(), Collections.emptyList());
			}
		}

		columns = new ArrayList<>();
		if(null != value) {
			for (int i = 0; i < inputTable.getColumnCount(); i++) {
                throttle.tick();
                List<Object> row = inputTable.getColumnValues(i);
                Number n = (Number) row.get(columnIndex);
				// Rows with a null value go only to the right output.
				if (null == n) {
					if(!flip) {
						columns.add(row);
					}
					continue;
				}
				double d = n.doubleValue();
				// With threshold 10, a value of exactly 10 goes left in both branches: flag true
				// keeps >= on the left and < on the right, flag false keeps <= on the left and >
				// on the right.
				if (value.flag) {
					if (flip && (d >= value.number)) {
						columns.add(row);
					}
					if (!flip && (d < value.number)) {
						columns.add(row);
					}
				} else {
					if (flip && (d <= value.number)) {
						columns.add(row);
					}
					if (!flip && (d > value.number)) {
						columns.add(row);
					}
				}
			}
		}
		return new DataTable(inputTable.getColumns(), columns);
	}

	@Override
	public Map<String, Integer> getRequiredColumns(){
		Map<String, Integer> map = new HashMap<>();
		// Both outputs draw on input 0.
		map.put(SplitOutputs.LEFT_NAME.name, 0);
		map.put(SplitOutputs.RIGHT_NAME.name, 0);
		return map;
	}

	@Override
	public ImportResult rejectRoutine(DoubleBooleanPair filter, String direction, Position2 position, TaskNode task) throws Exception {
		// Always throws with the decoded message.
		throw new IllegalStateException(MESSAGE);
	}

	@Override
	public ThresholdState createState() {
		// Each call returns a new, separate state.
		return new ThresholdState();
	}
}
