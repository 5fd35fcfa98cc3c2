/*
 * Runs a pivot query over input 0 and writes it to the output keyed by ResultKeys.PIVOT.
 * DistinctValueCollector reads the input chunks, PivotReader reads the pivot, and RowWriter2
 * writes rows using the collector, all built from the same options and clock.
 * QueryExecutor.executeQuery drives them, then the writer's cache is flushed. A pivot id is read
 * from PivotReader before the run and set to that id plus one afterwards when no Bean registry
 * instance exists.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

import java.util.Map;

public class SyncTask extends AbstractQueryRunner<PivotOptions> {
	public SyncTask(ExecutionContext2<PivotOptions> sourceContext) {
		super(sourceContext);
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> outputs, Grid limit, TaskNode task) throws Exception
	{
		final PivotOptions syncPivot = this.sourceContext.getOptions2();
		// The id is captured before the query, so the later setId is based on the value at the
		// start of the run.
		final int pivotId = PivotReader.nextId();
		Output2 output = outputs.get(ResultKeys.PIVOT.keyFor(this.sourceContext.getOptions2()));
		DistinctValueCollector dvc = new DistinctValueCollector(syncPivot, this.sourceContext.fields.getChunkProviderForInput(0), this.sourceContext.getClock());
		PivotReader pivotReader = new PivotReader(syncPivot, this.sourceContext.getClock());
		RowWriter2 rowWriter = new RowWriter2(syncPivot, output, dvc, this.sourceContext.getClock());
		try
		{
			QueryExecutor.executeQuery(dvc, pivotReader, rowWriter, limit, task);
			// Must follow executeQuery, so that rows still held in RowWriter2's cache reach the
			// output.
			rowWriter.flushCache();
		}
		catch (Exception ex)
		{
			throw asException(ex);
		}
		// Reached only when the query succeeds, because the catch rethrows, so a failed run leaves
		// the id unchanged.
		if (Bean.getRegistryInstance() == null)
			PivotReader.setId(pivotId + 1);
		return null;
	}
	
	final static String tag = decode("", 31);

	/** Decodes an obfuscated string constant of this class. */
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int index = 0;
		// The guard keeps the do-while from indexing into an empty array.
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 67;
					break;
				case 4:
					key = 7;
					break;
				case 5:
					key = 88;
					break;
				default:
					key = 38;
					break;
			}
			// Each char is XORed with seed XOR a key chosen by index modulo 7, and applying the
			// same step twice restores the char.
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static Exception asException(Exception ex) {
		return ex; 
	}

}
