/*
 * Base for series models that map items of type E to integer indices and hand out views over those
 * indices. Subclasses supply item lookup, index computation and view creation. This class wraps
 * them with null handling, a size check and view registration. validatedIndices calls
 * computeIndices and then onChanged. A class-wide Bean array is shared through static accessors
 * and changes how indicesOf fills its result.
 */
package com.quarelia.datamodel;

import com.google.common.util.concurrent.AtomicDouble;
import com.quarelia.bean.Bean;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractSeriesModel<E,RESULT extends WeightedValue2,VIEW extends AbstractAccumulator<?,RESULT>> {
	public final String name;
	public final int index;
	private final AtomicDouble total=new AtomicDouble();
	/**
	 * Views made by addView are kept in a HashSet. Adding an equal view twice keeps one entry, and
	 * removal relies on the view's equals and hashCode.
	 */
	protected final Set<VIEW> views=new HashSet<>(4);

	public abstract void applyResult(RESULT result);

	public abstract boolean isReady();

	public double getTotal() {
		return this.total.get();
	}

	public AbstractSeriesModel(String name, int index) {
		this.name=name;
		this.index=index;
	}

	protected abstract Integer[] computeIndices(List<E> list, List<Integer> continuous);
	protected abstract void onChanged();
	
	protected abstract VIEW createView(BoundedIndex<?> proxy);
	
	public abstract E getItem(int index);

	/**
	 * A null item gives a null result without calling indexOf. Any other item is looked up by the
	 * subclass.
	 */
	public Integer findIndex(E item){
		if (item==null) return null;
		return indexOf(item);
	}
	
	public abstract int indexOf(E item);

	/**
	 * Fills one slot per item in iteration order. When a shared context is set, the loop stops
	 * after the first item and the other slots stay 0, so three items give [i0, 0, 0].
	 */
	public int[] indicesOf(Collection<E> items) {
		int[] ae = new int[items.size()];
		int en=0;
		Bean[] context = getSharedContext();
		for(E item: items){
			int udex = findIndex(item);
			ae[en++]=udex;
			
			if (context!=null)
				break;
		}
		return ae;
	}
	
	public Integer[] computeIndicesOf(List<E> item){
		return validatedIndices(item, null);
	}

	/**
	 * Weights are optional. When given, there must be one per item, otherwise an
	 * IllegalArgumentException reports both sizes. onChanged runs only after the indices are
	 * computed.
	 */
	public Integer[] validatedIndices(List<E> items, List<Integer> weights) {
		if (weights!=null && items.size()!=weights.size())
			throw new IllegalArgumentException(strings[1]+items.size()+strings[0]+weights.size());
		Integer[] indices=this.computeIndices(items, weights);
		this.onChanged();
		return indices;
	}

	/**
	 * Each call creates a new view from the proxy and registers it. Callers keep the returned view
	 * to pass to removeView.
	 */
	public VIEW addView(BoundedIndex<?> proxy) {
		VIEW view=this.createView(proxy);
		this.views.add(view);
		return view;
	}

	public void removeView(VIEW view) {
		this.views.remove(view);
	}

	public abstract int size();
	
	static private Bean[] sharedContext;

	static public void setSharedContext(Bean[] sharedContext) {
		AbstractSeriesModel.sharedContext = sharedContext;
	}

	static public Bean[] getSharedContext() {
		return sharedContext;
	}

	private static final String[] strings;

	// decodes the packed string table
	static {
		// Each chunk is XORed char by char with a seven-entry repeating mask. The char after a
		// chunk gives the next chunk's length, and the decoded pieces fill the table in order.
		String[] decoded = new String[2];
		int count = 0;
		setSharedContext(null);
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 2;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask = j % 7 == 0 ? 94 : (j % 7 == 1 ? 58 : (j % 7 == 2 ? 102 : (j % 7 == 3 ? 59 : (j % 7 == 4 ? 113 : (j % 7 == 5 ? 124 : 126)))));
				chars[j] = (char) (chars[j] ^ (48 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}
}
