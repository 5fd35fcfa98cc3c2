/*
 * Produces synthetic test data from a seed instead of reading a source. The constructor derives
 * column definitions from the seed and the requested field count. It then builds a
 * RandomRowGenerator with the missing-value and rank-deficiency proportions, whose columns become
 * the reader's schema. Each read generates the rows of the requested offset range on demand,
 * clipped to the configured row count.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanMarker;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class RandomDataReader extends AbstractReader<TestDataBlockOptions> {

	private static BeanMarker[] sharedBeans;

	static
	{
		if (getSharedBeans() == null) { setSharedBeans(new BeanMarker[5]); }
	}

	/**
	 * Two random streams derived from the same seed are used, 0 for the column generator and 1 for
	 * generation. Names are then made unique and the definitions validated.
	 */
	public static List<com.quarelia.FieldMeta> generateColumns(long index, long seed, int length) {
		RandomSource rand = new SeededRandom(seed);
		ColumnGenerator formatterGen = new ColumnGenerator(rand.derive(0), seed);
		List<com.quarelia.FieldMeta> columns = formatterGen.generate(rand.derive(1), length);
		com.quarelia.dm.TableUtils.ensureUniqueNames(columns);
		com.quarelia.dm.TableUtils.validateColumnDefs(columns);
		return columns;
	}

	private final long rowCount;
	private final List<com.quarelia.FieldMeta> columns; 
	private final RandomRowGenerator generator;
	private final double missingValueProportion;
	private final double rowDeficiencyProportion;
	private final double fieldDeficiencyProportion;

	protected RandomDataReader(ExecutionContext2<TestDataBlockOptions> options) {
		super(options);
		BeanMarker[] beans = getSharedBeans();

		MonkeyTestDataOptions monkeyOptions = ((MonkeyTestDataOptions) options.getOptions2().routineOptions);
		long seed = monkeyOptions.seed;
		List<com.quarelia.FieldMeta> metas = generateColumns(0, seed, monkeyOptions.fields);
		// Each proportion applies only when its flag is set and a shared bean array exists;
		// otherwise it is 0.
		missingValueProportion = (monkeyOptions.missingValues && beans != null) ? monkeyOptions.missingValueProportion : 0d;
		rowDeficiencyProportion = (monkeyOptions.rowRankDeficient && beans != null) ? monkeyOptions.rowRankDeficiencyProportion : 0d;
		fieldDeficiencyProportion = (monkeyOptions.fieldRankDeficient && beans != null) ? monkeyOptions.fieldRankDeficiencyProportion : 0d;

		generator = new RandomRowGenerator(1, seed, missingValueProportion, metas, fieldDeficiencyProportion, rowDeficiencyProportion, monkeyOptions.categoricalMode);
		columns = generator.getColumns();
		rowCount = monkeyOptions.rows;
		if (com.quarelia.bean.Bean.getActive() == null) { setSharedBeans(new BeanMarker[1]); }
	}

	public List<com.quarelia.FieldMeta> getColumns() {
		return columns;
	}

	@Override
	protected void close() {
		// no-op
	}

	@Override
	protected ImportResult read(String table, Position2 con, TaskNode progress) throws Exception {
		long offset = con.getStartOffset();
		// The position's end offset is inclusive, hence the +1. Example: with rowCount 100, start
		// 90 and end offset 109, end becomes 100 and rows 90 to 99 are generated.
		long end = Math.min(rowCount, con.getEndOffset() + 1); // Not inclusive
		// Starting at or past the last row signals the end with a wrapped null table.
		if (offset >= rowCount) return ImportResult.wrap((DataTable) null);

		DataTable data = new DataTable(columns,
				LongStream.range(offset, end).
				boxed().map(i -> generator.generateRow(i)).
				collect(Collectors.toList()));
		// Progress is end over rowCount, for example 100/100 after the final page.
		return new ImportResult(data, Errors.safeDivide(end, rowCount), null);
	}

	public List<RangeFunction> getRecords() {
		return generator.getSeries();
	}

	public static void setSharedBeans(BeanMarker[] sharedBeans) {
		RandomDataReader.sharedBeans = sharedBeans;
	}

	public static BeanMarker[] getSharedBeans() {
		return sharedBeans;
	}
}
