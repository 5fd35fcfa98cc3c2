/*
 * Filters mouse events before they are dispatched: drags are held back until the pointer moves
 * past a scaled threshold, and the system's clicks are replaced by synthesized ones. A press
 * records the press point, component and event, is forwarded at once, and starts a hold timer when
 * hold is enabled. Drags are swallowed until the squared distance from the press point exceeds the
 * squared threshold; from then on they are forwarded and the timer is stopped. On release, a press
 * that never moved and ends on the same component gives a synthesized release and click at the
 * press point; otherwise a plain release is sent. The press state is then cleared.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import sun.awt.dnd.SunDropTargetEvent;

public class MouseClickFilter
{
   /**
    * Base drag distance in pixels; it is scaled through UiScale before use.
    */
   public static final int     DRAG_THRESHOLD_PX  = 5;
   /**
    * Delay of holdTimer after a press.
    */
   public static final int     HOLD_DELAY_MS      = 1000;

   public static final int     MIN_SPAN           = 16;
   public static final int     MAX_SPAN           = 4;

   /**
    * Set once a drag passes the threshold; after that, drags are forwarded without further
    * distance checks.
    */
   private boolean        moved;
   /**
    * While true, drags and releases are dropped; each press clears it.
    */
   boolean           suppressed;
   /**
    * Compared with the release's component, so a release on another component does not produce a
    * synthesized click.
    */
   private Component pressedComponent;

   /*
    * PUBLIC
    */
   public  final static MouseClickFilter instance;
   
   //--------------------------------------------------------------
   // Dispatch mouse events
   //--------------------------------------------------------------
   Point          pressPoint;

   /**
    * Read on release to carry the press's popup-trigger flag into the synthesized events.
    */
   public MouseEvent pressEvent;
   public boolean    pressed;

   /**
    * Started on press when hold is enabled, and stopped by a release or by a drag past the
    * threshold.
    */
   final Timer       holdTimer = new Timer(HOLD_DELAY_MS, new SyntheticClickAction(this));

   /**
    * Events of the four handled types go to their own handlers. Other types, such as enter and
    * exit, are forwarded unchanged at the end. Clicks are always dropped here, so the only clicks
    * sent are those onMouseReleased synthesizes.
    */
   void dispatch(MouseEvent e)
   {
      String pre = AppEventQueue.getDebugPrefix();

      // we will see the press first
      if (e.getID() == MouseEvent.MOUSE_PRESSED)
      {
         onMousePressed(e);
         if (pre == null) return;
      }

      // now try to catch a release
      if (e.getID() == MouseEvent.MOUSE_RELEASED)
      {
         onMouseReleased(e);
         if (pre == null) return;
      }
      
      if (e.getID() == MouseEvent.MOUSE_DRAGGED)
      {
         onMouseDragged(e);
         if (pre == null) return;
      }

      if (e.getID() == MouseEvent.MOUSE_MOVED)
      {
         onMouseMoved(e);
         if (pre == null) return;
      }

      // Click events are never forwarded as they come in
      if (e.getID() != MouseEvent.MOUSE_CLICKED)
         AppEventQueue.INSTANCE.dispatchOnEventThread(e);

   }

   private void onMouseMoved(final MouseEvent e)
   {
      // Each handler repeats the type test, so it ignores any other event type.
      if (e.getID() != MouseEvent.MOUSE_MOVED) return;
      // Moves are dropped while a press is in progress.
      if (pressed) return;
      AppEventQueue.INSTANCE.dispatchOnEventThread(e);
   }

   private void onMouseDragged(final MouseEvent e)
   {
      String pre = AppEventQueue.getDebugPrefix();
      if (e.getID() != MouseEvent.MOUSE_DRAGGED) return;
      long ts = e.getWhen();
      AppEventQueue.debug(strings[0] + ts);
      // Drags are dropped while suppressed, or when no press was seen.
      if (suppressed) return;

      if (!pressed) return;
      
      if (moved)
      { // Already moved so we were already forwarding
         forward(e);
         if (pre == null) return;
      }
      if (pressPoint != null) // We are not yet moved but still dragging - have we moved enough?
      {
         // Comparing squared distances avoids a square root. If the scaled threshold is 5, the
         // limit is 25: a drag from (0,0) to (3,4) has a squared distance of 25 and stays unmoved,
         // while (4,4) gives 32 and counts as moved.
         moved = (pressPoint.distanceSq(e.getPoint()) > getDragThresholdSquared());
         if (moved)
         {
            holdTimer.stop(); // no longer hovering - now dragging
            forward(e); // pass this event on now
         }
      }
   }

   private void forward(MouseEvent e)
   {
      AppEventQueue.INSTANCE.dispatchOnEventThread(e);
   }

   private void onMousePressed(final MouseEvent e)
   {
      if (e.getID() != MouseEvent.MOUSE_PRESSED) return;
      long ts = e.getWhen();
      AppEventQueue.debug(strings[3] + ts);
      // Resets the per-press state, so flags from an earlier press do not carry over.
      pressed = true;
      suppressed = false;
      moved = false;
      pressEvent = e;
      pressPoint = e.getPoint();
      pressedComponent = e.getComponent();
      if (isHoldEnabled()) holdTimer.start();
      AppEventQueue.INSTANCE.dispatchOnEventThread(e);
   }

   private void onMouseReleased(final MouseEvent e)
   {
      String pre = AppEventQueue.getDebugPrefix();
      if (e.getID() != MouseEvent.MOUSE_RELEASED) return;
      long ts = e.getWhen();
      AppEventQueue.debug(strings[2] + ts);
      // pressed and the timer are cleared before the suppressed check. A suppressed release still
      // ends the press, but it is not forwarded and the recorded press fields are kept.
      pressed = false;
      holdTimer.stop();
      if (suppressed) return;
      // A consumed release, a press that moved, or a release on another component falls through to
      // the plain release below.
      if (!e.isConsumed() && !moved && pressPoint != null
               && (e.getComponent() == pressedComponent))
      { // Release after hovering without moving - send synthesized release and click
         // Both synthesized events use the press point instead of the release point and the
         // current time instead of the event time. They report a popup trigger if either the press
         // or the release did, and they pass true as their final flag, where the plain release
         // below passes false.
         Point point = pressPoint;
         boolean popupTrigger = (e.isPopupTrigger() || ((pressEvent != null) && pressEvent.isPopupTrigger()));
         AppEventQueue.INSTANCE.dispatchOnEventThread(
                  new FlaggedMouseEvent(e.getComponent(), MouseEvent.MOUSE_RELEASED, System
                           .currentTimeMillis(), e.getModifiers(), point.x, point.y,
                           e.getClickCount(), popupTrigger, e.getButton(), true));
         AppEventQueue.INSTANCE.dispatchOnEventThread(
                  new FlaggedMouseEvent(e.getComponent(), MouseEvent.MOUSE_CLICKED,
                           System.currentTimeMillis(), e.getModifiers(), point.x, point.y,
                           e.getClickCount(), popupTrigger, e.getButton(), true));
         if (pre == null)
         {
            pressedComponent = null;
            pressPoint = null;
            pressEvent = null;
            return;
         }
      }
      // The plain release keeps the release coordinates and the release's own popup flag.
      AppEventQueue.INSTANCE.dispatchOnEventThread(new FlaggedMouseEvent(e.getComponent(),
               MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), e
                        .getModifiers(), e.getX(), e.getY(), e.getClickCount(),
               e.isPopupTrigger(), e.getButton(), false));
      // Once these fields are cleared, a later release without a new press fails the pressPoint
      // test.
      pressedComponent = null;
      pressPoint = null;
      pressEvent = null;
   }

   //--------------------------------------------------------------
   public static boolean shouldPassThrough(MouseEvent e)
   {
      // No mouse filtering
      if (!AppSettings.mouseFilterEnabled.isEnabled())
         return true;
      // Drag and drop works perfectly just as is
      if (e instanceof SunDropTargetEvent)
         return true;
      // Don't delay double clicks
      if (!e.isPopupTrigger() && e.getClickCount() == 2)
      {
         // Only a double click that is not a popup trigger passes here; a popup-trigger double
         // click goes on to the target checks.
         return true;
      }
      // Let's get an idea of where we are
      Component c = findTargetComponent(e);
      // With no target, for example when there is no root pane, the event stays in the filter.
      if (c == null)
         return false;
      // Take markers straight away
      if (c instanceof QueryMarker)
      {
         AppEventQueue.debug(strings[4] + c);
         return true;
      }
      // Or children of
      Component pm = SwingUtilities.getAncestorOfClass(QueryMarker.class, c);
      // Any component nested inside a QueryMarker passes as well.
      if (pm != null)
      {
         AppEventQueue.debug(strings[1] + c);
         return true;
      }
      return false;
   }

   // Look up whatever the mouse is hovering over
   public static Component findTargetComponent(MouseEvent e)
   {
      Component c = e.getComponent();
      JRootPane rp = SwingUtilities.getRootPane(c);
      if (rp == null)
         return null;
      // The point is converted to root pane coordinates because getDeepestComponentAt searches
      // from the root pane. The result can still be null where no component covers the point.
      final Point rootPoint = SwingUtilities.convertPoint(c,
               new Point(e.getPoint()), rp);
      return SwingUtilities.getDeepestComponentAt(rp, rootPoint.x, rootPoint.y);
   }

   public static boolean isHoldEnabled()
   {
      // Read on every press, so a change to the setting applies from the next press.
      return AppSettings.holdEnabled.isEnabled();
   }

   private static int getDragThreshold()
   {
      return UiScale.scaleDimension(DRAG_THRESHOLD_PX);
   }
   
   public static int getDragThresholdSquared()
   {
      // Squared once here, so callers can compare against distanceSq without a square root.
      int px = getDragThreshold();
      return px * px;
   }
   
   private static final String[] strings;
   static
   {
      String[] decoded = new String[5];
      int count = unpack(decoded, 0, "", 21, 111);
      unpack(decoded, count, "", 22, 14);
      strings = decoded;
      // The shared instance is created last in the static initializer, after the string table is
      // filled.
      instance = new MouseClickFilter();
   }

   // Splits a packed literal into length-prefixed chunks and decodes each into the table
   private static int unpack(String[] out, int count, String packed, int chunkLength, int seed)
   {
      // Each later chunk's length is the code of the character just before it. The return value is
      // the next free slot in out.
      if (packed.isEmpty()) return count;
      int packedLength = packed.length();
      int pos = -1;
      while (true)
      {
         pos++;
         out[count++] = decode(packed.substring(pos, pos + chunkLength), seed);
         pos += chunkLength;
         if (pos >= packedLength)
            return count;
         chunkLength = packed.charAt(pos);
      }
   }

   // XORs every character with the seed and a key cycling over seven values
   private static String decode(String chunk, int seed)
   {
      // The do-while reads index 0 before it tests the length, so a chunk needs at least one
      // character.
      char[] chars = chunk.toCharArray();
      int idx = 0;
      do
      {
         int key;
         // The key is chosen by index mod 7. Applying the same seed and keys again gives back the
         // input.
         switch (idx % 7)
         {
            case 0:
               key = 34;
               break;
            case 1:
               key = 68;
               break;
            case 2:
               key = 44;
               break;
            case 3:
               key = 15;
               break;
            case 4:
               key = 83;
               break;
            case 5:
               key = 90;
               break;
            default:
               key = 9;
               break;
         }
         chars[idx] ^= (seed ^ key);
         idx++;
      }
      while (idx < chars.length);
      // intern returns one shared instance for equal text.
      return new String(chars).intern();
   }

}
