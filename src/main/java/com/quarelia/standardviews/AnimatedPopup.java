package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.ItemDefinition;
import com.quarelia.ItemKey;
import com.quarelia.ItemRegistry4;
import com.quarelia.ShowingAwareTimer;
import com.quarelia.UiTask;
import com.quarelia.ViewTypes;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.util.MathUtil;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Helper class that handles the "growing cell" popup in the PivotView.
 */
public class AnimatedPopup {

	public AnimatedPopup(PivotView owner) {
		this.owner = owner;
	}

	private final PivotView owner;
	private StandardViewPanel2 component = null;
	private boolean active = false;
	private int row = -1;
	private int column = -1;
	private AbstractGridView animator = null;
	private DataTable2 session = null;
	private Rectangle cellBounds = null;
	private Rectangle dirtyBounds = null;
	private ShowingAwareTimer tween;
	private UiTask listener;

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public boolean isCellVisible() {
		return owner.viewState.isVisible(row, column);
	}

	public boolean isEditable() {
		return owner.viewState.isEditable(row, column);
	}

	public boolean isActive() {
		return active;
	}

	private long startTime = Long.MIN_VALUE;
	private int targetWidth;
	private int targetHeight;

	/**
	 * Called periodically to check whether the animation has been completed.
	 */
	final void updateAnimation() {
		if (!active)
			return;

		// See if the popup has already completed resizing to the new size.
		Rectangle bounds = component.getBounds();
		if (bounds.width == targetWidth && bounds.height == targetHeight) {
			return;
		}

		// The popup stays collapsed during the first phase...
		long taGROW = 400L;

		// ...and grows to its full size by the end of the second phase.
		long taTOTAL = 650L;

		// Elapsed time, clamped to the animation length.
		long dt = Math.max(0, Math.min(taTOTAL, System.currentTimeMillis() - startTime));

		boolean smallPanel = (animator instanceof DataView);

		if (dt < taGROW) {

			// Growth phase - restrict to tiny bounds.
			animateTo(0, 0);
			if (getCache() == null) {
				return;
			}
		}

		// Proportion of full size.
		float scale = MathUtil.ease((dt - taGROW) / (float) (taTOTAL - taGROW), 3, 0);
		scale = 0.3f + 0.7f * scale;
		int w = (int) (scale * targetWidth);
		int h = (int) (scale * targetHeight);
		// Only the DataView grows horizontally.
		if (!smallPanel) {
			w = targetWidth;
		}
		animateTo(w, h);
	}

	private void animateTo(int w, int h) {
		// Calculate animation target as an inflation around cellBounds
		Point2D.Double newCenter = new Point2D.Double(cellBounds.getCenterX(), cellBounds.getCenterY());
		Rectangle targetBounds = new Rectangle((int) newCenter.x - w / 2, (int) newCenter.y - h / 2, w, h);

		DelayedRepaintPanel.constrain(targetBounds, ComponentUtil.getViewBounds(owner));

		// Move the panel to the new location.
		applyBounds(targetBounds);
	}

