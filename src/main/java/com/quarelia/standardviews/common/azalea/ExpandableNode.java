/*
 * Keeps an expanded flag for each node of a ChartHit tree, and in activeCount the number of
 * expanded nodes in each node's subtree, itself included, updating every ancestor on each change.
 * A node is shown opened when it or an ancestor is expanded, and findTarget returns the topmost
 * such node. setExpanded handles a node covered by an open ancestor by pushing the expansion down
 * toward it one level at a time. Every change then closes the node's open descendants, and an
 * expansion may hand over to the parent once all of the parent's children are covered.
 */
package com.quarelia.standardviews.common.azalea;

abstract public class ExpandableNode extends ViewNode {

	/**
	 * Whether this node itself is expanded; it changes only through applyExpanded, which keeps
	 * activeCount in step.
	 */
	private boolean expanded;
	/**
	 * Number of expanded nodes in this subtree, this node included; expanding a deep node adds 1
	 * here for each ancestor.
	 */
	private int activeCount;

	protected ExpandableNode(ChartHit node) {
		super(node);
		expanded = false;
		activeCount = 0;
	}

	@Override
	public boolean snapshot() {
		// True when this node or any descendant is expanded.
		return activeCount > 0;
	}

	@Override
	public boolean size() {
		// True when this node or an ancestor is expanded.
		ChartHit p = findTarget();
		return (p != null);

	}

	@Override
	public void setExpanded(boolean expand) {

		// True when this node is closed but covered by an open ancestor.
		if (hasPendingTarget()) {
			if (expand) {
				// The node is already shown opened through the ancestor, so expanding changes
				// nothing.
				return;
			}
			ChartHit p = findTarget();
			// Each pass closes the topmost open ancestor and opens its children: for root A, child
			// B and this node under B, with A open, the first pass opens B, the second opens this
			// node, and the loop stops.
			do {
				if (p == node) {
					break;
				}
				getNode(p).collapseChildren();

				p = findTarget();
			} while (true);
		}

		// The flag changes only when it differs; after the loop a collapsing node is open, so this
		// closes it.
		if (isOpen() != expand) {
			applyExpanded(expand);
		}
		// Closes every open descendant, so an expanded node is left with none expanded below it.
		updateChildren();
		if (expand && node.parent != null) {
			// Lets the parent take over once all of its children are covered.
			getNode(node.parent).expandParent();
		}
	}

	/** Whether the state holds for this element: it or one of its ancestors is expanded (see {@link #isSet()}). */
	public boolean get() {
		return isSet();
	}

	/** Whether the state holds for this element: the same as {@link #get()} (as SelectableNode's). */
	public boolean isEnabled() {
		return isSet();
	}

	/** Expands or collapses this element (see {@link #setExpanded(boolean)}). */
	public void set(boolean expand) {
		setExpanded(expand);
	}

	/** Whether this element is shown opened: it or one of its ancestors is expanded (see {@link #get()}). */
	public boolean isVisible() {
		return get();
	}

	public boolean isDisplayed() {
		if (size()) {
			return true;
		}

		return allChildrenDisplayed();
	}

	public boolean isFullyExpanded() {
		if (!isOpen()) {
			return false;
		}

		if (node.parent == null) {
			return true;
		}

		// Equal counts mean every expanded node under the parent lies in this subtree and the
		// parent itself is not expanded.
		return getNode(node.parent).activeCount == activeCount;
	}

	@Override
	protected abstract ViewNode resolveNode(ChartHit paramMeasurableDataTable);

	private ExpandableNode getNode(ChartHit c) {
		return (ExpandableNode)resolveNode(c);
	}

	private boolean isOpen() {
		return expanded;
	}

	private boolean applyExpanded(boolean expand) {
		// Returns false when nothing changes, so the counts and onStateChanged are touched only on
		// a real change.
		if (expanded == expand) {
			return false;
		}
		expanded = expand;
		if (expand) {
			incrementActive();
		} else {
			decrementActive();
		}
		onStateChanged();
		return true;
	}

	private void incrementActive() {
		activeCount += 1;
		if (node.parent != null) {
			getNode(node.parent).incrementActive();
		}
	}

	private void decrementActive() {
		activeCount -= 1;
		if (node.parent != null) {
			getNode(node.parent).decrementActive();
		}
	}

	/**
	 * True when this node is open, or when it is a composite whose children are all present and
	 * each covered in this way in turn; a closed leaf, an empty composite or a null child gives
	 * false.
	 */
	private boolean allChildrenDisplayed() {
		if (isOpen()) {
			return true;
		}
		if (!(node instanceof CompositeView)) {
			return false;
		}
		CompositeView e = (CompositeView) node;
		boolean hasKids = e.children.size() > 0;
		if (!hasKids) {
			return false;
		}

		hasKids = false;
		int i = 0;
		for (int count = e.children.size(); i < count; i++) {
			ChartHit e1 = e.children.getItemAt(i);
			if (e1 == null) {
				return false;
			}
			if (!getNode(e1).allChildrenDisplayed()) {
				return false;
			}
			hasKids = true;
		}

		if (!hasKids) {
			return false;
		}

		return true;
	}

	private boolean hasPendingTarget() {
		return !isOpen() && findTarget() != null;
	}

	/**
	 * Asks the parent chain first, so the topmost open node wins over this one.
	 */
	private ChartHit findTarget() {
		if (node.parent != null) {
			ChartHit p = getNode(node.parent).findTarget();
			if (p != null) {
				return p;
			}
		}
		if (isOpen()) {
			return node;
		}
		return null;
	}

	private void expandParent() {
		// A node with a single child takes no expansion this way, and neither does the root.
		if ((node instanceof CompositeView) && ((CompositeView) node).children.size() == 1) {
			return;
		}
		if (node.parent == null) {
			return;
		}
		if (!allChildrenDisplayed()) {
			return;
		}
		ViewNode p = resolveNode(node);
		// Goes through the full setExpanded path for the node that resolveNode gives, so that
		// node's descendants are closed again.
		p.setExpanded(true);
	}

	private void collapseChildren() {
		if (!(node instanceof CompositeView)) {
			return;
		}
		CompositeView e = (CompositeView) node;
		if (!isOpen()) {
			return;
		}
		// Replaces this open composite by its children, opening each present child through
		// applyExpanded without setExpanded's checks.
		applyExpanded(false);
		int i = 0;
		for (int count = e.children.size(); i < count; i++) {
			ChartHit p = e.children.getItemAt(i);
			if (p != null) {
				getNode(p).applyExpanded(true);
			}
		}
	}

	private void updateChildren() {
		if (!(node instanceof CompositeView)) {
			return;
		}
		CompositeView e = (CompositeView) node;

		int i = 0;
		for (int count = e.children.size(); i < count; i++) {
			ChartHit p = e.children.getItemAt(i);
			if (p == null) {
				continue;
			}
			if (getNode(p).isOpen()) {
				getNode(p).applyExpanded(false);
			}
			getNode(p).updateChildren();
		}
	}
}
