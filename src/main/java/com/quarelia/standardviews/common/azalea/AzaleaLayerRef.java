package com.quarelia.standardviews.common.azalea;

import com.quarelia.Term;

public class AzaleaLayerRef {
	
	final public ChartView model;
	final public LayoutBox source;
	final public CompositeView layout;
	final public int index;
	final public int depth;
	/**
	 * The Attribute filter, or null for all Attributes
	 */
	public final Term filter;

	/** Encoded text placed before the attribute in toString */
	private static final String TEXT_PREFIX = decode("");
	
	public AzaleaLayerRef(ChartView model) {
		// Layer for the whole view, with no source or layout
		this(model, null, null, 0, 1, null);
	}
	
	public AzaleaLayerRef(LayoutBox source, CompositeView layout, int index, int depth, Term filter) {
		this(layout.context, source, layout, index, depth, filter);
	}
	
	/** Layer of the whole view filtered to the given term, at the given index and depth of an axis, with no source or layout */
	public AzaleaLayerRef(ChartView model, int index, int depth, Term filter) {
		this(model, null, null, index, depth, filter);
	}
	
	private AzaleaLayerRef(ChartView model, LayoutBox source, CompositeView layout, int index, int depth, Term filter) {
		this.model = model;
		this.source = source;
		this.layout = layout;
		this.index = index;
		this.depth = depth;
		this.filter = filter;
	}

	/** Decodes text stored with a repeating seven-character XOR key */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 7) {
				case 0:
					k = 84;
					break;
				case 1:
					k = 14;
					break;
				case 2:
					k = 50;
					break;
				case 3:
					k = 126;
					break;
				case 4:
					k = 16;
					break;
				case 5:
					k = 109;
					break;
				default:
					k = 58;
					break;
			}
			cs[i] = (char) (cs[i] ^ (104 ^ k));
		}
		return new String(cs).intern();
	}
	
	/** Return the referenced filtered Attribute for this level */
	public Attribute2 resolve() {
		if (filter == null)
			return model.dataSet.owner.rootItem;
		return model.dataSet.owner.rootItem.forTerm(filter);
	}
	
	/** The same as {@link #resolve()}. */
	public Attribute2 getAttribute() {
		return resolve();
	}

	@Override
	public String toString() {
		Attribute2 attribute = resolve();
		return TEXT_PREFIX + attribute + "";
	}

}
