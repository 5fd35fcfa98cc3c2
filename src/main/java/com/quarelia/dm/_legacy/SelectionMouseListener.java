/*
 * Handles mouse input for the connector nodes in a flow panel through one global AWT listener.
 * Each mouse or motion event is traced to its ConnectorNode and sorted by where it landed: body,
 * resize frame, or a plain child of the frame. Press, drag, release and click handlers then feed
 * the panel's overlay tools. The lastPoint and pressed fields carry state from a press to the
 * following drag and release, so the handlers rely on that event order. Events inside text, list,
 * table, tree, slider and similar components are left to those components once selection has been
 * updated.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ISliderSwitch;
import com.quarelia.ComponentWrapper;
import com.quarelia.BaseNameFilter;
import com.quarelia.ComponentUtil;
import com.quarelia.MouseClickFilter;
import com.quarelia.StyledButton;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.FocusManager;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

public class SelectionMouseListener implements AWTEventListener {

   private final FlowPanel panel;

   /**
    * Registers for all mouse and mouse-motion events as soon as it is built. Call unregister to
    * stop receiving them.
    */
   public SelectionMouseListener(FlowPanel panel) {
      this.panel = panel;
      ComponentUtil.addGlobalListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }

   public void unregister() {
      ComponentUtil.removeGlobalListener(this);
   }

   /**
    * Screen position of the last press. Cleared once a drag passes the threshold, so later drags
    * skip the check until the next press.
    */
   private Point lastPoint = null;
   /**
    * Set when a press on an enabled button was consumed here. Release then clicks the button
    * itself, and any drag clears the flag so no click follows.
    */
   private boolean pressed = false;

   @Override
   public void eventDispatched(AWTEvent event0) {
      String flag = FlowFlag.get();
      MouseEvent event = (MouseEvent) event0;
      Component src = event.getComponent();
      ConnectorNode node = findAncestor(ConnectorNode.class, src);
      if (node == null) return;
      if (node.isInteractionBlocked()) {
         return;
      }
      // A child of the resize frame that is not a ResizablePanel counts as both a resize-handle
      // hit and a move target.
      boolean isBody = SwingUtilities.isDescendingFrom(src, node.body);
      boolean isResizeHandle = SwingUtilities.isDescendingFrom(src, node.resizeFrame);
      boolean isNonBodyNonHandle = isResizeHandle && !(src instanceof ResizablePanel);

      // Selection and stacking are updated before the component filter below. A press inside a
      // text field or table still brings its node forward and selects it, replacing the other
      // selection unless the node was already selected.
      if (event.getID() == MouseEvent.MOUSE_PRESSED) {
         panel.getBlocks().bringToFront(Collections.singleton(node));
         if (!node.isSelected()) {
            node.getFlowPanel().getBlocks().clearSelection();
            node.setSelected(true);
         }
      }
      boolean inTextOrPopup = findAncestor(JTextComponent.class, src) != null
              || findAncestor(JSlider.class, src) != null
              || findAncestor(JScrollBar.class, src) != null
              || findAncestor(JTree.class, src) != null
              || findAncestor(JList.class, src) != null
              || findAncestor(JTable.class, src) != null
              || findAncestor(JTableHeader.class, src) != null
              || findAncestor(ISliderSwitch.class, src) != null
              || findAncestor(BasicSplitPaneDivider.class, src) != null
              || src instanceof ComponentWrapper;
      if (inTextOrPopup) {
         return;
      }
      // The popup check runs for every event ID, because the trigger arrives on press or release
      // depending on the platform.
      if (event.isPopupTrigger()) {
         showPopup(event, node, isBody, isResizeHandle, isNonBodyNonHandle);
      }
      Point eventPoint = event.getPoint();
      // getPoint returns a new Point, so converting it to screen coordinates leaves the event
      // untouched. lastPoint and the drag threshold compare these screen points.
      SwingUtilities.convertPointToScreen(eventPoint, src);
      if (event.getID() == MouseEvent.MOUSE_PRESSED) {
         handlePressed(event, eventPoint, node, isBody, isResizeHandle, isNonBodyNonHandle);
         if (flag != null) {
            return;
         }
      }
      if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
         handleDragged(event, eventPoint, node, isBody, isResizeHandle, isNonBodyNonHandle);
         if (flag != null) {
            return;
         }
      }
      if (event.getID() == MouseEvent.MOUSE_RELEASED) {
         handleReleased(event, eventPoint, node, isBody, isResizeHandle, isNonBodyNonHandle);
         if (flag != null) {
            return;
         }
      }
      if (event.getID() == MouseEvent.MOUSE_CLICKED) {
         handleClicked(event, eventPoint, node, isBody, isResizeHandle, isNonBodyNonHandle);
         return;
      }
   }

   private void showPopup(MouseEvent event, ConnectorNode node, boolean isBody, boolean isResizeHandle, boolean isNonBodyNonHandle) {
      Component src = event.getComponent();
      if (!src.isShowing()) {
         return;
      }
      if (isBody) {
         FlowPanel fp = node.getFlowPanel();
         // The menu is built for the whole current selection, which includes this node after the
         // press handling above.
         ItemContextMenu.createMenu(fp, fp.getBlocks().getSelectedNodes().toArray(new ConnectorNode[0]))
                 .show(src, event.getX(), event.getY());
      }
   }

   private void handlePressed(MouseEvent event, Point eventPoint, ConnectorNode node, boolean isBody, boolean isResizeHandle, boolean isNonBodyNonHandle) {
      String flag = FlowFlag.get();
      Component src = event.getComponent();
      lastPoint = eventPoint;
      if (isBody || isResizeHandle) {
         Component focusOwner = FocusManager.getCurrentManager().getFocusOwner();
         // Focus moves to the body only when nothing inside this node already holds it, so a
         // focused field in the node keeps its caret.
         if (focusOwner == null || !SwingUtilities.isDescendingFrom(focusOwner, node)) {
            node.body.requestFocusInWindow();
         }
      }
      if (isBody || isNonBodyNonHandle) {
         MoveSelectionTool tool = new MoveSelectionTool(node.getFlowPanel());
         // Records the node's screen bounds before the move overlay starts.
         node.setDragBounds(ComponentUtil.getScreenBounds(node));
         node.getFlowPanel().getOverlays().beginOverlay(tool, src, event.getPoint());
         ToolTipManager.sharedInstance().mousePressed(event);
         if (null == findAncestor(BaseNameFilter.class, src)
                 && !ComponentUtil.isIgnored(src)) {
            // An enabled button's press is consumed so the button does not arm itself; release
            // performs the click instead. Children of a BaseNameFilter and ignored components keep
            // their normal handling.
            if (src instanceof AbstractButton && src.isEnabled()) {
               event.consume();
               pressed = true;
               if (flag != null) {
                  return;
               }
            }
            if (findAncestor(ComponentWrapper.class, src) != null) {
               event.consume();
            }
         }
         if (flag != null) {
            return;
         }
      }
      // With a null FlowFlag, a plain frame child reaches this branch too. The resize tool starts
      // only if getEdgeAt finds an edge under the pointer.
      if (isResizeHandle) {
         node.setDragBounds((Rectangle) null);
         ResizeHandle handle = node.resizeFrame.getEdgeAt(event.getPoint());
         if (handle != null) {
            ResizeTool tool = new ResizeTool(node.getFlowPanel(), node, handle);
            node.getFlowPanel().getOverlays().beginOverlay(tool, src, event.getPoint());
         }
      }
   }

   private void handleDragged(MouseEvent event, Point eventPoint, ConnectorNode node, boolean isBody, boolean isResizeHandle, boolean isNonBodyNonHandle) {
      String flag = FlowFlag.get();
      Component src = event.getComponent();
      if (lastPoint != null) {
         double d2 = lastPoint.distanceSq(eventPoint);
         // Ignore small movements right after the press
         if (d2 < MouseClickFilter.getDragThresholdSquared()) {
            return;
         }
         lastPoint = null;
      }
      if (isBody || isNonBodyNonHandle) {
         // Once a drag starts, the button's armed and pressed state is reset so it does not stay
         // drawn pressed or fire on release.
         if (src instanceof AbstractButton) {
            ((AbstractButton) src).getModel().setArmed(false);
            ((AbstractButton) src).getModel().setPressed(false);

            if (src instanceof StyledButton) {
               ((StyledButton) src).unmarkPressed();
               ((StyledButton) src).disarm();
            }
         }
         node.getFlowPanel().getOverlays().onDrag(src, event.getPoint());
         node.markDragged();
         if (flag != null) {
            pressed = false;
            return;
         }
      }
      if (isResizeHandle) {
         node.getFlowPanel().getOverlays().onDrag(src, event.getPoint());
         node.markDragged();
      }
      // A drag always cancels the pending button click.
      pressed = false;
   }

   private void handleReleased(MouseEvent event, Point eventPoint, ConnectorNode node, boolean isBody, boolean isResizeHandle, boolean isNonBodyNonHandle) {
      String flag = FlowFlag.get();
      Component src = event.getComponent();
      if (isBody || isNonBodyNonHandle) {
         node.getFlowPanel().getOverlays().onRelease(event.getComponent(), event.getPoint());
         // A right-button release, a non-button or a disabled button ends here, after the overlay
         // has been told about the release.
         if (SwingUtilities.isRightMouseButton(event) || !(src instanceof AbstractButton) || !src.isEnabled()) {
            pressed = false;
            return;
         }
         if (pressed) {
            ((AbstractButton) src).doClick(0);
            if (flag != null) {
               pressed = false;
               return;
            }
         }
         // Releases inside a BaseNameFilter are not consumed, so that component still receives
         // them.
         if (null != findAncestor(BaseNameFilter.class, src)) {
            pressed = false;
            return;
         }
         event.consume();
         if (flag != null) {
            pressed = false;
            return;
         }
      }
      if (isResizeHandle) {
         node.getFlowPanel().getOverlays().onRelease(event.getComponent(), event.getPoint());
      }
      pressed = false;
   }

   private void handleClicked(MouseEvent event, Point eventPoint, ConnectorNode node, boolean isBody, boolean isResizeHandle, boolean isNonBodyNonHandle) {
      String flag = FlowFlag.get();
      Component src = event.getComponent();
      if (isBody || isNonBodyNonHandle) {
         // Single clicks reach the node and the active overlay before the double-click check
         // below.
         node.onClicked();
         node.getFlowPanel().getOverlays().onClick(event.getComponent(), event.getPoint());
      }

      if (isBody) {
         if (event.getClickCount() == 2) {
            // A double click on the body counts when it is not on a button, or is on a
            // StyledButton marked no-focus. A collapsed node is expanded first. With a null
            // FlowFlag, the header is then toggled as well, with Shift passed through.
            if (!(src instanceof AbstractButton) || src instanceof StyledButton && ((StyledButton) src).isNoFocus()) {
               if (node.getCollapsedFraction() > 0) {
                  node.getFlowPanel().getBlocks().expandNode(node, false);
                  if (flag != null) {
                     return;
                  }
               }

               node.header.toggle(event.isShiftDown());
            }
         }
      }
   }

   /**
    * Checks the component itself first, because getAncestorOfClass only searches parents. Returns
    * null when neither matches, and the casts hold because both paths yield an instance of the
    * given class.
    */
   private <T extends Component> T findAncestor(Class<T> iface, Component c) {
      if (iface.isInstance(c)) {
         return (T) c;
      }
      return (T) SwingUtilities.getAncestorOfClass(iface, c);
   }
}
