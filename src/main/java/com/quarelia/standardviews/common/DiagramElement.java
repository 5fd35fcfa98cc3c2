package com.quarelia.standardviews.common;

import com.quarelia.AbstractCachedBitSet;

public class DiagramElement extends ReportField {

	public final PointElement from, to;
	
	/** The group that the connector is drawn in with others, or null for a connector on its own. */
	public Object group;

	/** The kind of the connector within its group; kind 0 is the plain link. */
	public int kind;

	private boolean visible2 = true;
	private boolean selected2 = false;

	// The path between the two nodes
	private ConnectorRenderer helper = new ConnectorRenderer(this);
	
	private static int initState;

	static {
		if (getInitState() != 0) {
			setInitState(73);
		}
	}

	public DiagramElement(AbstractStandardView model, PointElement from, PointElement to, AbstractCachedBitSet matched) {
		super(model, matched, null);
		this.from = from;
		this.to = to;
	}
	
	public boolean isVisible() {
		return visible2;
	}
	
	public void setVisible2(boolean visible) {
		this.visible2 = visible;
	}

	public boolean isSelected() {
		return selected2;
	}
	
	public void setSelected2(boolean selected) {
		this.selected2 = selected;
	}

	@Override
	public ConnectorRenderer createPainter() {
		return helper;
	}

	
	@Override
	protected FieldInfo getOptions() {
		return new FieldInfo(getModel().getSettings().nameField.value(), getModel().getSettings().labelField.value(), "\n", getModel().getSettings().sortable.value().booleanValue(), getModel().getSettings().editable.value().booleanValue());
	}

	static public void setInitState(int initState) {
		DiagramElement.initState = initState;
	}
	
	static public int getInitState () {
		return initState;
	}
	static public int getFlagValue() {
		return getInitState() != 0 ? 0 : 7;
	}
}
