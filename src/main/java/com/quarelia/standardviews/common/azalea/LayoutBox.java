package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;
import com.quarelia.util.ShapeGeometry;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Describes a box in the Azalea layout tree.
 */
public abstract class LayoutBox {

	public final ItemChain owner;
	
	private StyleProvider mode = StyleProvider.DEFAULT;
	
	private LayoutStrategy policy = Strategies.DEFAULT;
	
	private Sizer sizer = Sizer.DEFAULT;
	
	private Insets padding;
	private Insets margin;
	
	private String label = null;

	/** The style that the box draws with. */
	private com.quarelia.ComponentStyle style;
	
	public LayoutBox(ItemChain owner) {
		this(owner, null);
	}
	
	public LayoutBox(ItemChain owner, String label) {
		this.owner = owner;
		this.label = label;
		if (Bean.getStringTable() == null) setStringTable(new String[4]);
	}

	@Override
	public String toString() {
		String r = getClass().getSimpleName();
		if (label != null) r += "-" + label;
		return r;
	}
	
	//--- Item count
	
	protected abstract int getSizeFor(Attribute2 attributes);
	
	protected abstract int getSlotCount();
	
	
	//--- View style
	
	/**
	 * Sets the view style for this box.
	 */
	public final void setState(StyleProvider modeQuery) {
		if (modeQuery == null) throw new NullPointerException();
		this.mode = modeQuery;
	}
	
	/**
	 * Resolves the view for this box.
	 */
 	public final CompositeView resolveView(CompositeView parent, int slotIndex) {
		AzaleaLayerRef context = buildContext(parent, slotIndex);
		return this.mode.getStyle(context);
	}
	
	protected abstract AzaleaLayerRef buildContext(CompositeView parent, int slotIndex);
	
	
	//--- Layout policy
	
	public final void setPadding(Insets p) { this.padding = p; }
	public final void setPadding(InsetsLayout p) { setPadding(p.insets); }
	
	public final void setMargin(Insets m) { this.margin = m; }
	
	/** Keeps the given room free inside this box, around what it holds (its inner insets, {@link #getInnerInsets}). */
	public final void applyInsets(Insets insets) { setMargin(insets); }
	
	/**
	 * Sets the layout strategy for this box.
	 */
	public final void setPolicy(LayoutStrategy strategy) { 
		if (strategy == null) throw new NullPointerException();

		this.policy = strategy;
	}
	
	public LayoutStrategy getPolicy() { return this.policy; }
	
	/** Sets the style that the box draws with. */
	public final void setStyle(com.quarelia.ComponentStyle style) { this.style = style; }

	/** Adds a part to this box by its kind: a style provider gives the box's views ({@link #setState}). */
	public final void addHandler(StyleProvider provider) { setState(provider); }
	
	/** A layout strategy lays the box's slots out ({@link #setPolicy}). */
	public final void addHandler(LayoutStrategy strategy) { setPolicy(strategy); }
	
	/** A sizer gives the box's preferred size ({@link #setSizer}). */
	public final void addHandler(Sizer sizer) { setSizer(sizer); }
	
	/**
	 * The same parts set under the other name that callers give them: a style provider ({@link #setState}), the
	 * layout strategy that sizes and places the slots (such as a {@link BarSizing}), and the sizer that picks and
	 * orders the children that are drawn ({@link #setSizer(Sizer)}).
	 */
	public final void setSizer(StyleProvider provider) { setState(provider); }
	
	public final void setSizer(LayoutStrategy strategy) { setPolicy(strategy); }
	
	public final void setPolicy(Sizer itemPolicy) { setSizer(itemPolicy); }
	
	public final void setPolicy(StyleProvider provider) { setState(provider); }
	
	public final boolean hasFlexPolicy() { return this.policy instanceof GridLayoutStrategy; }
	
	public final ViewLayout computeLayout(CompositeView parent, Rectangle bounds) {
		return computeLayoutFor(parent.context, parent.getUnit(), bounds);
	}
	
	public final ViewLayout computeLayoutFor(ChartView context, Attribute2 attributes, Rectangle bounds) {
		
		// First check the mount of items in this box
		int size = getSizeFor(attributes);
		
		// Return the empty layout if there are no slots
		if (size == 0) return EmptyLayout.EMPTY;
		
		// Get the slot cout and layout for current policy
		int slotCount = getSlotCount();
		ViewLayout layout = this.policy.layout(this, context, slotCount, insetRectangle(bounds));
		
		// Selector if necessary
		if (size < slotCount) {
			layout = layout.getChild(size);
		}
		
		// Layout computation
		return layout;
	}
	
