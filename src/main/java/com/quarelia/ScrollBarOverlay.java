/*
 * Mirrors a target JScrollBar with a second, non-opaque bar that floats in the target's
 * FadeLayerPane over the target's place. attach registers hierarchy listeners once and calls
 * updateState. That detaches the overlay when nothing can scroll, parks it on the active window's
 * fade layer when placement fails, and otherwise binds it to the pane while sharing the target's
 * model. refreshView positions the overlay against the target, and stateChanged drives the two
 * timers from the current pointer event.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ShapeGeometry;

public class ScrollBarOverlay extends JScrollBar implements ScrollView, ChangeListener {

	private static final String[] strings;
	private static final Object leftOverlayKey;
	private static final Object rightOverlayKey;
	public final JScrollBar target;
	private boolean listening = false;
	/**
	 * hideTimer follows whether the pointer is over the overlay itself, and showTimer whether it
	 * is over the overlay or the target's parent; contains reads both.
	 */
	public final Animator2 hideTimer = new RepaintSlider(this, 400);
	public final Animator2 showTimer = new FadeSlider(this, 400, 800);
	private FadeLayerPane scrollPaneOwner;
	/**
	 * Cleared only while the hit tests in updateFromModel run. During that time contains skips its
	 * fully-hidden check, so the pointer can be found over an overlay that is not yet shown.
	 */
	private boolean updatesEnabled = true;
	private final DeferredHierarchyListener hierarchyListener = new HierarchyListenerImpl(this);

	// Decodes the packed string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '"';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 18;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 57;
					break;
				}
				chars[index] = (char) (chars[index] ^ (24 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
		// The first two table entries become the client-property keys that markOverlay writes and
		// hasOverlayMarker reads.
		leftOverlayKey = strings[0];
		rightOverlayKey = strings[1];
	}

	public ScrollBarOverlay(final JScrollBar target) {
		super(target.getOrientation());
		this.target = target;

		// Thing we're mimicking doesn't have any background
		this.setOpaque(false);

		Accessibility.setComponentName(this, strings[2]);
	}

	/**
	 * The increment overrides forward to the target, so a unit or block step on the overlay
	 * matches a step on the target.
	 */
	@Override
	public int getUnitIncrement(int direction) {
		return target.getUnitIncrement(direction);
	}

	@Override
	public int getUnitIncrement() {
		return target.getUnitIncrement();
	}

	@Override
	public int getBlockIncrement(int direction) {
		return target.getBlockIncrement(direction);
	}

	@Override
	public int getBlockIncrement() {
		return target.getBlockIncrement();
	}

	@Override
	public Component getView2() {
		return target;
	}

	public void attach() {
		if (!listening) {
			target.addHierarchyListener(hierarchyListener);
			target.addHierarchyBoundsListener(hierarchyListener);
			listening = true;
		}
		updateState();
	}

	public void detach() {
		if (!listening) {
			return;
		}
		unbindOwner();
		target.removeHierarchyListener(hierarchyListener);
		target.removeHierarchyBoundsListener(hierarchyListener);
		setModel(new DefaultBoundedRangeModel(0, 1, 0, 1));
		listening = false;
	}

	/**
	 * If the pane found for the target is unchanged, it is only asked to show the overlay again.
	 * Otherwise the old binding is undone first, and a null pane leaves the overlay unbound.
	 * Binding moves the overlay off the global fade layer and shares the target's model, so
	 * dragging the overlay scrolls the target.
	 */
	private void bindOwner() {
		FadeLayerPane newOwner = FadeLayerPane.forComponent(target);
		if (scrollPaneOwner == newOwner) {
			if (scrollPaneOwner != null) {
				scrollPaneOwner.showPanel(this);
			}
			return;
		}
		if (scrollPaneOwner != null) {
			unbindOwner();
		}
		scrollPaneOwner = newOwner;
		if (scrollPaneOwner == null) {
			return;
		}

		scrollPaneOwner.addPanel(this);
		ActiveWindowHolder.instance.fadeLayer.removePanel(this, true);
		setModel(target.getModel()); // share the target's model
	}

	/**
	 * Reverses bindOwner. The overlay gets zero bounds, starts hideTimer and goes back onto the
	 * active window's fade layer. It also gets its own model with value 0, extent 10, min 0 and
	 * max 100, so it no longer moves the target.
	 */
	private void unbindOwner() {
		if (scrollPaneOwner == null) {
			return;
		}

		scrollPaneOwner.removePanel(this, true);
		this.setBounds(0, 0, 0, 0);
		scrollPaneOwner = null;
		hideTimer.start();
		ActiveWindowHolder.instance.fadeLayer.showPanel(this);
		setModel(new DefaultBoundedRangeModel(0, 10, 0, 100));
	}

	private boolean shouldShow() {
		return isScrollable(target);
	}

	/**
	 * The model check rejects a range with nothing left to scroll: extent 100 with minimum 0 and
	 * maximum 100 gives 100 >= 100, so it returns false.
	 */
	public static boolean isScrollable(JScrollBar scrollBar) {
		if (scrollBar.getParent() == null) {
			return false;
		}
		if (!scrollBar.getBounds().isEmpty()) {
			return false;
		}
		BoundedRangeModel model = scrollBar.getModel();
		if (model.getExtent() >= model.getMaximum() - model.getMinimum()) {
			return false; // nothing to scroll to
		}
		return true;
	}

	/**
	 * Widens a vertical target one pixel to the left, and one pixel upward as well when the shared
	 * value is null; a horizontal target is widened one pixel upward. A vertical bar at x 200 and
	 * width 10 is tested as x 199 and width 11.
	 */
	private boolean isPlacementValid() {
		String sharedValue = SplitDivider.getSharedValue();
		if (!target.isShowing()) {
			return false;
		}
		Rectangle targetBounds = target.getBounds();

		if (target.getOrientation() == JScrollBar.VERTICAL) {
			targetBounds.width += 1;
			targetBounds.x -= 1;
			if (sharedValue == null) {
				targetBounds.height += 1;
				targetBounds.y -= 1;
			}
		} else {
			targetBounds.height += 1;
			targetBounds.y -= 1;
		}

		return ShowingTracker.isOnScreenClipped(target.getParent(), targetBounds);
	}

	/**
	 * The checks run in order: nothing to scroll detaches fully, a failed placement only unbinds,
	 * and otherwise bindOwner runs and the method returns true.
	 */
	private boolean updateState() {
		if (!shouldShow()) {
			detach();
			return false;
		}
		if (!isPlacementValid()) {
			unbindOwner();
			return false;
		}
		bindOwner();
		return true;

	}

	/**
	 * While both timers are initialized and fully hidden, points inside the bounds are rejected,
	 * so an invisible overlay does not take mouse events.
	 */
	@Override
	public boolean contains(int x, int y) {
		if (!super.contains(x, y)) {
			return false;
		}
		if (updatesEnabled && showTimer.isInitialized() && showTimer.isFullyHidden() && hideTimer.isInitialized() && hideTimer.isFullyHidden()) {
			return false;
		}
		return true;
	}

	@Override
	public void refreshView() {
		String sharedValue = SplitDivider.getSharedValue();
		if (!updateState()) {
			return;
		}

		// Starts from the target's rectangle in the pane's coordinates, then replaces the
		// cross-axis position and size. For a vertical bar 12 wide that is marked on the right, x
		// moves left by 12, and by 6 more when the shared value is null. Unmarked, it moves left
		// by 6, so the overlay is centred on the target's left edge.
		Rectangle targetBounds = new Rectangle(target.getSize());
		Rectangle newBounds = SwingUtilities.convertRectangle(target, targetBounds, scrollPaneOwner);

		if (target.getOrientation() == JScrollBar.VERTICAL) {
			int width = getPreferredSize().width;
			if (isOverlaidOn(true)) {
				newBounds.x = newBounds.x - width;
				if (sharedValue == null) {
					newBounds.x -= width / 2;
				}
			} else {
				newBounds.x += -width / 2;
			}
			newBounds.width = width;
		}
		if (target.getOrientation() != JScrollBar.VERTICAL || sharedValue == null) {
			int height = getPreferredSize().height;
			if (isOverlaidOn(false)) {
				newBounds.y = newBounds.y - height;
				if (sharedValue == null) {
					newBounds.y -= height / 2;
				}
			} else {
				newBounds.y += -height / 2;
			}
			newBounds.height = height;
		}
		// Only an overlay that crosses the pane's right or bottom edge is moved inside the pane;
		// one lying wholly outside stays where it is.
		if (target.getOrientation() == JScrollBar.VERTICAL && newBounds.x < scrollPaneOwner.getWidth() && newBounds.x + newBounds.width > scrollPaneOwner.getWidth() || target.getOrientation() == JScrollBar.HORIZONTAL && newBounds.y < scrollPaneOwner.getHeight() && newBounds.y + newBounds.height > scrollPaneOwner.getHeight()) {
			// Crosses the owner's edge. Keep within owner.
			ShapeGeometry.moveInside(newBounds, new Rectangle(scrollPaneOwner.getSize()));
		}
		this.setBounds(newBounds);

		validate();
	}

	/**
	 * Returning true makes revalidate stop at this bar, so layout changes inside it do not lay out
	 * the pane again.
	 */
	@Override
	public boolean isValidateRoot() {
		return true;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		updateFromModel();
	}

	/**
	 * In sandboxed mode, a host panel with a visible child counts as the pointer being over the
	 * parent. That keeps showTimer heading visible while hideTimer follows only the overlay
	 * itself.
	 */
	private void updateFromModel() {
		if (!updateState()) {
			return;
		}
		ModifiedTarget event = ActiveWindowHolder.instance.getCurrent();
		boolean over, overParent;
		updatesEnabled = false;
		try {
			over = DragState.isOver(event, this);
			overParent = DragState.isOver(event, target.getParent());
		} finally {
			updatesEnabled = true;
		}
		if (FeatureFlags2.isSandboxed()) {
			ComponentHostPanel hostPanel = DragState.findAncestor(ComponentHostPanel.class, target);
			if (hostPanel != null && hostPanel.hasVisibleChild()) {
				overParent = true;
			}
		}
		// Only count as over when the mouse point lies within the parent's visible bounds
		if (over && !overParent && (event == null || !event.hasButtonDown()) && (!hideTimer.isInitialized() || hideTimer.isFullyHidden()) && (!showTimer.isInitialized() || showTimer.isFullyHidden())) {
			Rectangle parentBounds = target.getParent() instanceof JComponent ? DragState.visibleBounds((JComponent) target.getParent()) : new Rectangle(target.getParent().getSize());
			DragState.clipTo(parentBounds, target.getParent());
			if (event == null || event.target == null || event.target.getScreenPoint() == null || !parentBounds.contains(event.target.getScreenPoint())) {
				over = false;
			}
		}
		hideTimer.animateTo(over);
		showTimer.animateTo(over || overParent);
	}

	public static boolean isEligibleForOverlay(Component component) {

		// Must have a FadeLayerPane ancestor.
		if (FadeLayerPane.forComponent(component) == null) {
			return false;
		}

		// Not inside a popup
		if (DragState.findAncestor(JPopupMenu.class, component) != null) {
			return false;
		}

		// No overlay bars over right edge.
		if (overlapsRightEdge(component)) {
			return false;
		}

		return true;
	}

	/**
	 * refreshView reads the right flag for vertical bars and the left flag for horizontal ones. A
	 * set flag places the overlay fully before the target's edge instead of centring it on that
	 * edge.
	 */
	public static void markOverlay(JComponent component, boolean leftClient, boolean rightClient) {
		component.putClientProperty(leftOverlayKey, leftClient);
		component.putClientProperty(rightOverlayKey, rightClient);
	}

	private boolean isOverlaidOn(boolean right) {
		if (hasOverlayMarker(right, target.getParent())) {
			return true;
		}
		if (target.getParent() instanceof JScrollPane && hasOverlayMarker(right, ((JScrollPane) target.getParent()).getViewport().getView())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares by identity with Boolean.TRUE, which matches what markOverlay stores because boxing
	 * true always yields that instance; a missing property reads as false.
	 */
	protected boolean hasOverlayMarker(boolean right, final Component component) {
		if (!(component instanceof JComponent)) {
			return false;
		}
		return ((JComponent) component).getClientProperty(right ? rightOverlayKey : leftOverlayKey) == Boolean.TRUE;
	}

	/**
	 * Walks up through every parent and returns true as soon as a JScrollPane's top-right corner
	 * lies past the limit. The limit is the root pane's width plus the scale category minus half
	 * the default bar width: width 800, category 1 and default width 14 give 794.
	 */
	public static boolean overlapsRightEdge(Component component) {
		if (component == null) {
			return false;
		}
		if (component instanceof JScrollPane) { // checked only at scroll panes
			JRootPane rootPane = DragState.findAncestor(JRootPane.class, component);
			if (rootPane != null) {
				Point topRight = SwingUtilities.convertPoint(component, new Point(component.getWidth(), 0), rootPane);
				int rightmostX = rootPane.getWidth() + UiScale.getScaleCategory() - CustomScrollBarUI.defaultWidth() / 2;
				if (topRight.x > rightmostX) {
					return true;
				}
			}
		}
		return overlapsRightEdge(component.getParent());
	}
}
