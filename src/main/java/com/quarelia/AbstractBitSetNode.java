/*
 * Tracks a row subset of a delegate table as a BitSet plus a negation flag, and keeps it in step
 * with the delegate through change events. The constructors snapshot the delegate's level and
 * size, and subclasses build their row state from the bits in updateBits. update replaces the bits
 * when the delegate size or the first count bits differ, then either posts a change event at once
 * or marks the update pending. applyFilter handles incoming events: it refreshes level on
 * structural events and, when pending or on reset, reloads count, may flush, reruns updateBits and
 * marks the reply invalid unless it was a reset.
 */
package com.quarelia;

import com.quarelia.util.ObjectDumper;
import java.util.BitSet;
import java.util.HashSet;

/** BitSets do not have to be a perfect mapping, just a prefix.
 */

public abstract class AbstractBitSetNode extends AbstractCachedTable {

	/** The bit set holding the state of this node */
	protected BitSet bits;

	/** Whether the bit set is negated */
	protected boolean negated;

	/** Cached level of the delegate */
	protected int level;

	/** This is the count of the data table before processing changes in it */
	protected int count;

	/** Set when an update is pending and is applied on the next processed change event */
	private boolean pending = false;

	protected AbstractBitSetNode(DataTable2 dataTable) {
		this(dataTable, true);
	}

	protected AbstractBitSetNode(DataTable2 dataTable, boolean allRows) {
		// The four-argument constructor sets count from the delegate's size first, so the next
		// line fills bits 0 to count-1 with allRows; negated is always true on this path.
		this(dataTable, new BitSet(dataTable.size()), true, true);
		bits.set(0, count, allRows);
		// Runs inside a superclass constructor, so a subclass's updateBits must not depend on
		// fields that the subclass's own constructor assigns.
		updateBits();
	}

