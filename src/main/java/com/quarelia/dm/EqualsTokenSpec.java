/*
 * Maps raw String values of one column to dense token ids and creates a NumericEqualsFilter item
 * per id, registered with the parent list. The exception is the first id, which gets no item.
 * createFilter handles each record: the inherited guard can disable the spec in the selected
 * state. New ids are assigned only in that state, and selected-state ids are tallied in the
 * positions histogram. The id or null is appended to the caller's value list. Copies from
 * withDepth and withParent share the token-to-id map and histogram with this spec, but each copy
 * holds its own rebound item list.
 */
package com.quarelia.dm;

import com.quarelia.FieldMeta;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.IndexedItemList;
import com.quarelia.datamodel.NumericEqualsFilter;

public class EqualsTokenSpec extends TokenValueSpec<String, NumericEqualsFilter> implements ValueSource<String> {
	
	// Items are only created once more than one token id exists
	private final List<NumericEqualsFilter> items;
	
	/**
	 * Shared with every copy made by withDepth or withParent.
	 */
	protected final ValueHistogram<Long> positions;
	
	private boolean enabled = true;
	
	public EqualsTokenSpec(FormattedColumn sf, int depth, IndexedItemList parent) {
		super(sf, depth, parent);
		this.items = new ArrayList<>();
		this.positions = new ValueHistogram<>();
	}
	
	/**
	 * existingMap becomes this spec's token-to-id map itself, so later ids assigned by either spec
	 * land in the same map.
	 */
	public EqualsTokenSpec(List<NumericEqualsFilter> items, FieldMeta owner, int depth, int index, IndexedItemList parent, Map<String, Long> existingMap, ValueHistogram<Long> positions, boolean enabled) {
		super(owner, depth, index, parent, existingMap);
		this.items = items.stream()
				.map(f -> f.withField(this))
				.collect(Collectors.toCollection(ArrayList::new));
		this.positions = positions;
		this.enabled = enabled;
	}
	
	
	@Override
	public String normalize(Object rawValue) {
		// Casting means a non-String raw value throws ClassCastException.
		return (String) rawValue;
	}
	
	@Override
	public List<NumericEqualsFilter> getChildren() {
		if (!this.enabled) {
			return Collections.emptyList();
		}
		else {
			// Returning a copy keeps callers from changing the item list.
			return new ArrayList<>(this.items);
		}
	}
	
	@Override
	public boolean isEnabled() {
		return this.enabled;
	}
	
	@Override
	public FilterResult createFilter(List enodeValues, Object value, boolean isSelectedState) {
		if (!this.enabled) {
			enodeValues.add(null);
			return FilterResult.none();
		}
		else {
			final String t = normalize(value);
			// In the selected state a refusal by the guard records null and disables the spec;
			// outside it the call carries on.
			if (!recordToken(t) && isSelectedState) {
				enodeValues.add(null);
				disable();
				return FilterResult.disabled();
			}
			
			final Long positionKey;
			final NumericEqualsFilter item;
			if (!containsToken(t)) {
				if (!isSelectedState) {
					// Nothing is appended to enodeValues on this path, unlike every other return.
					return FilterResult.notFound();
				}
				else {
					positionKey = assignId(t);
					// Example: in the selected state "x" gets id 0 and the map then holds one
					// entry, so no item is made; "y" gets id 1 with two entries and gets an item.
					item = (this.tokenToId.size() > 1 ? createItem(positionKey) : null);
				}
			}
			else {
				item = null;
				positionKey = this.tokenToId.get(t);
			}
			
			if (isSelectedState) {
				this.positions.add(positionKey);
			}
			
			enodeValues.add(positionKey);
			// item stays null for known tokens and for the very first id.
			return FilterResult.of(item);
		}
	}
	
	@Override
	public String defaultValue() {
		if (!this.enabled) {
			return null;
		}
		
		// The token returned belongs to the id that positions.mode() reports.
		Long currentId = this.positions.mode();
		return getToken(currentId);
	}
	
	@Override
	public List<String> getAllValues(int depth) {
		if (!this.enabled) {
			return Collections.emptyList();
		}
		
		List<String> ret = new ArrayList<>();
		// Ids are read from 0 up to size-1, relying on assignId numbering them without gaps.
		for(int i = 0; i < this.idToToken.size(); i++) {
			ret.add(this.idToToken.get(Long.valueOf(i)));
		}
		return ret;
	}
	
	@Override
	public String toString() {
		// Concatenates the decoded labels with name, depth and index.
		return labels[2] + this.name + labels[1] + this.depth + labels[0] + this.index;
	}

	public NumericEqualsFilter createItem(Long curIndex) {
		NumericEqualsFilter newItem = new NumericEqualsFilter(this, curIndex.longValue());
		// Adds the item both to the parent list and to this spec's items.
		this.parent.add(newItem);
		this.items.add(newItem);
		return newItem;
	}
	
	@Override
	public FieldMeta getOwner() {
		return this.owner;
	}
	
	@Override
	public ValueSource withDepth(int index) {
		// Keeps the depth and sets the index from the argument.
		return new EqualsTokenSpec(this.items, this.owner, this.depth, index, this.parent, this.tokenToId, this.positions, this.enabled);
	}
	
	@Override
	public ValueSource withParent(IndexedItemList parent) {
		return new EqualsTokenSpec(this.items, this.owner, this.depth, this.index, parent, this.tokenToId, this.positions, this.enabled);
	}
	
	public double valueAt(long i) {
		return this.positions.weight(Long.valueOf(i));
	}
	
	public double levelAt(long i) {
		return this.positions.level(i);
	}
	
	private static final String[] labels;
	
	// The packed text holds each label preceded by its length, except the first
	static {
		// The first segment is 14 chars from offset 0; each later length is read from the char
		// just after the previous segment, whose text starts one char further on.
		String[] values = new String[3];
		int count = 0;
		String packed = "";
		int length = packed.length();
		int segmentLength = 14;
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
			case 0: mask = 83; break;
			case 1: mask = 42; break;
			case 2: mask = 88; break;
			case 3: mask = 81; break;
			case 4: mask = 7; break;
			case 5: mask = 39; break;
			default: mask = 79; break;
			}
			// XORs each char with the constant combined with a key that repeats every seven
			// positions; applying it twice restores the input.
			value[i] ^= 95 ^ mask;
			i++;
		} while (i < value.length);
		return new String(value).intern();
	}

	private void disable() {
		this.enabled = false;
	}
	
}
