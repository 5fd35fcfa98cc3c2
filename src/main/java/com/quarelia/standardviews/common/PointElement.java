package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

import java.awt.geom.Point2D;

public class PointElement extends ReportField implements Comparable {

	// The position of this element
	protected double originX, originY;

	protected BaseStandardView3 style = null;

	protected double scale = 1;

	/** The weight of this element as a vertex of a graph; vertices of no weight are left out of its copies. */
	public double weight;

	/** The combination of values this element stands for: the records it matches (the same set as {@link #binding}). */
	public final AbstractCachedBitSet combination;

	/** The settings of the element's view, which its options dialog edits (as {@link #getModel()}). */
	public final BaseStandardWindow config;

	/** The records that the element stands for (the same set as {@link #binding}), for the dialogs that link elements. */
	public final AbstractCachedBitSet item;

	static private Bean[] defaultItems;

	static {
		if (getDefaultItems() != null) {
			setDefaultItems(new Bean[4]);
		}
	}

	public PointElement(AbstractStandardView model) {
		this(model, null, null);
	}
	
	public PointElement(AbstractStandardView model, AbstractCachedBitSet matched, String matchId) {
		super(model, matched, matchId);
		this.combination = matched;
		this.config = getModel();
		this.item = matched;
		refreshStyle();
	}
	
	/** The records that the element stands for, as the dialog that opens a view of them takes them (see {@link #item}). */
	public AbstractCachedBitSet getTarget() {
		return item;
	}

	public double getX() {
		return originX;
	}

	public double getY() {
		return originY;
	}
	
	/** Whether the force-directed layouts leave this element where it stands instead of moving it. */
	public boolean fixed;

	/** The index of the field that the element stands for where a view colours per point (see {@link ColorizedValueStyle}). */
	public int rowKey;

	public boolean isFixed() {
		return fixed;
	}

	public Point2D.Double getOrigin() {
		return new Point2D.Double(originX, originY);
	}

	/** The point that connectors attach to: the origin of the element. */
	public Point2D.Double getAnchor() {
		return getOrigin();
	}

	/** Where the element stands: its origin (see {@link #getOrigin()}). */
	public Point2D.Double getLocation() {
		return getOrigin();
	}

	/** Whether the element is left out of the view: it is not visible. */
	public boolean isExcluded() {
		return !getVisible();
	}

	/**
	 * Whether the element holds the view's current record: the renderer marks those elements when the current index
	 * changes (ItemRenderer.filterByIndex).
	 */
	public boolean isHighlighted() {
		return getVisible();
	}

	/** Whether the element holds the record under the mouse: the same mark as {@link #isHighlighted()}. */
	public boolean isHovered() {
		return isHighlighted();
	}

	/** Whether the element is drawn in the label style (its view is a {@link LabelView2}, see {@link #refreshStyle()}). */
	public boolean isLabel() {
		return style instanceof LabelView2;
	}

	public void setOrigin(double x, double y) {
		originX = x;
		originY = y;
	}

	@Override
	public BaseStandardView3 createPainter() {
		return style;
	}
	
	@Override
	public void render(ItemRenderer state) {
		refreshStyle();
		super.render(state);
	}

	/**
	 * Checks if the drawing style has changed. If it has then creates
	 * a new view to handle the required rendering.
	 */
	private void refreshStyle() {
	
		Bean[] javacookbook = getDefaultItems();
		
		String stylekey = getModel().getSettings().styleKey.value();
		if (stylekey.equals(LayoutMode.labelStyle.getName())) {
			if (style == null || !(style instanceof LabelView2)) {
				style = null;
				style = new LabelView2(this);
				if (javacookbook == null) return;
			}
		}
		if (stylekey.equals(LayoutMode.valueStyle.getName())) {
			if (style == null || !(style instanceof ValueLabel)) {
				style = null;
				style = new ValueLabel(this);
			}
		}
	}

	@Override
	protected FieldInfo getOptions() {
		return new FieldInfo(getModel().getSettings().pointNameField.value(), getModel().getSettings().pointLabelField.value(), style.getViewTypeName(), getModel().getSettings().sortable.value().booleanValue(), getModel().getSettings().editable.value().booleanValue());
	}
	
	@Override
	public int compareTo(Object other) {
		return ValueUtils.compareNullSafe(this.toString(), other.toString());
	}

	static public void setDefaultItems(Bean[] bs) {
		defaultItems = bs;
	}
	static public Bean[] getDefaultItems() {
		return defaultItems;
	}
	
}
