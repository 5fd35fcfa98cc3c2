package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;

/**
 * The state of one element of a chart ({@link ChartHit}) in a tree of such states, one state a
 * element: whether it is selected (or expanded), and how many of its descendants are. Each
 * subclass finds the state of another element of the same tree with {@link #findNode(ChartHit)}
 * and hears of each change of its own state in {@link #notifyChanged()}.
 */
public abstract class ViewNode {

	/** The element of the chart whose state this is. */
	protected final ChartHit target;

	/** The element of the chart whose state this is (the same as {@link #target}). */
	protected final ChartHit node;

	private static Bean[] beans;

	protected ViewNode(ChartHit target) {
		this.target = target;
		this.node = target;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] beans) {
		ViewNode.beans = beans;
	}

	/** Whether this element or one of its descendants is selected. */
	public abstract boolean isActive();

	/** Whether this element or one of its ancestors is selected. */
	public abstract boolean hasResolvedTarget();

	/** Whether the state holds for this element: it or one of its ancestors is selected (see {@link #hasResolvedTarget()}). */
	public boolean isSet() {
		return hasResolvedTarget();
	}

	/** Selects or deselects this element. */
	public abstract void setSelected(boolean selected);

	/** The state of the given element in the same tree. */
	protected abstract ViewNode findNode(ChartHit element);

	/** Whether this element or one of its descendants is expanded (see {@link #isActive()}). */
	public boolean snapshot() {
		return isActive();
	}

	/** Whether this element or one of its ancestors is expanded (see {@link #hasResolvedTarget()}). */
	public boolean size() {
		return hasResolvedTarget();
	}

	/** Expands or collapses this element (see {@link #setSelected(boolean)}). */
	public void setExpanded(boolean expand) {
		setSelected(expand);
	}

	/** The state of the given element in the same tree (see {@link #findNode(ChartHit)}). */
	protected ViewNode resolveNode(ChartHit element) {
		return findNode(element);
	}

	/** Called when the state of this element has changed. */
	protected void onStateChanged() {
		notifyChanged();
	}

	/** Called when the state of this element has changed. */
	protected void fireStateChanged() {
		notifyChanged();
	}

	/** Tells of a change of the state of this element; by default {@link #detach()}. */
	protected void notifyChanged() {
		detach();
	}

	/** The step of {@link #notifyChanged()} that a state overrides under this name. */
	protected void detach() {
	}
}