	public final ViewLayout computeLayout(ChartView context, Rectangle bounds) {
		int slotCount = getSlotCount();

		return this.policy.layout(this, context, slotCount, insetRectangle(bounds));
	}
	
	
	//--- Sizing
	
	public final void setSizer(Sizer s) {
		if (s == null) throw new NullPointerException();
		this.sizer = s;				
	}

	/**
	 * Resolves a preferred size. 
	 */
	public final CullingFilter resolveSize(CompositeView parent) {
		return this.sizer.resolve(this, parent);
	}
	
	 
	//--- Spacing insets
	
	/**
	 * Returns the space around the outside of this box.
	 */
	public Insets getOuterInsets() {
		Insets prevMargin = null;
		
		LayoutBox prev = owner.previous(this);
		if (prev != null) prevMargin = prev.margin;
		
		return ShapeGeometry.addInsets(prevMargin, padding);
	}

	/**
	 * Returns the space around the inside of this box.
	 */
	public Insets getInnerInsets() {
		Insets nextMargin = null;
		
		LayoutBox next = owner.next(this);
		if (next != null) nextMargin = next.padding;
		
		return ShapeGeometry.addInsets(nextMargin, margin);
	}
	
	private Rectangle insetRectangle(Rectangle source) {
		Insets outer = this.getOuterInsets();
		if (outer == null) return source;
		Rectangle r = new Rectangle(source); 
		ShapeGeometry.shrinkByInsets(r, outer);
		return r;
	}
	
	private Dimension insetDimension(Dimension source) {
		Insets outer = this.getOuterInsets();
		if (outer == null) return source;
		Dimension d = new Dimension(source);
		ShapeGeometry.growDimensionByInsets(d, outer);
		return d;
	}


	//--- Convenience methods
	
	/**
	 * Computes the size of this box.
	 * 
	 * @param dimension is the size that this layout box has to compute in
	 */
	public final Dimension sizeOf(ChartView context, Dimension dimension, boolean first) {
		return computeLayout(context, new Rectangle(dimension)).getSize2(first);
	}

	/**
	 * Returns the preferred box size.
	 */
	public final Dimension preferredSize(ChartView context, Dimension proposedSize) {
		return computeLayout(context, new Rectangle(proposedSize)).getPreferredSize();
	}

	/**
	 * Returns the bounds of the item at i.
	 */
	public final Rectangle getBounds(ChartView context, int i, Rectangle bounds) {
		return computeLayout(context, bounds).getBounds(i);
	}

	/**
	 * Returns the bounds of the item at i, including margins.
	 */
	public final Rectangle getCellBounds(ChartView context, int i, Rectangle bounds) {
		return computeLayout(context, bounds).getCellBounds(i);
	}

	/**
	 * Returns the 1d bounds of the item at i.
	 */
	public final Span2 getSpan(ChartView context, int i, Span2 span, boolean horizontal) {
		return Span2.fromRectangle(getBounds(context, i, span.toRectangle()), horizontal);
	}

	/**
	 * Returns the 1d bounds of the item at i, including margins.
	 */
	public final Span2 getCellSpan(ChartView context, int i, Span2 span, boolean horizontal) {
		return Span2.fromRectangle(getCellBounds(context, i, span.toRectangle()), horizontal);
	}

	/**
	 * Returns the 1d bounds of an expandable item.
	 */
	public final Span2 getExpandedSpan(ChartView context, Span2 span, boolean horizontal) {
		ViewLayout layout = computeLayout(context, span.toRectangle());
		if (!layout.isExpandable(horizontal)) throw new IllegalStateException();
		return Span2.fromRectangle(layout.getBounds(0), horizontal);
	}
	public final Dimension sizeForSlot(int slot, Dimension proposedSize) {
		return insetDimension(this.policy.computeSize(slot, proposedSize));
	}
	
	public final Dimension sizeForAllSlots(Dimension proposedSize) {
		return sizeForSlot(getSlotCount(), proposedSize);
	}
	
	
	//--- Shared string table

	private static String[] stringTable;
	static {
		if (getStringTable() == null) {	
			setStringTable(new String[1]);
		}
	}
	
	public static void setStringTable(String[] _stringTable) { stringTable = _stringTable; }
	
	public static String[] getStringTable() { return stringTable; }

}
