package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MouseInputListener;

public class MouseForwarder implements MouseInputListener, MouseWheelListener {

	public MouseForwarder(Component source, Container target) {
		this.source = source;
		this.container = target;
		ComponentUtils.addInputListener(source, (MouseInputListener) this);
		source.addMouseWheelListener(this);
	}

	private final Component source;
	private final Container container;
	private WeakReference<Component> enteredTarget;
	private WeakReference<Component> pressedTarget;

	@Override
	public void mouseMoved(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		forward(e);
	}

	private void forward(MouseEvent event) {
		Point sourcePoint = event.getPoint();

		boolean optimised = ComponentUtil.getState() != null;

		// Get source position in terms of the container.
		sourcePoint = SwingUtilities.convertPoint(source, sourcePoint, container);

		// Find the target component within the container.
		Component target = null;
		if (new Rectangle(container.getSize()).contains(sourcePoint))
			target = findTarget(container, sourcePoint.x, sourcePoint.y);

		// If the entered component has changed, forward event to exited/entered listeners.
		updateEntered(event, target);

		if (target != null) {
			// If pressed, "give" mouse event to target.
			if (event.getID() == MouseEvent.MOUSE_PRESSED)
				pressedTarget = (target == null) ? null : new WeakReference<Component>(target);
		}

		// Forward event to the pressed component while it is showing, otherwise to the target.
		Component receiver = target;
		if (pressedTarget != null) {
			Component pressed = pressedTarget.get();
			if ((pressed != null) && pressed.isShowing())
				receiver = pressed;
		}

		if (receiver != null)
			dispatch(event.getID(), event, receiver);

		// If mouse has been released, forget which component was pressed.
		if (event.getID() == MouseEvent.MOUSE_RELEASED)
			pressedTarget = null;

		// Show the cursor of the component under the mouse.
		if (pressedTarget == null) {
			if (target != null) {
				source.setCursor(target.getCursor());
				if (optimised)
					return;
			}

			source.setCursor(null);
		}
	}

	private void updateEntered(MouseEvent event, Component target) {
		// Which component was previously entered?
		Component entered = null;
		if (enteredTarget != null) {
			entered = enteredTarget.get();

			if ((entered == null) || !entered.isShowing()) {
				enteredTarget = null;
				entered = null;
			}
		}

		// Has anything actually changed?
		if (target == entered)
			return;

		// Forward event to exited/entered listeners?
		if (entered != null)
			dispatch(MouseEvent.MOUSE_EXITED, event, entered);

		if (target != null)
			dispatch(MouseEvent.MOUSE_ENTERED, event, target);

		// Remember this object.
		entered = target;
		enteredTarget = (target == null) ? null : new WeakReference<Component>(target);
	}

	private Component findTarget(Component component, int x, int y) {
		boolean optimised = ComponentUtil.getState() != null;

		if (!component.contains(x, y))
			return null;

		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (Component child : children) {
				if ((child != null) && child.isVisible() && (child != source)) {
					Point nextPoint = child.getLocation();
					if (child instanceof Container) {
						child = findTarget(child, x - nextPoint.x, y - nextPoint.y);
						if (!optimised)
							child = child.getComponentAt(x - nextPoint.x, y - nextPoint.y);
					}
					else {
						child = child.getComponentAt(x - nextPoint.x, y - nextPoint.y);
					}
					if ((child != null) && child.isVisible())
						return child;
				}
				if (!optimised)
					break;
			}
		}

		return component;
	}

	private static void dispatch(int id, MouseEvent original, Component target) {
		if (target == null)
			return;
		MouseEvent translated = translate(id, original, target);
		target.dispatchEvent(translated);
	}

	public static MouseEvent translate(int id, MouseEvent event, Component target) {
		Point originalLocation = event.getPoint();
		Point translatedLocation = SwingUtilities.convertPoint(event.getComponent(), originalLocation.x,
				originalLocation.y, target);
		if (event instanceof MouseWheelEvent) {
			MouseWheelEvent wheelEvent = (MouseWheelEvent) event;
			return new MouseWheelEvent(target, id, event.getWhen(), event.getModifiers() | event.getModifiersEx(),
					translatedLocation.x, translatedLocation.y, event.getClickCount(), event.isPopupTrigger(),
					wheelEvent.getScrollType(), wheelEvent.getScrollAmount(), wheelEvent.getWheelRotation());
		}

		if (event instanceof MenuDragMouseEvent) {
			MenuDragMouseEvent dragEvent = (MenuDragMouseEvent) event;
			return new MenuDragMouseEvent(target, id, event.getWhen(), event.getModifiers() | event.getModifiersEx(),
					translatedLocation.x, translatedLocation.y, event.getClickCount(), event.isPopupTrigger(), dragEvent.getPath(),
					dragEvent.getMenuSelectionManager());
		}

		return new MouseEvent(target, id, event.getWhen(), event.getModifiers() | event.getModifiersEx(), translatedLocation.x,
				translatedLocation.y, event.getClickCount(), event.isPopupTrigger());
	}
}
