/*
 * Gives every record the constant value 1, letting record counting run through the same spec
 * interface as columns. It has no owner column and no tokens. createFilter appends 1.0 to the
 * caller's value list for any input, and the only child is a UnitWeightSpec bound to this spec.
 * Copies rebind the existing store with withField instead of creating a new one.
 */
package com.quarelia.dm;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import com.quarelia.datamodel.IndexedItemList;
import com.quarelia.datamodel.UnitWeightSpec;

/**
 * A specification of the value "1" for use when the record number is being counted.
 *
 */
public class RecordCountSpec extends ValueSpec implements ValueSource<Double> {

	protected final UnitWeightSpec valueStore;
	
	public RecordCountSpec(IndexedItemList parent) {
		super(null, 0, parent);
		this.valueStore = new UnitWeightSpec(this);
		// Only this constructor adds the store to the parent list; the rebinding constructor does
		// not add it.
		parent.add(this.valueStore);
	}
	
	/**
	 * Creates a spec whose value store is rebound from the given one.
	 */
	public RecordCountSpec(UnitWeightSpec existing, int newDepth, IndexedItemList parent) {
		super(null, newDepth, parent);
		this.valueStore = existing.withField(this);
	}
	
	@Override
	public Number toNumber(Object rawValue) {
		// rawValue is not read; each record counts as 1.
		return 1;
	}

	@Override
	public FilterResult createFilter(List enodeValues, Object value, boolean isSelectedState) {
		final Number weight = toNumber(value);
		// Neither the value nor the selected-state flag affects the outcome: the list grows by one
		// entry per call and no filter is returned.
		enodeValues.add(weight.doubleValue());
		return FilterResult.none();
	}
	
	@Override
	public List<UnitWeightSpec> getChildren() {
		return Collections.singletonList(this.valueStore);
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public String toString() {
		return labels[2] + this.name + labels[0] + this.depth + labels[1] + this.index;
	}

	@Override
	public Double defaultValue() {
		return 1D;
	}
	
	@Override
	public List<Double> getAllValues(int count) {
		// Returns count copies of 1.0; zero or negative counts give an empty list, since
		// IntStream.range is empty when its end is not above its start.
		return IntStream.range(0, count).boxed()
				.map(i -> 1D)
				.collect(Collectors.toList());
	}

	@Override
	public ValueSource withDepth(int x) {
		return new RecordCountSpec(this.valueStore, this.depth, this.parent);
	}

	@Override
	public ValueSource<Double> withParent(IndexedItemList x) {
		// Keeps the depth and binds the store to a new spec under parent x.
		return new RecordCountSpec(this.valueStore, this.depth, x);
	}

	private static final String[] labels;
	
	// The packed text holds each label preceded by its length, except the first
	static {
		String[] values = new String[3];
		int count = 0;
		String packed = "";
		int length = packed.length();
		// Here the first segment is nine chars; later lengths come from the char after each
		// segment.
		int segmentLength = 9;
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			values[count++] = decode(packed.substring(offset, offset + segmentLength));
			if ((offset += segmentLength) < length) {
				segmentLength = packed.charAt(offset);
			}
			else {
				break;
			}
		}
		labels = values;
	}
	
	private static String decode(String encoded) {
		char[] value = encoded.toCharArray();
		int i = 0;
		if (value.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 80; break;
			case 1: mask = 108; break;
			case 2: mask = 69; break;
			case 3: mask = 107; break;
			case 4: mask = 98; break;
			case 5: mask = 17; break;
			default: mask = 81; break;
			}
			// XOR with the constant and a seven-position cycling key, which restores the input
			// when applied twice.
			value[i] ^= 126 ^ mask;
			i++;
		} while (i < value.length);
		return new String(value).intern();
	}

}
