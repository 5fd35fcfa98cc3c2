package com.quarelia;

/**
 * The sorted form of an {@link AbstractDataModel}'s data, cached beside it: the sorted keys, each row's place among
 * them ({@code order}) and the row at each place ({@code indexes}).
 */
public class Permutation extends Cached {

	public final Object keys;
	public final int[] order;
	public final int[] indexes;

	public Permutation(final Object data, final boolean valid, final Object keys, final int[] order, final int[] indexes) {
		super(data, valid);
		this.keys = keys;
		this.order = order;
		this.indexes = indexes;
	}

	/** The main data alone, without the sorted form. */
	public Cached toMain() {
		return new Cached(this.data, this.valid);
	}
}
