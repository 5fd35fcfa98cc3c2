package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Where the mouse stands over the components: whether a mouse state lies over a
 * component, the ancestors of a component, and the part of it that shows.
 */
public class DragState {

	private static int[] indexes = new int[0];

	public static void setIndexes(int[] indexes) {
		DragState.indexes = indexes;
	}

	public static int[] getIndexes() {
		return DragState.indexes;
	}

	/** Lets the listener hear the events of the kinds in the mask (AWTEvent masks) anywhere in the application. */
	public static void addListener(AWTEventListener listener, long eventMask) {
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, eventMask);
	}

	/** Sets the listener to hear the application's events of the kinds in the mask from now on (as {@link #addListener}). */
	public static void schedule(AWTEventListener listener, long eventMask) {
		addListener(listener, eventMask);
	}

	/** Stops the listener hearing the application's events. */
	public static void removeListener(AWTEventListener listener) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
	}

	/** Enables or disables the component and everything inside it. */
	public static void setEnabledTree(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				setEnabledTree(child, enabled);
			}
		}
	}

	/** Ends the drag under way: its indexes are dropped. */
	public static void reset() {
		DragState.indexes = new int[0];
	}

	/** Whether the component is being dragged as an image: its transfer handler holds a drag image. */
	public static boolean isDragImage(Component component) {
		return component instanceof JComponent && ((JComponent) component).getTransferHandler() != null
				&& ((JComponent) component).getTransferHandler().getDragImage() != null;
	}

	/** Whether the mouse of the given state stands over the component or one of its children. */
	public static boolean isOver(ModifiedTarget event, Component component) {
		if (event == null || event.target == null || component == null)
			return false;
		return event.isWithin(component);
	}

	/** Whether the mouse of the given state is placed, and over the component or one of its children. */
	public static boolean isWithin(ModifiedTarget settings, Component component) {
		return settings != null && settings.isBound() && isOver(settings, component);
	}

	/** The nearest ancestor of the component that is of the given class, or null. */
	@SuppressWarnings("unchecked")
	/**
	 * The graphics configuration of the component's screen, or of the default
	 * screen where the component shows on none; null without a screen.
	 */
	public static GraphicsConfiguration getGraphicsConfig(Component component) {
		GraphicsConfiguration config = component == null ? null : component.getGraphicsConfiguration();
		if (config == null && !GraphicsEnvironment.isHeadless()) {
			config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		return config;
	}

	public static <T> T findAncestor(Class<T> type, Component component) {
		if (component == null)
			return null;
		return (T) SwingUtilities.getAncestorOfClass(type, component);
	}

	/** The part of the component that shows, in its own coordinates. */
	public static Rectangle visibleBounds(JComponent component) {
		return component.getVisibleRect();
	}

	/** Cuts the bounds, in the component's coordinates, down to the part of the component that shows. */
	public static void clipTo(Rectangle bounds, Component component) {
		if (component == null)
			return;
		final Rectangle area = component instanceof JComponent
				? ((JComponent) component).getVisibleRect()
				: new Rectangle(component.getSize());
		Rectangle2D.intersect(bounds, area, bounds);
	}

	/**
	 * Moves the bounds, in screen coordinates, onto the usable part of the screen that shows the component
	 * (the default screen while it shows nowhere), and cuts them down where they are larger.
	 */
	public static void adjust(Rectangle bounds, Component component) {
		GraphicsConfiguration config = component == null ? null : component.getGraphicsConfiguration();
		if (config == null) {
			if (GraphicsEnvironment.isHeadless())
				return;
			config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		final Rectangle screen = new Rectangle(config.getBounds());
		final Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
		screen.x += insets.left;
		screen.y += insets.top;
		screen.width -= insets.left + insets.right;
		screen.height -= insets.top + insets.bottom;
		bounds.width = Math.min(bounds.width, screen.width);
		bounds.height = Math.min(bounds.height, screen.height);
		bounds.x = Math.max(screen.x, Math.min(bounds.x, screen.x + screen.width - bounds.width));
		bounds.y = Math.max(screen.y, Math.min(bounds.y, screen.y + screen.height - bounds.height));
	}

	/**
	 * Binds the action to the Enter key of the text component (ActionTarget commits its edit so); where the Control
	 * key is asked for, Control+Enter, so that a text of several lines keeps Enter for its line breaks.
	 */
	public static void install(javax.swing.text.JTextComponent component, boolean withControl, javax.swing.Action action) {
		final javax.swing.KeyStroke key = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER,
				withControl ? java.awt.event.InputEvent.CTRL_DOWN_MASK : 0);
		final Object name = new Object();
		component.getInputMap(JComponent.WHEN_FOCUSED).put(key, name);
		component.getActionMap().put(name, action);
	}

	/** Lays the component out again and repaints it, after what it shows has changed. */
	public static void refresh(JComponent component) {
		component.revalidate();
		component.repaint();
	}

	/** The heavy-weight window that shows the popup menu, or null while it shows inside its owner's window. */
	public static JWindow getPopupWindow(JPopupMenu popupMenu) {
		final java.awt.Window window = SwingUtilities.getWindowAncestor(popupMenu);
		return window instanceof JWindow ? (JWindow) window : null;
	}
}
