/*
 * A string column that maps each text value to a numeric id and records the ids row by row, with a
 * NumericSeries child and a Statistics tally that its copies share. createFilter looks up or
 * assigns ids until the token count passes the limit, and after that it stops assigning. A lookup
 * miss without insert marks the column disabled. create builds error links for each LinkType, and
 * withDepth and withParent build copies that reuse the series, tally and token map.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.FilterResult;
import com.quarelia.dm.LimitedTokenField;
import com.quarelia.dm.Statistics;
import com.quarelia.FieldMeta;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StringColumn extends LimitedTokenField<String> {
	protected final NumericSeries rowSource;
	protected final Statistics<Number> tally;
	/**
	 * Cleared only when createFilter misses a value it may not insert; isEnabled reports this
	 * flag, not the inherited active flag.
	 */
	private boolean active2= true;

	public StringColumn(FormattedColumn fieldMeta, int limit, IndexedItemList parent) {
		super(fieldMeta, limit, parent);
		// The row series is added to the same parent list as this column.
		this.rowSource= new NumericSeries(new FieldValue<LimitedTokenField>(this));
		parent.add(rowSource);
		this.tally= new Statistics<Number>(false, true, true);
	}

	public StringColumn(NumericSeries rows, int limit, FieldMeta owner, int bits, int index, IndexedItemList parent, Statistics<Number> sparsity, Map<String,Long> lookup) {
		super(owner, bits, index, limit, parent, lookup);
		this.rowSource= rows;
		this.tally= sparsity;
	}

	@Override
	public String normalize(Object value) {
		return (String) value;
	}

	@Override
	public Long lookup(Long result) {
		return result;
	}

	@Override
	public FilterResult createFilter(List filter, Object source, boolean insert) {
		// Stays -1 while the column is inactive: values are then no longer looked up, but -1 still
		// goes to the tally (on insert) and to the filter.
		Long position= Long.valueOf(-1);
		if (active) {
			String text= normalize(source);
			if (this.containsToken(text)) {
				position= getId(text);
			} else if (insert) {
				position= this.assignId(text);
				// Once the map holds more tokens than the limit, for example three tokens with
				// limit 2, later calls skip lookup and record -1.
				if (tokenToId.size() > limit) {
					active= false;
				}
			} else {
				active2 = false;
				return FilterResult.notFound();
			}
		}
		if (insert) {
			tally.add(position);
		}
		filter.add(position);
		return FilterResult.accepted();
	}

    @Override
    public LinkSet create(LinkType kind) {
        LinkSet result= new LinkSet();
        switch (kind) {
            case GAUSSIAN: case EXCEPTION:
                result.addLink(strings[0], strings[1], LinkType2.ERROR);
                break;
            case LOGISTIC:
                // Nothing to report while still active with a small limit
                if (isActive() && getLimit() <= 2) {
                    return null;
                }
                // For LOGISTIC, the limit value is joined into the first text.
                result.addLink(strings[2] + getLimit() + strings[4], strings[9], LinkType2.ERROR);
                break;
            case POISSON:
                result.addLink(strings[5], strings[6], LinkType2.ERROR);
                break;
            case MARS:
            	result.addLink(strings[8], strings[6], LinkType2.ERROR);
            	break;
            default:
                // Kinds without a case raise IllegalArgumentException naming the kind.
                throw new IllegalArgumentException(strings[7] + kind);
        }
        return result;
    }

    @Override
    public String toString() {
        return strings[3] + index;
    }

	@Override
	public FieldMeta getOwner() {
		return owner;
	}

	@Override
	public boolean isEnabled() {
		return active2;
	}

	@Override
	public BlockFactory2 withDepth(int depth) {
		return new StringColumn(rowSource, limit, owner, this.depth, depth, parent, tally, tokenToId);
	}

	@Override
	public BlockFactory2 withParent(IndexedItemList parent) {
		return new StringColumn(rowSource, limit, owner, depth, index, parent, tally, tokenToId);
	}

	@Override
	public List<Limit> getChildren() {
		return Collections.singletonList(rowSource);
	}

	private static final String[] strings;

	// Message texts are stored encoded in length-prefixed chunks and decoded at class load
	static {
		// Applies the same chunk decoding to each blob, each with its own first length and base,
		// and fills one ten-entry array in order.
		final int[] keys= {103, 55, 42, 78, 88, 106, 69};
		final String[] blobs= {"", ""};
		final char[] firstLengths= {'O', 'M'};
		final int[] bases= {113, 82};
		String[] decoded= new String[10];
		int count= 0;
		for (int part= 0; part < blobs.length; part++) {
			String blob= blobs[part];
			int chunkLength= firstLengths[part];
			int pos= 0;
			if (blob.length() > 0) while (true) {
				char[] chars= blob.substring(pos, pos + chunkLength).toCharArray();
				for (int i= 0; i < chars.length; i++) {
					chars[i]= (char) (chars[i] ^ (bases[part] ^ keys[i % 7]));
				}
				decoded[count++]= new String(chars).intern();
				pos+= chunkLength;
				if (pos >= blob.length()) {
					break;
				}
				chunkLength= blob.charAt(pos);
				pos++;
			}
		}
		strings= decoded;
	}
}
