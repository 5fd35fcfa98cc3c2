/*
 * Forwards mouse events that land inside a FlowPanel to the NodeComponent under the pointer. The
 * constructor registers it as a global AWT listener and as an Accessibility event filter, and
 * dispose removes both registrations. For each event from a descendant of the panel it converts
 * the point to panel coordinates, finds the node that was hit, and sends synthetic enter/exit
 * events when the hovered node changes. It then routes the event to that node, or to the node
 * where the press began until the release, and consumes the event. Weak references stop the
 * dispatcher from keeping hovered or pressed nodes alive.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Accessibility;
import com.quarelia.EventFilter;
import com.quarelia.ComponentUtil;
import com.quarelia.MouseForwarder;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;

public class MouseHoverDispatcher implements AWTEventListener, EventFilter {

    private final FlowPanel flowPanel;
    /**
     * Node that last received MOUSE_ENTERED; it is dropped once collected or no longer showing.
     */
    private WeakReference<NodeComponent> enteredRef;
    /**
     * Node that got the last press; later events go to it even when the pointer has moved
     * elsewhere, until MOUSE_RELEASED.
     */
    private WeakReference<NodeComponent> pressedRef;

    public MouseHoverDispatcher(FlowPanel flowPanel) {
        this.flowPanel = flowPanel;

        // Listens to every mouse and motion event in the application, so dispose must be called or
        // the listener stays registered.
        ComponentUtil.addEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

        Accessibility.addEventFilter(this);
    }

    public void dispose() {
        ComponentUtil.removeAwtListener(this);

        Accessibility.removeEventFilter(this);
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent)) {
            return;
        }

        MouseEvent mouseEvent = (MouseEvent) event;
        // Events from components outside the panel are ignored.
        if (!SwingUtilities.isDescendingFrom(mouseEvent.getComponent(), flowPanel)) {
            return;
        }

        // Hit testing works in panel coordinates, so the point relative to the source component is
        // converted first.
        Point containerPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), flowPanel);

        NodeComponent target = flowPanel.getBlocks().findHitAt(containerPoint, false);

        // The hover state is updated for every panel event, including drags and real enter/exit
        // events, before any routing.
        updateHover(mouseEvent, target);

        // Real enter/exit events only drive the synthetic hover above and are not forwarded
        // themselves.
        if (mouseEvent.getID() == MouseEvent.MOUSE_ENTERED || mouseEvent.getID() == MouseEvent.MOUSE_EXITED) {
            return;
        }

        if (target != null && mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
            pressedRef = (target == null) ? null : new WeakReference<NodeComponent>(target);
        }

        // Press capture, e.g. press on node A and drag over B: the hit target B is replaced by A,
        // so A gets the drag and the release. If A is collected or hidden, the hit target is used.
        if (pressedRef != null) {
            NodeComponent pressedTarget = pressedRef.get();
            if (pressedTarget != null && pressedTarget.isShowing()) {
                target = pressedTarget;
            }
        }

        if (target != null) {
            dispatch(mouseEvent.getID(), mouseEvent, target);

            // The event is consumed only when some node received it.
            mouseEvent.consume();
        }

        // Cleared after dispatch, so the release itself still reaches the pressed node.
        if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
            pressedRef = null;
        }
    }

    /**
     * Compares the hit target with the live hovered node; on a change it sends EXITED to the old
     * node before ENTERED to the new one, both built from the current event.
     */
    private void updateHover(MouseEvent mouseEvent, NodeComponent target) {
        NodeComponent current = null;
        if (enteredRef != null) {
            current = enteredRef.get();
            if (current == null || !current.isShowing()) {
                current = null;
                enteredRef = null;
            }
        }

        // Same node, or no node both times: nothing is sent, so moving within a node sends no
        // repeated enter.
        if (target == current) {
            return;
        }

        if (current != null) {
            dispatch(MouseEvent.MOUSE_EXITED, mouseEvent, current);
        }
        if (target != null) {
            dispatch(MouseEvent.MOUSE_ENTERED, mouseEvent, target);
        }

        current = target;
        enteredRef = (current == null) ? null : new WeakReference<NodeComponent>(current);
    }

    @Override
    public boolean accept(AWTEvent event) {
        // Accepts only mouse events inside the panel whose point hits a node, using the same hit
        // test as eventDispatched.
        if (!(event instanceof MouseEvent)) {
            return false;
        }

        MouseEvent mouseEvent = (MouseEvent) event;
        if (!SwingUtilities.isDescendingFrom(mouseEvent.getComponent(), flowPanel)) {
            return false;
        }

        Point containerPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), flowPanel);
        NodeComponent target = flowPanel.getBlocks().findHitAt(containerPoint, false);
        return (target != null);
    }

    /**
     * Builds the event for the target with MouseForwarder, posts it through Accessibility, then
     * calls the single handler that matches the event type.
     */
    private static void dispatch(int type, MouseEvent origin, NodeComponent target) {
        // Drag state is read once, before any handler runs.
        String draggedValueName = DragTool.getDraggedValueName();

        if (target == null) {
            return;
        }

        MouseEvent event = MouseForwarder.translate(type, origin, target);

        Accessibility.postEvent(event);
        if (type == MouseEvent.MOUSE_PRESSED) {
            target.mousePressed(event);
            if (draggedValueName != null) {
                return;
            }
        }
        if (type == MouseEvent.MOUSE_RELEASED) {
            target.mouseReleased(event);
            if (draggedValueName != null) {
                return;
            }
        }
        if (type == MouseEvent.MOUSE_CLICKED) {
            target.mouseClicked(event);
            if (draggedValueName != null) {
                return;
            }
        }
        if (type == MouseEvent.MOUSE_ENTERED) {
            target.mouseEntered(event);
            if (draggedValueName != null) {
                return;
            }
        }
        if (type == MouseEvent.MOUSE_EXITED) {
            target.mouseExited(event);
            if (draggedValueName != null) {
                return;
            }
        }
        if (type == MouseEvent.MOUSE_MOVED) {
            target.mouseMoved(event);
            if (draggedValueName != null) {
                return;
            }
        }
        if (type == MouseEvent.MOUSE_DRAGGED) {
            target.mouseDragged(event);
        }
    }

}
