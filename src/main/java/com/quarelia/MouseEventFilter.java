package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class MouseEventFilter
{
   public static final MouseEventFilter INSTANCE = new MouseEventFilter();

   private MouseGestureHandler session = null;
   private boolean dragging = false;

   private static final String[] MESSAGES;

   static
   {
      String[] decoded = new String[15];
      int count = unpack("", '=', 78, decoded, 0);
      unpack("", '!', 51, decoded, count);
      MESSAGES = decoded;
   }

   private MouseEventFilter()
   {
   }

   // Decodes a packed table of messages; every entry after the first is preceded by its length
   private static int unpack(String packed, int firstLength, int key, String[] target, int count)
   {
      int[] mask = { 76, 62, 118, 60, 10, 99, 59 };
      int length = packed.length();
      int entryLength = firstLength;
      int pos = -1;
      if (packed.length() == 0) return count; else while (true)
      {
         pos++;
         char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
         int i = 0;
         do
         {
            chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            i++;
         }
         while (i < chars.length);
         target[count++] = new String(chars).intern();
         pos += entryLength;
         if (pos >= length) return count;
         entryLength = packed.charAt(pos);
      }
   }

   /**
    * Starts a new session with the given handler and passes it the given events.
    */
   void begin(MouseGestureHandler session, MouseEvent... filterEvents)
   {
      if (session == null) throw new IllegalArgumentException(MESSAGES[3]);

      reset();
      INSTANCE.session = session;
      INSTANCE.session.logCreation();
      if (INSTANCE.session != null && filterEvents != null)
      {
         INSTANCE.session.handleEvents(filterEvents);
      }
   }

   /**
    * Stops the current session, if any, and clears the dragging state.
    */
   public void reset()
   {
      if (INSTANCE.session != null) INSTANCE.session.reset();
      session = null;
      dragging = false;
   }

   public MouseGestureHandler getSession()
   {
      return session;
   }

   /**
    * Process the events, through the current session if there is one.
    */
   public boolean handle(List<MouseEvent> events)
   {
      // has a gesture already started?
      if (session == null)
      {
         return processEvents(events);
      }
      else
      {
         return session.handleEventList(events);
      }
   }

   private boolean processEvents(List<MouseEvent> events)
   {
      boolean isMac = PlatformDetector.isMac();
      MouseGestureHandler.log(MESSAGES[14]);

      // find the start of the click, and the end

      int num_elements = events.size();

      MouseGestureHandler.log(this + MESSAGES[6] + num_elements);

      // get the 'previous' event, which should be the first pressed event
      MouseEvent first = (MouseClickFilter.instance.pressed) ? MouseClickFilter.instance.pressEvent : null;
      MouseEvent second = null;

      int first_seen = 0;
      for (MouseEvent e : events)
      {
         if (e.getID() == MouseEvent.MOUSE_PRESSED)
         {
            first = e;
            KineticScroller.stopTracking();

            if (isMac) continue;
         }

         if (e.getID() == MouseEvent.MOUSE_DRAGGED && (second == null || (first_seen != 0)))
         {
            second = e;
         }
         if (e.getID() == MouseEvent.MOUSE_RELEASED) first_seen = 1;

         if (!isMac) break;
      }

      if (first_seen != 0)
      {
         boolean _tmp = dragging;
         MouseGestureHandler.log(MESSAGES[7] + _tmp);
         dragging = false;
      }
      // nothing to do without both a press and a drag
      if (first == null || second == null)
      {
         return true;
      }

      // compare the times of the press and the drag
      long delta0 = Math.abs(first.getWhen() - second.getWhen());
      MouseGestureHandler.log(MESSAGES[8] + delta0);

      if (Math.abs(first.getWhen() - second.getWhen()) >= AppOptions.current.longPressDelay)
      {
         MouseEvent previous_ev = MouseGestureHandler.dragHandler.getPreviousEvent();
         if (previous_ev == null)
         {
            MouseGestureHandler.log(MESSAGES[9]);
            return true;
         }
         if (Math.abs(first.getWhen() - previous_ev.getWhen()) > AppOptions.current.doubleClickDelay)
         {
            MouseGestureHandler.dragHandler.setLastEvent((MouseEvent) null);
            MouseGestureHandler.log(MESSAGES[10]);
            return true;
         }

         long delta = first.getWhen() - previous_ev.getWhen();
         MouseGestureHandler.log(MESSAGES[2] + delta);
         if (!isMac)
         {
            MouseGestureHandler.log(MESSAGES[9]);
            return true;
         }
      }

      if (SwingUtilities.isRightMouseButton(second))
      {
         return translateEvents(events);
      }

      if (dragging)
      {
         MouseGestureHandler.log(MESSAGES[4]);
         return true;
      }

      return handlePair(first, second);
   }

   private boolean handlePair(MouseEvent first, MouseEvent second)
   {
      // a press close to the bar of a HorizontalBar is ignored
      Component c = MouseClickFilter.findTargetComponent(second);
      if (c instanceof HorizontalBar)
      {
         HorizontalBar horbar = (HorizontalBar) c;

         Point first_p = first.getPoint();
         Point p = new Point(first_p);
         Point local_point = SwingUtilities.convertPoint(first.getComponent(), p, horbar);

         Rectangle d = new Rectangle(((HorizontalBarUI) horbar.getUI()).getBarBounds());
         d.grow(15, 15);
         if (d.contains(local_point))
         {
            dragging = true;
            MouseGestureHandler.log(MESSAGES[13] + dragging);
            return true;
         }
      }

      boolean hits_target = MouseDispatch.hitsAnyTarget(first, second);

      if (hits_target)
      {
         MouseGestureHandler.log(MESSAGES[1]);
         begin(MouseGestureHandler.dragHandler, first, second);
         return false;
      }

      // ignore events over a DevicePanelOrderingList
      JScrollPane scrollPane = DialogConstants.getScrollPane(MouseClickFilter.findTargetComponent(second));
      if (scrollPane instanceof DevicePanelOrderingList)
      {
         MouseGestureHandler.log(MESSAGES[11]);
         return true;
      }

      // not on a target - start a move if the press was over a session view
      if (isScrollableEvent(first))
      {
         begin(MouseGestureHandler.moveHandler, (MouseEvent[])null);
         return false;
      }

      MouseGestureHandler.log(MESSAGES[5]);
      return true;
   }

   /**
    * Converts the pressed, dragged and released events into left button
    * events and replaces the contents of the list with them.
    *
    * @param events collection of mouse events
    * @return always true
    */
   private boolean translateEvents(List<MouseEvent> events)
   {
      boolean isWin = PlatformDetector.isWindows();
      begin(MouseGestureHandler.clickHandler, (MouseEvent[])null);

      // if we have a right mouse click, we want to convert all events into
      // the proper 'left' button events
      List<MouseEvent> nueve = new ArrayList<MouseEvent>();
      for (MouseEvent e : events)
      {
         if (e.getID() == MouseEvent.MOUSE_PRESSED)
         {
            MouseEvent ne = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_PRESSED, e.getWhen(), InputEvent.BUTTON1_MASK, e.getX(), e.getY(), e.getClickCount(), false);

            nueve.add(ne);
            if (!isWin) continue;
         }

         if (e.getID() == MouseEvent.MOUSE_DRAGGED)
         {
            MouseEvent ne = new MouseEvent(e.getComponent(), MouseEvent.MOUSE_DRAGGED, e.getWhen(), InputEvent.BUTTON1_MASK, e.getX(), e.getY(), e.getClickCount(), false);
            nueve.add(ne);
            if (!isWin) continue;
         }

         if (e.getID() == MouseEvent.MOUSE_RELEASED)
         {
            nueve.add(new MouseEvent(e.getComponent(), MouseEvent.MOUSE_RELEASED, e.getWhen(), InputEvent.BUTTON1_MASK, e.getX(), e.getY(), e.getClickCount(), false));
         }

         if (isWin) break;
      }

      events.clear();
      events.addAll(nueve);

      return true;
   }

   // checks whether the component under the event is a session view or inside one
   private static boolean isScrollableEvent(MouseEvent e)
   {
      if (e == null) return false;

      Component c = MouseClickFilter.findTargetComponent(e);

      if (c == null)
      {
         return false;
      }
      else if (c instanceof com.quarelia.pub.SessionView)
      {
         MouseGestureHandler.log(MESSAGES[0] + c);

         return true;
      }
      else if (SwingUtilities.getAncestorOfClass(com.quarelia.pub.SessionView.class, c) != null)
      {
         MouseGestureHandler.log(MESSAGES[12] + c);

         return true;
      }
      else
      {
         return false;
      }
   }
}
