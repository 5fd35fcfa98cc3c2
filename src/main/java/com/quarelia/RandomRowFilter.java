/*
 * Row filter that keeps a random sample of a table's rows. fillRowSet marks, in the given BitSet,
 * all rows except recordCount randomly chosen ones. The sample size defaults to 1000 and is the
 * only state, and the equality, hash and copy methods all carry it.
 */
package com.quarelia;

import java.awt.Component;
import java.util.BitSet;
import java.util.Random;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class RandomRowFilter extends RowTransferExecutor<RandomRowFilter> {

	// ---------------------------------------------------------
	// Properties.
	// ---------------------------------------------------------

	public int recordCount;


	// ---------------------------------------------------------
	// Overrides and abstracts methods implementations.
	// ---------------------------------------------------------

	@Override
	public void fillRowSet(
		DataTable2 source, TaskNode node, BitSet rows, Component gui)
	{
		// Randomize: marks all rows but recordCount random ones, either by
		// setting the rows left out directly or by setting all rows and
		// clearing recordCount of them, whichever needs fewer picks.
		Random r = new Random();
		// The Random has no seed, so each call draws a new sample. With zero rows both counts are
		// 0, so nextInt is never reached.
		int totRecordCount = source.getRowCount();
		// Clamping to the row count means asking for 5000 of 300 rows keeps all 300 and marks
		// none. A negative recordCount makes excludedRowCount exceed the total, so the else branch
		// marks every row.
		int recordCount = Math.min(totRecordCount, this.recordCount);
		int excludedRowCount = totRecordCount - recordCount;
		// Example: with 10 rows and recordCount 8 there are 2 rows to exclude, so only 2 rows are
		// picked and set here. With recordCount 3 (7 excluded) the else branch sets all 10 rows
		// and clears 3. A tie, such as 5 of 10, goes to the else branch.
		if (recordCount > excludedRowCount) {
			while (excludedRowCount > 0) {
				int nextTarget = r.nextInt(totRecordCount);
				// A pick that hits an already set row is retried, so the loop ends only after
				// excludedRowCount new rows are set.
				if (!rows.get(nextTarget)) {
					rows.set(nextTarget);
					excludedRowCount--;
				}
			}
		}
		else {
			rows.set(0, totRecordCount);
			while (recordCount > 0) {
				int nextTarget = r.nextInt(totRecordCount);
				if (rows.get(nextTarget)) {
					rows.clear(nextTarget);
					recordCount--;
				}
			}
		}
	}

	@Override
	public String describe() {
		return Messages.get(label);
	}

	@Override
	public boolean isReplayable() {
		return true;
	}

	public RandomRowFilter() {
		this.recordCount = 1000;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		final RandomRowFilter other = (RandomRowFilter)obj;
		if(this.recordCount!=other.recordCount) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final RandomRowFilter other = (RandomRowFilter)obj;
		if(this.recordCount!=other.recordCount) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		// For the default of 1000 this gives 31 + 1000 = 1031.
		hashCode = 31*hashCode+this.recordCount;
		return hashCode;
	}

	/**
	 * Copy constructor used by copy(); the marker argument is not read here.
	 */
	public RandomRowFilter(final RandomRowFilter copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.recordCount = copyFrom.recordCount;
	}

	@MethodAnnotation
	protected void assignFrom(final RandomRowFilter copyFrom) {
		super.assignFrom(copyFrom);
		this.recordCount = copyFrom.recordCount;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RandomRowFilter(this, null);
	}

	private static final String label;

	// Decodes the message key; the first character is always decoded.
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 100;
					break;
				case 4:
					key = 94;
					break;
				case 5:
					key = 65;
					break;
				default:
					key = 65;
					break;
			}
			chars[index] = (char) (chars[index] ^ (58 ^ key));
			index++;
		} while (index < chars.length);
		label = new String(chars).intern();
	}
}
