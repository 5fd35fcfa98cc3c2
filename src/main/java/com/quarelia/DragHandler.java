package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import com.quarelia.util.Palette;

/**
 * Dragging out a selection on a component: the shape comes from a {@link ShapeProvider2}, the result goes to an
 * {@link ItemEventListener}.
 */
public class DragHandler {

	private DragHandler() {
	}

	/**
	 * The drag support of one component. A drag adds the shape that it spans to the selection; a click
	 * without a drag takes it off.
	 */
	public static final class DragSupport extends MouseInputAdapter {

		private static final String KEY = DragSupport.class.getName();

		/** The mode of the next drag that code starts. */
		private static DragMode nextMode;

		private final JComponent component;
		private final ShapeProvider2 provider;
		private final ItemEventListener listener;

		private DragMode mode;
		private Point start;
		private Point end;
		private Shape shape;

		private DragSupport(JComponent component, ShapeProvider2 provider, ItemEventListener listener) {
			this.component = component;
			this.provider = provider;
			this.listener = listener;
		}

		private static DragSupport get(JComponent component) {
			final Object support = component.getClientProperty(KEY);
			return support instanceof DragSupport ? (DragSupport) support : null;
		}

		/** Lets the mouse drag out shapes on the component. */
		public static void install(JComponent component, ShapeProvider2 provider, ItemEventListener listener) {
			remove(component);
			final DragSupport support = new DragSupport(component, provider, listener);
			component.putClientProperty(KEY, support);
			component.addMouseListener(support);
			component.addMouseMotionListener(support);
		}

		public static void remove(JComponent component) {
			final DragSupport support = get(component);
			if (support == null) {
				return;
			}
			component.removeMouseListener(support);
			component.removeMouseMotionListener(support);
			component.putClientProperty(KEY, null);
			if (support.shape != null) {
				component.repaint();
			}
		}

		/** The mode of the next drag started by {@link #start}. */
		public static void setMode(DragMode mode) {
			nextMode = mode;
		}

		/** Starts a drag on the component from one point, now at the other; the mouse goes on with it. */
		public static void start(JComponent component, Point from, Point to) {
			final DragSupport support = get(component);
			if (support == null) {
				return;
			}
			support.mode = nextMode;
			nextMode = null;
			support.start = new Point(from);
			support.update(to);
		}

		/** Paints the shape of the drag in progress. */
		public static void paint(JComponent component, Graphics g) {
			final DragSupport support = get(component);
			if (support == null || support.shape == null) {
				return;
			}
			final Graphics2D g2 = (Graphics2D) g.create();
			try {
				g2.setColor(Palette.selectionColor);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
				g2.fill(support.shape);
				g2.setComposite(AlphaComposite.SrcOver);
				g2.draw(support.shape);
			} finally {
				g2.dispose();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e) || mode != null) {
				return;
			}
			start = e.getPoint();
			end = null;
			shape = null;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (start != null) {
				update(e.getPoint());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (start == null) {
				return;
			}
			final ShapeEvent event;
			if (shape == null) {
				event = new ShapeEvent(component, e.getPoint());
			} else {
				provider.update();
				event = new ShapeEvent(component, shape, provider.getBoundsRect(), end);
			}
			start = null;
			end = null;
			shape = null;
			mode = null;
			component.repaint();
			if (listener.isItemAllowed(event)) {
				if (event.getPrimaryShape() == null) {
					listener.itemRemoved(event);
				} else {
					listener.itemAdded(event);
				}
			}
		}

		private void update(Point mouse) {
			end = mode == null ? new Point(mouse) : mode.follow(start, mouse);
			shape = provider.computeShape(start, end, provider.getBoundsRect());
			component.repaint();
		}
	}
}
