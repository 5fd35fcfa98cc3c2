/*
 * Resolves a cell into a cell that stands for the rows its input does not select. A
 * ChangesetHolder cell is wrapped directly in a NotFilter over its changeset. Any other cell is
 * resolved to a sample table, and the rows of that sample are located in the node's scope table.
 * The located rows are then inverted into a RowSelection2 over that table.
 */
package com.quarelia;

import java.util.BitSet;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.LocalizedException2;

public class SelectionResolver extends CellResolver {

	/**
	 * Assigned once in the static initializer and used as the exception message when findRows
	 * returns null.
	 */
	private static final String unsupportedMessage;

	@Override
	protected AbstractHandler2 resolve(ExpressionNode node, AbstractEvaluator evaluator, AbstractHandler2 cell) throws EvaluationException {

		if(cell instanceof ChangesetHolder) {
			AbstractCachedBitSet changeset = ((ChangesetHolder)cell).getChangeset();
			return CellFactory.create(new NotFilter(changeset));
		}
		else {
			return resolveDirect(node, cell, evaluator);
		}
	}

	private AbstractHandler2 resolveDirect(ExpressionNode node, AbstractHandler2 cell, AbstractEvaluator evaluator)
			throws EvaluationException, LocalizedException2 {

		DataTable2 table = evaluator.getScope(node).getTable();
		DataTable2 sample = cell.resolve(node).resolve(evaluator);

		IntSet effectiveSelection = table.findRows(sample, IntSets.ofSize(sample.rowCount()));

		// A null result from findRows means the sample rows could not be located, and resolution
		// stops with UnsupportedOperationException.
		if (effectiveSelection == null) {
			throw new UnsupportedOperationException(unsupportedMessage);
		}


		// The clone keeps the flip away from the bit set that toBitSet returned. With selected
		// rows {1,3} in a five-row table, the flip yields {0,2,4}.
		BitSet selectionBits = (BitSet) effectiveSelection.toBitSet().clone();
		// Invert the selection to get the changeset.
		selectionBits.flip(0, table.rowCount());
		return CellFactory.create(RowSelection2.ofBitSet(table, selectionBits));
	}

	@Override
	public String describe(boolean forUser) {
		return format(forUser, ResultCombiner.lineSeparator());
	}

    static {
	    char[] cs = "".toCharArray();
	    int i6 = 0;
	    // XOR-decode each character with a fixed key and a seven-step mask
	    if (cs.length != 0) do {
	        int mask;
	        switch (i6 % 7) {
	            case 0:
	                mask = 106;
	                break;
	            case 1:
	                mask = 83;
	                break;
	            case 2:
	                mask = 87;
	                break;
	            case 3:
	                mask = 21;
	                break;
	            case 4:
	                mask = 49;
	                break;
	            case 5:
	                mask = 127;
	                break;
	            default:
	                mask = 122;
	                break;
	        }
	        cs[i6] = (char) (cs[i6] ^ (115 ^ mask));
	        i6++;
	    } while (i6 < cs.length);
	    unsupportedMessage = new String(cs).intern();
    }
}
