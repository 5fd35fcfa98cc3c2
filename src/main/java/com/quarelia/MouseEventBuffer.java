/*
 * Buffers AWT events and value-change entries, holds each one for a short time, then passes it to
 * the subclass's dispatch. Dispatched events stay in a released list for a while so handlers can
 * look back at them. The constructor registers the buffer for AWT events with the given mask and
 * with EntryListenerRegistry; clearQueues empties both lists and undoes both registrations. A 50
 * ms Swing timer releases events in arrival order once they are older than HOLD_MS and stops when
 * both lists are empty.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Timer;

public abstract class MouseEventBuffer implements AWTEventListener,
                                                  ActionListener,
                                                  ChangeListener2,
                                                  StampedEntryListener {

  /** Release retained events that are older than this time. */
  private static final int RETAIN_MS = 10000;

  /** Time that events are held and released. */
  private static final int HOLD_MS = 550;

  /** AWT buttons that were pressed but have not yet been released. */
  private final TreeSet<Integer> pressedButtons = new TreeSet<Integer>();

  /** Past events that will be made available to event handlers. */
  private final LinkedList<ComponentInfo> releasedEvents = new LinkedList<ComponentInfo>();

  /** Future events that have not been dispatched yet. */
  private final LinkedList<ComponentInfo> pendingEvents = new LinkedList<ComponentInfo>();

  /** Timer that releases held events. */
  private final Timer timer;

  /** Event recipient. */
  private final ChangeListener2 delegate;

  /**
   * Two messages, passed to onChanged when a press or release reports no button.
   */
  private static final String[] stringTable;

  static {
    String[] table = new String[2];
    int index = 0;
    String input = "";
    int len = "".length();
    char chunkLen = 14;
    int pos = -1;
    if (len > 0) while (true) {
      pos++;
      char[] chars = input.substring(pos, pos + chunkLen).toCharArray();
      int j = 0;
      do {
        int key;
        switch (j % 7) {
          case 0:
            key = 90;
            break;
          case 1:
            key = 105;
            break;
          case 2:
            key = 63;
            break;
          case 3:
            key = 88;
            break;
          case 4:
            key = 21;
            break;
          case 5:
            key = 54;
            break;
          default:
            key = 58;
            break;
        }
        chars[j] ^= 71 ^ key;
        j++;
      } while (j < chars.length);
      table[index++] = new String(chars).intern();
      if ((pos += chunkLen) >= len) {
        break;
      }
      chunkLen = input.charAt(pos);
    }
    stringTable = table;
  }

  public MouseEventBuffer(ChangeListener2 delegate, long eventMask) {
    // The timer starts stopped; enqueue starts it.
    this.timer = new Timer(50, this);
    this.delegate = delegate;
    ComponentUtil.addEventListener(this, eventMask);
    EntryListenerRegistry.register(this);
  }

  protected abstract void dispatch(ComponentInfo info);

  /**
   * Keeps creation times non-decreasing: an event stamped 990 that follows one stamped 1000 is
   * moved to 1000. That way, actionPerformed can stop at the first event that is still too young
   * without skipping older ones queued behind it.
   */
  public void enqueue(ComponentInfo type) {

    ComponentInfo prevInfo = lastQueuedEvent();
    if (prevInfo != null && type.creationTime < prevInfo.creationTime) {
      type.creationTime = prevInfo.creationTime;
    }

    this.pendingEvents.offer(type);

    if (!timer.isRunning()) {
      timer.start();
    }

    if (type instanceof AwtEventRecord) {
      AWTEvent event = ((AwtEventRecord)type).event;
      if (event instanceof MouseEvent) {
        MouseEvent me = (MouseEvent)event;
        trackButtons(me);
        if (me.getID() == MouseEvent.MOUSE_MOVED) {
          // Each queued move also schedules a FlagSetterTask for this event on the event-dispatch
          // thread.
          com.quarelia.util.EdtUtil.invokeLater2(new FlagSetterTask(this, type));
        }
      }
    }

  }

  /**
   * Returns the newest event: the last pending one, or else the last released one, or null when
   * both lists are empty.
   */
  private ComponentInfo lastQueuedEvent() {
    ComponentInfo lastEvent = null;
    if (!pendingEvents.isEmpty()) {
      lastEvent = pendingEvents.getLast();
    } else if (!releasedEvents.isEmpty()) {
      lastEvent = releasedEvents.getLast();
    }
    return lastEvent;
  }

  /**
   * Dispatches every held event at once, ignoring HOLD_MS, then calls clearQueues, which also
   * unregisters the buffer from both sources.
   */
  public void flushPending() {

    boolean debug = ComponentInfo.isDebugMode();

    while (!pendingEvents.isEmpty()) {

      // dispatch events to handlers
      ComponentInfo type = pendingEvents.poll();
      dispatch(type);

      // move to released list
      releasedEvents.add(type);

      // only one if debug mode
      if (debug) {
        break;
      }

    }

    clearQueues();
  }

  public void clearQueues() {

    // clear all events
    pendingEvents.clear();
    releasedEvents.clear();

    ComponentUtil.removeEventListener(this);
    EntryListenerRegistry.unregister(this);

  }

  /**
   * With a null filter the result is a read-only view of the live list, which changes as events
   * are released or dropped; with a filter it is a read-only snapshot.
   */
  public List<ComponentInfo> findReleased(ComponentInfoFilter filter) {
    return filterEvents(releasedEvents, filter);
  }

  public List<ComponentInfo> findReleasedReversed(ComponentInfoFilter filter) {
    // Copied first, so the reversal (newest first) leaves the internal list untouched.
    ArrayList<ComponentInfo> results = new ArrayList<ComponentInfo>(filterEvents(releasedEvents, filter));
    Collections.reverse(results);
    return Collections.unmodifiableList(results);
  }

  public List<ComponentInfo> findPending(ComponentInfoFilter filter) {
    return filterEvents(pendingEvents, filter);
  }

  private List<ComponentInfo> filterEvents(List<ComponentInfo> events, ComponentInfoFilter filter) {

    boolean debug = ComponentInfo.isDebugMode();

    if (filter == null) {
      return Collections.unmodifiableList(events);
    }

    ArrayList<ComponentInfo> results = new ArrayList<ComponentInfo>(events.size());

    for (ComponentInfo event : events) {

      // add matching events
      if (filter.matches(event)) {
        results.add(event);
      }

      if (debug) {
        break;
      }

    }

    return Collections.unmodifiableList(results);

  }

  @Override
  public void eventDispatched(AWTEvent event) {

    if (event instanceof MouseEvent) {

      MouseEvent me = (MouseEvent)event;

      // track pressed/released mouse buttons so we can hold events until mouse is released
      trackButtons(me);

      // The translator may return null to drop the event; otherwise the translated event is queued
      // in place of the raw one.
      event = MouseEventTranslator.translateToHandler(new ComponentNamer(this), me);
      if (event == null) {
        return;
      }

      // queue a synthetic move onto the target component just before the press
      if (me.getID() == MouseEvent.MOUSE_PRESSED) {
        // The synthetic move is stamped one millisecond before the press and queued ahead of it,
        // at the center of the ancestor found from the pressed component.
        Component overComponent = ComponentFinder.findAncestorWithFlag(me.getComponent());
        if (overComponent != null) {
          MouseEvent synthesizedEvent = new MouseEvent(
            overComponent,
            MouseEvent.MOUSE_MOVED,
            me.getWhen() - 1, // do this just before dispatching the click event
            0,
            overComponent.getWidth() / 2,
            overComponent.getHeight() / 2,
            0,
            false
          );
          enqueue(new AwtEventRecord(this, synthesizedEvent, true));
        }
      }

    }

    // Non-mouse AWT events are queued unchanged.
    enqueue(new AwtEventRecord(this, event));

  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // dispatch held events in FIFO order
    boolean production = ComponentInfo.isProduction();
    // Only the oldest events past HOLD_MS are released, taken from the front; outside production
    // mode at most one is released per tick.
    while (!pendingEvents.isEmpty()) {
      ComponentInfo type = pendingEvents.peek();
      if (System.currentTimeMillis() - type.creationTime > HOLD_MS) {
        pendingEvents.remove();
        dispatch(type);
        releasedEvents.add(type);
        if (!production) {
          break;
        }
      } else {
        break;
      }
    }

    // forget old RELEASED events in FIFO order
    if (!hasPressedButtons()) {
      while (!releasedEvents.isEmpty()) {
        ComponentInfo type = releasedEvents.peek();
        if (System.currentTimeMillis() - type.creationTime > RETAIN_MS) {
          releasedEvents.remove();
          if (!production) {
            break;
          }
        } else {
          break;
        }
      }
    }

    // stop timer if no events left
    if (releasedEvents.isEmpty() && pendingEvents.isEmpty()) {
      timer.stop();
    }

  }

  @Override
  public void onValueChanged(StampedEntry sval) {
    enqueue(new ViewInfo(this, sval));
  }

  public boolean hasPressedButtons() {
    return !pressedButtons.isEmpty();
  }

  private void trackButtons(MouseEvent me) {

    boolean production = ComponentInfo.isProduction();

    // Presses add their button and releases remove it; the set ignores repeated adds.
    if (me.getID() == MouseEvent.MOUSE_PRESSED) {
      final int button = me.getButton();
      // A press or release without a button is reported to the delegate and a stack trace is
      // printed; in production mode the event then goes untracked.
      if (button == MouseEvent.NOBUTTON) {
        onChanged(stringTable[0], false);
        Thread.dumpStack();
        if (production) { return; }
      }
      if (pressedButtons.add(button)) {
        // do nothing
      }
    } else if (me.getID() == MouseEvent.MOUSE_RELEASED) {
      final int button = me.getButton();
      if (button == MouseEvent.NOBUTTON) {
        onChanged(stringTable[1], false);
        Thread.dumpStack();
        if (production) { return; }
      }
      if (pressedButtons.remove(button)) {
        // do nothing
      }
    } else if (me.getID() == MouseEvent.MOUSE_MOVED) {
      // a move means no button is held any more
      pressedButtons.clear();
    }

  }

  @Override
  public void onChanged(String display, boolean display2) {
    // Messages go straight to the delegate given to the constructor.
    delegate.onChanged(display, display2);
  }

}
