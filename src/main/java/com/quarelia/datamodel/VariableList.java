/*
 * Matrix of values whose rows each belong to one Limit in an indexed variable list, with the row
 * count and the variable count kept equal. The constructors check this match, and resize and
 * select change the variables along with the rows. merge aligns this list with another by variable
 * key: it drops the rows the other lacks, pads the missing ones and requires the same order. It
 * then combines the matrices, takes over the other's variables and reports the changes as a
 * RowSelection.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Streams2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class VariableList extends Value {

	protected IndexedItemList variables;

	private static final String[] TEXTS;

	// the texts are kept encoded and decoded once when the class is loaded
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '"';
		int offset = -1;
		int key = 76;
		boolean lastPart = false;
		if (dataLength > 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 110;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 70;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0013';
			offset = -1;
			key = 94;
			lastPart = true;
		}
		TEXTS = decoded;
	}

	public VariableList() {
		super(0, 0);
		variables = new IndexedItemList();
	}

	public VariableList(DenseMatrix2 errorSample, IndexedItemList variables) {
		super(errorSample.getColumns(), errorSample.getRows(), errorSample.toFlatArray());
		this.variables = variables;
		// The count check runs after the matrix is built, so a mismatch throws
		// IllegalArgumentException with both counts in the message.
		if (getRows() != variables.size()) {
			throw new IllegalArgumentException(TEXTS[1] + getRows() + TEXTS[0] + variables.size() + "");
		}
	}

	public VariableList(List<List<Double>> nestedArray, IndexedItemList variables) {
		super(MatrixOps.dimensions(nestedArray).first, MatrixOps.dimensions(nestedArray).second, MatrixOps.flatten(nestedArray));
		this.variables = variables;
		if (getRows() != variables.size()) {
			throw new IllegalArgumentException(TEXTS[4] + getRows() + TEXTS[5] + variables.size() + "");
		}
	}

	public VariableList(int rows, int columns, IndexedItemList variables) {
		super(rows, columns);
		this.variables = variables;
		if (getRows() != variables.size()) {
			throw new IllegalArgumentException(TEXTS[1] + getRows() + TEXTS[0] + variables.size() + "");
		}
	}

	@Override
	public void resize(int rows, int columns) {
		// Supplies one null Limit per row so the size check in resizeWith passes; resize(3, 2)
		// appends three null entries.
		resizeWith(rows, columns, Collections.nCopies(rows, (Limit) null));
	}

	public void resizeWith(int rows, int columns, List<Limit> columns2) {
		// A positive row count needs exactly one Limit per row, and these are appended to the
		// existing variables; with zero rows the list may be null.
		if (rows > 0 && (columns2 == null || columns2.size() != rows)) {
			throw new IllegalArgumentException(TEXTS[3]);
		}
		super.resize(rows, columns);
		if (rows > 0) {
			variables.addAll(columns2);
		}
	}
	
	@Override
	public void select(int[] rows, int[] columns) {
		super.select(rows, columns);
		// The same indices go to the variables so they stay aligned with the matrix rows.
		variables.removeIndices(rows);
	}


	public RowSelection merge(VariableList other) {
		// drop rows whose variables the other list lacks
		int[] removed = findChanged(other.getVariables(), this.getVariables());
		if (removed.length > 0) {
			this.select(removed, null);
		}
		// insert new rows
		int irow[] = findChanged(this.getVariables(), other.getVariables());
		if (irow.length > 0) {
			padRows(this, other);
		}

		// After dropping and padding, both lists must hold equal Limits in the same order;
		// otherwise the merge stops with IllegalArgumentException.
		if (!sameVariables(this, other)) {
			throw new IllegalArgumentException(TEXTS[2]);
		}

		this.setMatrix(MatrixOps.combine(this, other));
		this.variables = other.variables;

		RowSelection interval = new RowSelection(getRows(), removed, irow);

		return interval;
	}

	/**
	 * Returns the positions in shifted whose Limit key does not occur among base's keys; with base
	 * keys {1, 2} and shifted keys [2, 3, 1] the result is [1].
	 */
	public static int[] findChanged(List<Limit> base, List<Limit> shifted) {
		Set<Integer> ids = base.stream().map(b -> b.getKey()).collect(Collectors.toSet());
		int[] changed = Streams2.withIndex(shifted).filter(entry -> !ids.contains(entry.getValue().getKey())).mapToInt(entry -> entry.getKey()).toArray();
		return changed;
	}

	private boolean sameVariables(VariableList a, VariableList b) {
		List<Limit> variablesA = a.getVariables();
		List<Limit> variablesB = b.getVariables();
		if (variablesA.size() != variablesB.size()) {
			return false;
		}
		if (!IntStream.range(0, variablesA.size()).allMatch(i -> {
			Limit vA = variablesA.get(i);
			Limit vB = variablesB.get(i);
			return vA.equals(vB);
		})) {
			return false;
		}
		return true;
	}

	private void padRows(VariableList a, VariableList b) {
		int numRows = b.getRows() - a.getRows();
		if (numRows > 0) {
			// Passes the last numRows variables of b, so the list length matches the row count
			// that resizeWith checks; nothing happens unless b has more rows.
			a.resizeWith(numRows, 0, b.getVariables().subList(b.getRows() - numRows, b.getRows()));
		}
	}


	public static List<Limit> reindex(List<Limit> variables) {
		List<Limit> result = new ArrayList<>();
		for (int i = 0; i < variables.size(); i++) {
			// Builds a new list in which each Limit is replaced by withPosition of its index, so
			// three variables get positions 0, 1 and 2.
			result.add(variables.get(i).withPosition(i));
		}
		return result;
	}

	/** Scales the list by the given (diagonal) matrix: each variable's row by its factor. */
	public void setFrom(DenseMatrix2 scale) {
		// Only the matrix is replaced by the product; the variables stay as they are.
		setMatrix(scale.matrixMultiply(this));
	}

	public DenseMatrix2 assign(VariableList matrix) {
		super.setMatrix(matrix);
		variables.clear();
		variables.appendAll(matrix.getVariables());
		return this;
	}

	public IndexedItemList getVariables() {
		return variables;
	}

	public List<Limit> getVariables(int... ids) {
		// A null argument yields a new empty list; a repeated id repeats that variable in the
		// result.
		if (ids == null) {
			return new ArrayList<>();
		}
		return Arrays.stream(ids).boxed().map(i -> variables.get(i)).collect(Collectors.toList());
	}
	

	/** The number of variables: the list's rows. */
	public int count() {
		return getRows();
	}
}
