package com.quarelia.standardviews;

import com.quarelia.SelectionTreeNode;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

public abstract class AbstractViewItem {

	protected static final Shape EMPTY_SHAPE = new Rectangle();
	private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

	protected StandardViewPanel2 item;

	private boolean attached;
	protected boolean dirty;

	public Insets getInsets() {
		return NO_INSETS;
	}

	public final void setAttached(boolean attached) {
		int ownFeatureStartOperatingInfo = getMode();
		if (attached == this.attached)
			return;
		this.attached = attached;
		if (attached) {
			onShow(this.item);
			if (ownFeatureStartOperatingInfo == 0)
				return;
		}
		onHide(this.item);
	}

	public final void setItem(StandardViewPanel2 item) {
		if (this.item != null)
			clearItem();
		this.item = item;
		onAttach(item);
	}

	public final void clearItem() {
		if (attached) {
			onRefresh(item);
			onHide(item);
		}
		item = null;
	}

	public final void applyPending() {
		if (dirty) {
			onApply(item);
			dirty = false;
		}
	}

	public final void markDirty() {
		dirty = true;
	}

	public final SelectionTreeNode getHandle() {
		return createHandle(item);
	}

	public final void refresh() {
		onRefresh(item);
	}

	public final boolean isSelectable() {
		return canSelect(item);
	}

	/** Whether the view can zoom to this state's selection (the view menu's zoom item): where it has one to select. */
	public boolean isExpandable() {
		return isSelectable();
	}

	public final void paint(Graphics g) {
		paintItem(item, g);
	}

	protected final StandardViewPanel2 getItem() {
		return item;
	}

	public final boolean isAttached() {
		return attached;
	}

	public final void layout(Rectangle rect) {
		layoutItem(item, rect);
	}

	/** Lays the item out over the whole of its panel (an embedded panel draws no border or insets of its own). */
	public final void layout() {
		layoutItem(item, new Rectangle(0, 0, item.getWidth(), item.getHeight()));
	}

	/** Brings the item up to date after its panel's layout changed: the panel's chart view updates (subclasses clear their caches too). */
	public void update() {
		if (item != null && item.getViewMode() != null) {
			item.getViewMode().update();
		}
	}

	public Shape getShape() {
		return getItemShape(item);
	}

	protected void onApply(StandardViewPanel2 item) {
		// optional to implement
	}

	protected void onAttach(StandardViewPanel2 item) {
		// optional to implement
	}

	protected abstract void onShow(StandardViewPanel2 item);

	protected abstract void onHide(StandardViewPanel2 item);

	protected abstract void onRefresh(StandardViewPanel2 item);

	protected abstract boolean canSelect(StandardViewPanel2 item);

	protected abstract SelectionTreeNode createHandle(StandardViewPanel2 item);

	protected abstract void paintItem(StandardViewPanel2 item, Graphics g);

	public abstract void layoutItem(StandardViewPanel2 item, Rectangle rect);

	public Shape getItemShape(StandardViewPanel2 item) {
		return EMPTY_SHAPE;
	}

	static {
		setMode(0);
	}

	public static void setMode(int mode) {
		AbstractViewItem.ownPrinting = mode;
	}

	public static int getMode() {
		return ownPrinting;
	}

	public static int getCode() {
		return getMode() == 0 ? 47 : 0;
	}

	private static int ownPrinting;
}