	protected AbstractBitSetNode(DataTable2 dataTable, BitSet bits, boolean negated,
			boolean supportsRowNum) {
		super(dataTable, supportsRowNum);
		// level and count are snapshots; applyFilter refreshes them later rather than reading the
		// delegate each time.
		this.level = getDelegate().getLevel();
		this.count = getDelegate().size();
		this.bits = bits;
		this.negated = negated;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	/** Returns false if this model is smaller than its delegate */
	@Override
	public boolean isSameSizeAsParent() {
		return size() == getDelegate().size();
	}

	@Override
	public String describe() {
		return labels[4] + getDelegate().describe();
	}


	/** Returns a cached value */
	@Override
	public int getLevel() {
		return level;
	}

	/** Update just the bit set expecting the same table */
	public boolean update(BitSet bitSet) {
		return update(bitSet, true, null);
	}

	/** returns true if the prefix of length passed of the two bit sets is the same */
	public static boolean isSamePrefix(BitSet a, BitSet b, int prefixLength) {
		// length() is the highest set bit plus one, so sets {0,2} and {0} give 3 and 1 and return
		// false here, even when prefixLength is 1.
		if (a.length() != b.length()) {
			return false;
		}
		for (int i = 0; i < prefixLength; i++) {
			if (a.get(i) != b.get(i)) {
				return false;
			}
		}
		return true;
	}

	/** Update the bit set for the dataTable after the change */
	public boolean update(BitSet bitSet, boolean firePendingChange, OrderedName perpetrator) {

		// Nothing changes and no event is posted when the delegate still has count rows and the
		// first count bits match.
		if (getDelegate().size() == count && isSamePrefix(bitSet, bits, count)) {
			return false;
		}

		// Keeps a clone, so later edits to the caller's BitSet do not reach this node.
		bits = (BitSet) bitSet.clone();
		if (firePendingChange) {
			fireChange(perpetrator);
		} else {
			// The new bits are stored, but updateBits waits until applyFilter handles the next
			// event.
			pending = true;
		}
		return true;
	}

	/** Returns true if the bitSet should be inverted before use. */
	public boolean isNegated() {
		return negated;
	}
	
	public BitSet getBitsCopy() {
		return (BitSet) bits.clone();
	}
	
	public BitSet getBits() {
		// Returns the live set, so a caller's edits change this node without posting any event;
		// getBitsCopy avoids this.
		return bits;
	}

	public boolean isBitSet(int index) {
		return bits.get(index);
	}
	
	/** implement in subclass. */
	protected abstract void updateBits();

	/** Tells the table's listeners that its rows changed. */
	protected void fireChanged() {
		getEventQueue().post(ChangeEvent2.of(this));
	}

	public void fireChange(OrderedName perpetrator) {
		updateBits();
		ChangeEvent2 event = ChangeEvent2.of(this);
		// The single-argument update passes a null perpetrator, so this array can hold a null.
		event.setExcludedItems(new OrderedName[] { perpetrator });
		getEventQueue().post(event);
	}

	@Override
	public ChangeEvent2 applyFilter(ChangeEvent2 event) {

		// Visible indices are collected before level, count or the bits are refreshed below.
		final HashSet countNodesWantingIndices = SelectionCopier.getVisibleIndices(this, event);

		if (event.isStructural()) {
			level = getDelegate().getLevel();
		}
		boolean invalidate = false;
		if (pending || event.isReset()) {
			pending = false;
			count = getDelegate().size();
			if (event.requiresFlush()) {
				flush();
			}
			updateBits();
			// A reset reply stays valid; a pending refresh on any other event is marked invalid at
			// the end.
			if (!event.isReset()) {
				invalidate = true;
			}
		}

		// The fourth argument is true only when this node currently has fewer rows than its
		// delegate.
		final ChangeEvent2 reply = SelectionCopier.copyState(this, event, false,
				size() < getDelegate().size(), countNodesWantingIndices);
		
		if (invalidate) {
			reply.setValid(false);
		}
		return reply;

	}

	/**
	 * Both branches pass the same BitSet instance with negation flipped, so the new node shares
	 * its bits with this one.
	 */
	public AbstractBitSetNode negate(boolean reverse) {
		int offset = RowSelection2.getOffset();
		AbstractBitSetNode result;

		if (reverse) {
			result = new BitSetRowIndex(getDelegate(), bits, !negated, true);
			// A BitSetRowIndex is returned only when reverse is set and the offset is nonzero;
			// every other case builds an IndexList.
			if (offset != 0) {
				result.updateBits();
				return result;
			}
		}
		result = new IndexList(getDelegate(), bits, !negated, true);
		result.updateBits();
		return result;
	}

	@Override
	public void setLabel(String label) {
		super.setLabel(label);
		// Each field is dumped under the given label, keyed by an entry of labels.
		ObjectDumper.dump(label, labels[0], bits);
		ObjectDumper.dump(label, labels[2], negated);
		ObjectDumper.dump(label, labels[1], level);
		ObjectDumper.dump(label, labels[3], count);
	}

	@Override
	public int mapFirst(int index) {
		return index;
	}

	@Override
	public int mapLast(int index) {
		return index;
	}

	/**
	 * Filled once by the static initializer below; describe reads entry 4 and setLabel reads
	 * entries 0 to 3.
	 */
	private static final String[] labels;
	static {
		String[] decoded = new String[5];
		int next = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\b';
		int position = -1;
		if (data.length() == 0) labels = decoded; else outer: while (true) {
			int key = 24;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int mode = pass;
				int modeCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int checking;
				if (charCount <= 1) {
					checking = 0;
				} else {
					checking = 1;
				}
				while (true) {
					if (checking != 0) {
						int currentLimit = limit;
						char[] bufferAlias = buffer;
						int keyAlias = keyCopy;
						limit = currentLimit;
						if (currentLimit <= index) {
							String value = new String(buffer).intern();
							int limitAlias = limit;
							switch (mode) {
								case 0:
									decoded[next++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										break;
									}
									labels = decoded;
									break outer;
								default:
									decoded[next++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\f';
									position = -1;
									break;
							}
							key = 122;
							position++;
							chunk = data.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int xorKey = keyCopy;
					char[] target = buffer;
					int offset = index;
					while (true) {
						char[] targetChars = target;
						int targetIndex = offset;
						int mask = xorKey;
						char original = target[offset];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 69;
								break;
							case 1:
								salt = 108;
								break;
							case 2:
								salt = 33;
								break;
							case 3:
								salt = 61;
								break;
							case 4:
								salt = 52;
								break;
							case 5:
								salt = 65;
								break;
							default:
								salt = 91;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (mask ^ salt));
						index++;
						if (keyCopy != 0) {
							checking = 1;
							break;
						}
						xorKey = keyCopy;
						target = buffer;
						offset = keyCopy;
					}
				}
			}
		}
	}
}
