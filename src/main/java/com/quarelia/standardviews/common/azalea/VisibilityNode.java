package com.quarelia.standardviews.common.azalea;

/**
 * The expanded state of one element of a chart ({@link ChartHit#visibility}): the element is shown opened
 * when it or one of its ancestors is expanded. As {@link FilterSubview} does for the fill state, it tells the
 * chart of each change.
 */
class VisibilityNode extends ExpandableNode {

	final ChartHit parent;

	VisibilityNode(ChartHit parent, ChartHit view) {
		super(view);
		this.parent = parent;
	}

	@Override
	public boolean isActive() {
		return snapshot();
	}

	@Override
	public boolean hasResolvedTarget() {
		return size();
	}

	@Override
	public void setSelected(boolean selected) {
		setExpanded(selected);
	}

	@Override
	protected ViewNode findNode(ChartHit item) {
		return item.visibility;
	}

	@Override
	protected ViewNode resolveNode(ChartHit item) {
		return item.visibility;
	}

	@Override
	protected void notifyChanged() {
		parent.context.handleChange(parent);
	}
}
