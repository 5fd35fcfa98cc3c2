/*
 * Combines child nodes as a union: its bit sets OR the children's bits, and a row matches when any
 * child matches it. While SelectionTreeNode.getProviders() is non-null, every loop over children
 * stops after the first child. filterBits picks its path by child count: with none it returns the
 * given results, with one it ORs in that child's computed set, and with more it runs a row
 * evaluator between onBegin and onEnd. Conversion is handed to SelectionRulesB.
 */
package com.quarelia;

import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PartialCache extends NodeContainer {

	public PartialCache() {
		super();
	}

	public PartialCache(PartialCache existing) {
		super(existing);
	}

	@Override
	public PartialCache copy() {
		return new PartialCache(this);
	}

	@Override protected int typeId() {
		return 56721;
	}

	//	constructor params
	public PartialCache (Collection<? extends SelectionTreeNode> nodes) {
		this ();
		addAll(nodes);
	}

	public PartialCache (SelectionTreeNode node1, SelectionTreeNode node2) {
		this ();
		add(node1);
		add(node2);
	}

	public PartialCache (SelectionTreeNode node1, SelectionTreeNode node2, SelectionTreeNode node3) {
		this ();
		add(node1);
		add(node2);
		add(node3);
	}

	//	describe
	private static final String DESCRIPTION_KEY;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		//	the first character is always decoded, the rest while any remain
		if (chars.length != 0) do {
			// Each char is XORed with 36 ^ keyAt(index), with keys repeating every 7 positions.
			chars[index] = (char) (chars[index] ^ (36 ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		DESCRIPTION_KEY = new String(chars).intern();
	}

	/**
	 * For example, index 10 gives 10 % 7 = 3, which returns 87.
	 */
	private static int keyAt (int index) {
		switch (index % 7) {
		case 0:
			return 60;
		case 1:
			return 64;
		case 2:
			return 44;
		case 3:
			return 87;
		case 4:
			return 119;
		case 5:
			return 80;
		default:
			return 127;
		}
	}

	@Override
	protected String symbol (TextDecorator context) {
		return Messages.get(DESCRIPTION_KEY);
	}

	@Override
	protected AbstractCachedBitSet convert (ExpansionOptions options) {
		return SelectionRulesB.INSTANCE.runRules(this, options);
	}

	@Override
	public void intersectFilters (DataTable2 context) {
		// With providers, only the first child counts, as its getAllBits ORed with its getBits;
		// otherwise the first child's getAllBits is ORed with getBits of each later child.
		boolean terminateAfterFirst = (SelectionTreeNode.getProviders() != null);
		DataTable2 inner = context.getBaseContext();
		BitSet outer = null;
		for (SelectionTreeNode child : children()) {
			if (outer == null) {
				outer = child.getAllBits(inner);
				if (terminateAfterFirst) {
					outer.or(child.getBits(inner));
				}
			} else {
				outer.or(child.getBits(inner));
			}
			if (terminateAfterFirst) break;
		}
		// The union is filled into the base context, not the context that was passed in.
		fill(inner, outer);
	}

	@Override
	protected BitSet candidateBits (DataTable2 context, Set<SelectionTreeNode> children) {
		boolean terminateAfterFirst = (SelectionTreeNode.getProviders() != null);
		BitSet outer = null;
		if (children != null) {
			for (SelectionTreeNode child : children) {
				// The error context is reset before each child is evaluated.
				Errors.resetContext();
				if (children.size() > 1) {
					if (outer == null) {
						outer = child.getAllBits(context);
						if (terminateAfterFirst) {
							outer.or(child.getBits(context));
						}
					} else {
						outer.or(child.getBits(context));
					}
				} else {
					// A single child's getBits is returned directly, with no accumulation.
					return child.getBits(context);
				}
				if (terminateAfterFirst) break;
			}
		}
		if (outer == null) {
			// A null or empty set of children falls back to allBits, which here is an empty set.
			return allBits(context);
		}
		return outer;
	}

	@Override
	protected BitSet allBits (DataTable2 context) {
		return new BitSet (0);
	}

	@Override
	public boolean anyMatches () {
		boolean terminateAfterFirst = (SelectionTreeNode.getProviders() != null);
		for (SelectionTreeNode child : children()) {
			// One lazy child is enough; with providers, only the first child is checked.
			if (child.isLazy()) return true;
			if (terminateAfterFirst) break;
		}
		return false;
	}

	@Override
	public boolean isTrivial () {
		if (children().isEmpty()) {
			return true;
		}
		if (childCount() == 1) {
			// A single child makes this node trivial only when that child is nullary; two or more
			// children never do.
			return firstChild().isNullary();
		}
		return false;
	}

	/** The children of this node, as the filters that each worker of a {@link RowFilterTask} may test. */
	@SuppressWarnings("unchecked")
	public Set<AbstractCachedBitSet> getColumnSet () {
		// The copy keeps child order, and the cast goes through Set<?> because the element types
		// are unrelated generics.
		return (Set<AbstractCachedBitSet>) (Set<?>) new LinkedHashSet<SelectionTreeNode>(children());
	}

	/** Whether any of the given children matches the row ({@link #matchesAt}). */
	@SuppressWarnings("unchecked")
	public boolean matchesAny (DataTable2 context, int index, Set<? extends SelectionTreeNode> matches) {
		return matchesAt(context, index, (Set<SelectionTreeNode>) matches);
	}

	@Override
	public boolean matchesAt (DataTable2 context, int index, Set<SelectionTreeNode> matches) {
		boolean terminateAfterFirst = (SelectionTreeNode.getProviders() != null);
		if (matches != null) {
			for (SelectionTreeNode child : matches) {
				// Returns on the first child that matches; a null set gives false.
				if (child.testInternal(context, index)) return true;
				if (terminateAfterFirst) break;
			}
		}
		return false;
	}

	@Override
	protected BitSet filterBits (DataTable2 context, Set selection, BitSet results) {
		// With no children the caller's results come back unchanged, even when null.
		if (childCount() == 0) return results;
		if (childCount() == 1) {
			BitSet bits = firstChild().computeBitSet(context);
			if (results == null) return bits;
			// Given results are updated in place, so the caller's set is the one returned.
			results.or(bits);
			return results;
		}

		// onEnd runs in the finally block, so it follows onBegin even when evaluation throws.
		onBegin(context);
		try {
			int size = context.getRowCount();


			// With no results, a fresh set sized to the row count is filled; otherwise
			// RowFilterTask writes into results.
			if (results == null) {
				BitSet bits = new BitSet(size);
				OrFilterRowEvaluator job = new OrFilterRowEvaluator(this, bits, context, this, selection);
				job.commitMatches();
				return bits;
			} else {
				RowFilterTask job = new RowFilterTask(results, context, this, selection);
				job.commitMatches();
				return results;
			}
		} finally {
			onEnd();
		}
	}


}
