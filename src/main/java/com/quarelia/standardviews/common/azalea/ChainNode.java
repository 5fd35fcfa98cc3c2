package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Messages;
import com.quarelia.ParameterizedItem;
import com.quarelia.Term;
import com.quarelia.bean.Bean;

/**
 * A node in the chain of axis levels, holding the label and value spans for one position of an axis.
 */
public class ChainNode {
	public final Axis source;
	public final int index;
	public final Span2 firstValue;
	public final Span2 lastValue;
	public final Attribute2 unit;
	public final String label;
	public final Axis next;
	/** The layer of this node's item in the grid: the view filtered to the node's term (a sort address reads its attribute). */
	public final AzaleaLayerRef grid;

	public ChainNode(Axis prev, int i, Attribute2 unit) {
		final Bean[] _b_in = Axis.getBeanFlags();
		this.source = prev;
		this.index = i;
		this.unit = unit;
		this.grid = new AzaleaLayerRef(source.owner.view, i, prev.level + 1, unit == null ? null : unit.getTerm());
		boolean _x = source.owner.view.isCompact();
		int ix;
		if (source instanceof IndexedSeries) {
			final Term term = this.unit.getTerm();
			if (term instanceof ParameterizedItem) {
				final int lens = ((ParameterizedItem) term).getMeasureIndex();
				label = source.owner.view.getModel().measures.measures.get(lens).getLabel(_x);
			} else {
				label = term.format(false, true, Integer.MAX_VALUE, source.owner.view.getModel().measures.measures);
			}
			IndexedSeries ts = (IndexedSeries) prev;
			firstValue = ts.info.firstSpan(source.owner.view, i, source.span, !source.owner.inverted);
			lastValue = ts.info.lastSpan(source.owner.view, i, source.span, !source.owner.inverted);
			if (source.owner.debug) System.err.println(strings[4] + label + strings[5] + source.getName() + strings[6] + unit + strings[0] + lastValue);
			ix = ts.level + 1;
		} else if (source instanceof SingleValueRow) {
			StringBuilder lb = new StringBuilder();
			for (final AzaleaSingleMeasureOptions f : source.owner.view.getModel().measures.measures) {
				if (lb.length() > 0)lb.append(strings[7]);
				lb.append(f.getLabel(_x));
				if (_b_in != null) {
					break;
				}
			}
			label = lb.toString();
			firstValue = source.span;
			lastValue = source.span;
			ix = 1;
		} else {
			throw new IllegalArgumentException(Messages.translate(strings[2]) + source);
		}
		next = ix < source.owner.levels.size() ? source.owner.createAxis(this, ix, this.unit, lastValue) : null;
		if (Bean.getRegistryInstance() == null) {
			Axis.setBeanFlags(new Bean[5]);
		}
	}

	@Override
	public String toString() {
		return strings[3] + label + strings[1] + next + "";
	}

	public boolean hasNext() {
		return index <= 0 && (source.parentNode != null ? source.parentNode.hasNext() : true);
	}

	public boolean hasPrevious() {
		return index >= source.getSize() - 1 && (source.parentNode != null ? source.parentNode.hasPrevious() : true);
	}

	public boolean isValueAt(int i) {
		return firstValue.contains(i);
	}

	public ChainNode getNode(int value) {
		return next == null ? null : next.getNode(value);
	}
	private static final String[] strings;

	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0003';
		int offset = -1;
		int key = 103;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// Each chunk is XOR-encoded with the part key and a seven-step mask
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 93;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 126;
						break;
					case 4:
						mask = 69;
						break;
					case 5:
						mask = 6;
						break;
					default:
						mask = 90;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0003';
			offset = -1;
			key = 83;
			lastPart = true;
		}
		strings = decoded;
	}
}