	public void setCell(int row, int column) {

		final int[] cache = getCache();

		if (this.row == row && this.column == column) {
			return;
		}

		// Hide the popup for the old cell, if any.
		hide();
		// Repaint the old cell.
		if (isCellVisible()) {
			Rectangle bounds = owner.getCellBounds(this.row, this.column);
			bounds.grow(12, 12);
			owner.repaint(bounds);
		}

		// Set the new cell.
		this.row = row;
		this.column = column;

		// Repaint the new cell.
		if (!isCellVisible()) {
			return;
		}
		cellBounds = owner.getCellBounds(this.row, this.column);
		cellBounds.grow(12, 12);

		owner.repaint(cellBounds);

		// Check whether the cell is editable.
		if (!isEditable()) {
			return;
		}

		String title = owner.getTitle();
		if (title.equals(ViewTypes.MissingValue.getId())) {
			return;
		}
		boolean dataViewSpecialCase = title.equals(ViewTypes.DataViewType.getId());

		// Initialize the editor session.
		DataTable2 hostSession = null;
		if (EvaluatorRegistry.SHARED.appliesTo(owner)) {
			hostSession = owner.viewState.data;
			if (cache != null) {
				hostSession = owner.getDataTable();
			}
		} else {
			hostSession = owner.getDataTable();
		}

		if (dataViewSpecialCase) {
			// Use a DataView instance instead of a StandardView.
			animator = new DataView(false);
			if (cache != null) {
				animator = new StandardView4(false);
				animator.setInteractive(false);
			}
		} else {
			animator = new StandardView4(false);
			animator.setInteractive(false);
		}
		session = owner.viewState.getCell(this.row, this.column).createSession(hostSession);
		if (session.getRowCount() == 0) {
			return;
		}
		{
			// Load grid view configuration for item selections.
			ItemDefinition itemRegistry = ItemRegistry4.ITEM_B;
			ItemKey guidMember = itemRegistry.guid;
			GridViewSettings.COLUMN_SETTING.write(session, guidMember, (String) GridViewSettings.COLUMN_SETTING.read(owner));
			GridViewSettings.SORT_SETTING.write(session, guidMember, (String) GridViewSettings.SORT_SETTING.read(owner));
		}

		DialogRegistry.attach(animator, owner.getLayoutInfo(), session, null);

		// Store and customize the new panel...
		component = animator.getPanel();

		component.setHeaderVisible(false);
		component.setOpaque(false);
		component.setTooltipsEnabled(false);
		component.setPopup(true);
		component.setVisible(false);
		component.setCompact(true);

		int length = component.getFields().count(true);

		int w, h;
		if (dataViewSpecialCase) {
			// Special target size for DataView.
			h = 200;
			w = h * 4 / 3;
			if (cache != null) {
				w = Math.min(300, 30 + length * 40);
				h = 130;
			}
		} else {
			w = Math.min(300, 30 + length * 40);
			h = 130;
		}
		targetWidth = w;
		targetHeight = h;
		startTime = System.currentTimeMillis();
		active = true;

		if (tween == null) {
			listener = new DelayedRefreshTask(this);
			tween = new ShowingAwareTimer(0.7f, 25, listener, owner, false);
		}
		updateAnimation();
	}

	private void applyBounds(Rectangle componentTargetBounds) {
		// Clean up any dirty bounds.
		if (active) {
			if (dirtyBounds != null) {
				owner.repaint(dirtyBounds);
			}
			dirtyBounds = null;
		}

		// Move the panel.
		component.setBounds(componentTargetBounds);

		active = true;

		// This is the region that needs to be repainted when removing the borders etc.
		Rectangle ownerDirtyBounds = new Rectangle(cellBounds);
		ownerDirtyBounds.grow(3, 3);
		ownerDirtyBounds = ownerDirtyBounds.union(componentTargetBounds);

		// Repaint on the owner.
		owner.repaint(ownerDirtyBounds);
	}

	protected void hide() {
		active = false;

		// Check whether a StandardView has been opened yet.
		if (animator == null)
			return;

		// Clean up any dirty bounds.
		if (component != null) {
			if (dirtyBounds != null) {
				owner.repaint(dirtyBounds);
			}
			dirtyBounds = null;
			component.setBounds(0, 0, 0, 0);
		}

		// Hide the animation view's panel.
		DialogRegistry.detach(animator);
		if (component != null)
			component = null;

		// Release the copy of the model that we created for the editor session.
		session.release();
		session = null;

		// Release the animation view.
		animator = null;
	}

	/**
	 * Paints the popup with any required borders.
	 */
	public void paint(Graphics2D g) {
		if (!active) {
			return;
		}

		// Cache the dirty bounds of this popup (cell+border plus popup) for clean-up next time.
		dirtyBounds = new Rectangle(cellBounds);
		dirtyBounds.grow(3, 3);
		dirtyBounds = dirtyBounds.union(component.getBounds());

		// Lay out the component.
		int dx = component.getX();
		int dy = component.getY();
		component.updateLayout();
		animator.update(false);
		component.layoutContent();

		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		g.translate(dx, dy);
		Shape clip = g.getClip();
		g.clipRect(0, 0, component.getWidth(), component.getHeight());
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

		component.paintComponent(g);
		g.setClip(clip);
		g.translate(-dx, -dy);
	}

	static {
		if (getCache() != null) {
			setCache(new int[4]);
		}
	}

	private static int[] cache = null;

	public static void setCache(int[] cache) {
		AnimatedPopup.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}

}
