/*
 * Row filter built from an explicit list of row indices. fillRowSet sets the bit of each listed
 * index in the given BitSet and does not read the source table. The list is the only state: copies
 * clone it, and equality and hashing compare its contents.
 */
package com.quarelia;

import java.awt.Component;
import java.util.Arrays;
import java.util.BitSet;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.IntArrays;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class RowListFilter extends RowTransferExecutor<RowListFilter> {

	public int[] rows;

	/**
	 * Builds a consecutive range, so (5, 3) gives {5, 6, 7}. A negative recordCount throws
	 * NegativeArraySizeException.
	 */
	public RowListFilter(int firstRecord, int recordCount) {
		this.rows = new int[recordCount];
		for (int i = 0; i < rows.length; i++) {
			this.rows[i] = firstRecord + i;
		}
	}

	@Override
	protected void fillRowSet(
		DataTable2 source, TaskNode node, BitSet rows, Component gui)
	{
		// A duplicate index sets the same bit again. A negative index makes BitSet.set throw
		// IndexOutOfBoundsException.
		for (int v : this.rows) {
			rows.set(v);
		}
	}

	@Override
	public String describe() {
		// Requires rows to be set. It reports the number of listed indices, counting duplicates.
		return Messages.format(label, new Object[]{rows.length});
	}

	@Override
	public boolean isReplayable() {
		return false;
	}

	public RowListFilter() {

	}

	/**
	 * The caller's array is stored as it is, not copied, so later changes to that array change
	 * this filter.
	 */
	public RowListFilter(int[] rows) {
		this.rows = rows;
		IntArrays.validate(rows);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		final RowListFilter other = (RowListFilter)obj;
		if(this.rows!=other.rows&&(this.rows==null||other.rows==null||!BeanUtils.equalsFiltered(this.rows, other.rows, filterForNested))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final RowListFilter other = (RowListFilter)obj;
		if(this.rows!=other.rows&&(this.rows==null||other.rows==null||!BeanUtils.equalsUnfiltered(this.rows, other.rows))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		// Arrays.hashCode gives 0 for null, so a null list hashes to 31.
		hashCode = 31*hashCode+Arrays.hashCode(this.rows);
		return hashCode;
	}

	public RowListFilter(final RowListFilter copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		// Cloning keeps the copy's list separate from the source's list.
		this.rows=copyFrom.rows == null ? null :  copyFrom.rows.clone();
	}

	@MethodAnnotation
	protected void assignFrom(final RowListFilter copyFrom) {
		super.assignFrom(copyFrom);
		this.rows=copyFrom.rows == null ? null :  copyFrom.rows.clone();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RowListFilter(this, null);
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
					key = 126;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 91;
					break;
				case 4:
					key = 56;
					break;
				case 5:
					key = 45;
					break;
				default:
					key = 16;
					break;
			}
			chars[index] = (char) (chars[index] ^ (110 ^ key));
			index++;
		} while (index < chars.length);
		label = new String(chars).intern();
	}
}
