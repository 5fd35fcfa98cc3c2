package com.quarelia.datamodel;

import java.util.List;

/**
 * A document of a {@link TermWeightIndex}: its row of values and the terms found in its text fields.
 */
public class TermDocument {

	public final TermWeightIndex index;
	public final List values;
	public final List<List<BinRange>> terms;

	public TermDocument(TermWeightIndex index, List values, List<List<BinRange>> terms) {
		this.index = index;
		this.values = values;
		this.terms = terms;
	}
}
