/*
 * Turns AWT input events and component notifications into ActionRecord entries that subclasses
 * store through addRecord. Raw events come in through handleEvent(AWTEvent), handleMouseEvent and
 * the register methods, are wrapped and queued in a PollingEventQueue, and come back through the
 * package-level handleEvent(ComponentInfo), which sends them to the mouse, key, window and
 * component handlers. Those handlers search back over queued events to pair presses with releases,
 * detect drags and drop multi-clicks, and they build records through the createRecord chain, which
 * advances lastEventTime so each record carries the gap since the previous one. stop() must run
 * before any event arrives, because it creates the queue and the property map that start() later
 * drops.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.FocusManager;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

/**
 * Subclasses supply the title, the resource bundle and the storage behind addRecord; getLastRecord
 * and isRecording have fixed defaults (null and true) that subclasses may override.
 */
public abstract class AbstractEventRecorder implements InteractionHandler, ChangeListener2 {

    /**
     * Filled once by the static initializer; handlers pick entries by index as problem text passed
     * to onChanged or as a name separator.
     */
    private static final String[] strings;
    static final Object placeholderKey;
    static final Object placeholderValue;

    static {
        String[] decoded = new String[12];
        int count = unpack("", '\'', 8, decoded, 0);
        // The second block starts writing at the count returned by the first, so both blocks share
        // one array without overlap.
        unpack("", '%', 13, decoded, count);
        strings = decoded;
        placeholderKey = strings[6];
        placeholderValue = strings[10];
    }

    // A packed string is a run of chunks, each after the first preceded by its length;
    // every char is masked with the block key and a position-dependent value.
    private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
        // Returns the write index unchanged when there is nothing to decode, which lets a caller
        // chain blocks by passing the result to the next call.
        if (packed.isEmpty()) return index;
        int length = firstLength;
        // pos starts at -1 because each pass first steps over a length char; the first chunk has
        // no such char, since its length comes from firstLength, so that step lands on 0.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                // The mask is the block key combined with a value that depends on the char's
                // position inside the current chunk; i restarts at 0 for every chunk.
                chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
            } while (++i < chars.length);
            out[index++] = new String(chars).intern();
            // Trace with firstLength 3: pos goes -1 to 0, chars 0..2 are decoded, pos becomes 3,
            // the char at 3 gives the next length, and the next pass starts reading at 4.
            pos += length;
            if (pos >= packed.length())
                return index;
            length = packed.charAt(pos);
        }
    }

    /**
     * Values repeat every seven positions, so positions 0 and 7 get the same mask.
     */
    private static int maskAt(int position) {
        switch (position % 7) {
            case 0:
                return 79;
            case 1:
                return 116;
            case 2:
                return 118;
            case 3:
                return 31;
            case 4:
                return 126;
            case 5:
                return 94;
            default:
                return 3;
        }
    }
    
    /**
     * Weak keys let an entry go once its component is otherwise unreachable; the map exists only
     * between stop() and start().
     */
    private WeakHashMap<Component, Map<Object, Object>> componentProperties = null;
    private Object getProperty(Component c, Object key) {
        final Map map = componentProperties.get(c);
        if (map == null)
            return null;
        return map.get(key);
    }
    private void setProperty(Component c, Object key, Object value) {
        Map map = componentProperties.get(c);
        if (map == null) {
            map = new HashMap();
            componentProperties.put(c, map);
        }
        map.put(key, value);
    }

    // KEEP TIME
    private long lastEventTime;
    
    /**
     * Null means capture is off; start() and flush() test this before touching the queue.
     */
    MouseEventBuffer eventQueue;

    // STATE    

    public void stop() {
        // A queue that already exists is torn down through start() first, so the listener and
        // queue are not set up twice.
        if (eventQueue != null)
            this.start();
        // Resets the baseline so the first record's offset is measured from this moment.
        lastEventTime = System.currentTimeMillis();
        UiEventHelper.addListener(this);
        componentProperties = new WeakHashMap();
        // This recorder is passed as both the first and second argument, so the queue hands queued
        // entries back to it.
        eventQueue = new PollingEventQueue(this, this, 121L);
        // When nothing holds focus, focus is requested on the shared root frame that JOptionPane
        // uses.
        if (FocusManager.getCurrentManager().getFocusOwner() == null)
            JOptionPane.getRootFrame().requestFocus();
    }

    /**
     * Lets the queue process anything still pending; does nothing while capture is off.
     */
    public void flush() {
        if (eventQueue != null)
            eventQueue.flushPending();
    }

    /**
     * Returns early when capture is off, so a second call does nothing; otherwise the listener is
     * removed, queued entries are cleared, and both the queue and the property map are dropped
     * until stop() builds them again.
     */
    public void start() {
        if (eventQueue == null)
            return;
        UiEventHelper.removeListener(this);
        eventQueue.clearQueues();
        eventQueue = null;
        componentProperties.clear();
        componentProperties = null;
    }

    
    // LISTENER
    
    void handleEvent(ComponentInfo e) {
        // Debug mode changes dispatch below: when it is on, an AWT event stops after the first
        // handler whose type matches; when it is off, a mouse, key or window event also falls
        // through to handleComponentEvent, since all of them are ComponentEvents.
        final boolean debugMode = ComponentInfo.isDebugMode();
        try {
            // Signal events are the ones queued by registerComponent.
            if (e instanceof SignalEvent) {
                final ActionRecord record = createRecord(e);
                if (record == null)
                    return;
                record.type = ActionType2.SIGNAL;

                // Leave null if no value.
                record.value = ((SignalEvent)e).value;

                addRecord(record);
                return;
            }
            // Assert events are the ones queued by registerComponentWithTip.
            if (e instanceof AssertEvent) {
                final ActionRecord record = createRecord(e);
                if (record == null)
                    return;
                record.type = ActionType2.ASSERT;

                // use ActionRecord.propertyName for the asserted property
                // and leave original component name unchanged.
                record.propertyName = ((AssertEvent)e).propertyName;

                // Leave null if no value.
                record.value = ((AssertEvent)e).value;
                addRecord(record);
                return;
            }
            if (e instanceof ResizeEvent) {
                handleWindowResize(e);
                return;
            }
            // View events carry a record prepared by their model, so createRecord and its
            // missing-name check are skipped; only time, offset and component names are filled in
            // here, and lastEventTime still advances.
            if (e instanceof ViewInfo) {
                final long time = e.getCreationTime();
                final ActionRecord record = ((ViewInfo)e).model.record.newRecord();
                record.time = new Date(time);
                record.offset = (int) (time - lastEventTime);
                lastEventTime = time;
                record.component = e.name;
                // Inner component names get the view name plus a separator from the table as a
                // prefix, so a view named v and an inner component cell give v, then the
                // separator, then cell; a suppressed model drops the prefix.
                String decoration = e.name + strings[3];
                if (((ViewInfo)e).model.flags.isSuppressed())
                    decoration = "";
                if (((ViewInfo)e).model.record.component != null)
                    record.component = decoration + ((ViewInfo)e).model.record.component;
                if (((ViewInfo)e).model.record.dragEndComponent != null)
                    record.dragEndComponent = decoration + ((ViewInfo)e).model.record.dragEndComponent;
                addRecord(record);
                return;
            }
            // Every other ComponentInfo is treated as an AwtEventRecord; a different subtype would
            // throw ClassCastException here, which the catch below reports.
            final AwtEventRecord ae = (AwtEventRecord) e;
            if (ae.event instanceof ComponentEvent == false)
                return;

            final ComponentEvent ee = (ComponentEvent) ae.event;
            // isRecording is true by default; a subclass that returns false makes every component
            // event throw here, and the catch reports it.
            if (!isRecording())
                throw new IllegalStateException();

            final Component c = ee.getComponent();
    
            // IGNORE ANY EVENTS FROM CUSTOM CONTEXT MENUS
            if (UiEventHelper.isInPopup(c))
                return;
    
            if (ee instanceof MouseEvent) {
                handleMouseEvent(ae, (MouseEvent) ee, c);
                if (debugMode)
                    return;
            }
            if (ee instanceof KeyEvent) {
                handleKeyEvent(ae, (KeyEvent) ee, c);
                if (debugMode)
                    return;
            }
            if (ee instanceof WindowEvent) {
                handleWindowEvent(ae, (WindowEvent) ee, c);
                if (debugMode)
                    return;
            }
            if (ee instanceof ComponentEvent) {
                handleComponentEvent(ae, ee, c);
            }
        } catch (Exception ex) {
            // Any exception from a handler is reported instead of thrown, so later events still
            // get dispatched.
            ErrorReporter2.report(ex);
        }
    }

    private void handleMouseEvent(AwtEventRecord ae, MouseEvent me, Component c) {
        boolean debugMode = ComponentInfo.isDebugMode();
        // SUPPRESS IRRELEVANT EVENTS IF THIS IS PART OF VIEW INTERACTION
        for (ComponentInfo q : eventQueue.findPending(null)) {
            if (q instanceof ViewInfo && c == q.component) {
                ActionType2 type = ((ViewInfo)q).model.record.type;
                if (type == ActionType2.CLICK || type == ActionType2.DRAG || type == ActionType2.MOVE)
                    return;
            }
            if (!debugMode)
                break;
        }
            
        // Mouse activity inside a file chooser or file dialog is reported only when no resource
        // bundle is available, and the event is still processed afterwards.
        if (c != null && createResources() == null && (SwingUtilities.getAncestorOfClass(JFileChooser.class, c) != null || SwingUtilities
                        .getAncestorOfClass(FileDialog.class, c) != null)) {
            onChanged(strings[7], false);
        }
        //  CHECK FOR DRAG
        if (me.getID() == MouseEvent.MOUSE_MOVED) {
            // CHECK IF THIS STARTED FROM THIS COMPONENT
            for (ComponentInfo ci : eventQueue.findReleasedReversed(new IdSetFilter(
                            MouseEvent.MOUSE_RELEASED, 
                            MouseEvent.MOUSE_MOVED, 
                            MouseEvent.MOUSE_DRAGGED, 
                            MouseEvent.MOUSE_PRESSED
                    ))) {
                // Walking back from this move, an earlier move or release ends the search and drag
                // events are skipped; a press reached first means the button went down and the
                // pointer moved without a release, so the pair is recorded as a drag.
                AwtEventRecord pressAE = (AwtEventRecord)ci;
                MouseEvent pressME = (MouseEvent) (pressAE).event;
                if (pressME.getID() == MouseEvent.MOUSE_MOVED)
                    break;
                if (pressME.getID() == MouseEvent.MOUSE_RELEASED)
                    break;
                if (pressME.getID() == MouseEvent.MOUSE_DRAGGED)
                    continue;
                recordDrag(pressAE, ae);
                if (!debugMode)
                    break;
            }
        }

        // CHECK FOR CLICK COUNT
        if (me.getID() == MouseEvent.MOUSE_RELEASED) {

            // DON'T RECORD MULTI-CLICK CLICKS
            for (ComponentInfo pressed : eventQueue.findPending(new IdSetFilter(MouseEvent.MOUSE_RELEASED))) {
                // A pending release with a click count above one belongs to a double or later
                // click, which is not recorded as a new click.
                MouseEvent p = (MouseEvent)((AwtEventRecord) pressed).event;
                if (p.getClickCount() > 1)
                    return;
                if (!debugMode)
                    break;
            }
            
            // MAKE SURE THIS SHOULD BE RECORDED AS THE PRESS AND RELEASE CAPTURE THIS ALSO
            AwtEventRecord minAe = null, maxAe = null;
            // Bounding box of drag positions seen between the press and this release; the first
            // point creates a box of zero size.
            Rectangle movedRectangle = null;
            // CHECK IF THIS STARTED FROM THIS COMPONENT
            for (ComponentInfo pressed : eventQueue.findReleasedReversed(new IdSetFilter(
                    MouseEvent.MOUSE_DRAGGED,
                    MouseEvent.MOUSE_PRESSED, 
                    MouseEvent.MOUSE_RELEASED))) {
                final AwtEventRecord pressedAe = (AwtEventRecord) pressed;
                MouseEvent pressedMe = (MouseEvent) pressedAe.event;
                if (pressedMe.getID() == MouseEvent.MOUSE_RELEASED)
                    return;
                // Going back from the release, each drag point widens the box until the press is
                // found; an earlier release means this release has no press of its own, so nothing
                // is recorded.
                if (pressedAe.event.getID() != MouseEvent.MOUSE_PRESSED) {
                    int x = pressedMe.getX();
                    int y = pressedMe.getY();
                    if (movedRectangle == null) {
                        movedRectangle = new Rectangle(x, y, 0, 0);
                        if (debugMode)
                            continue;
                    }
                    movedRectangle.add(x, y);
                } else {
                    minAe = pressedAe;
                    maxAe = ae;
                    break;
                }
            }
            // A drag needs a found press and movement of more than 5 pixels on either axis; points
            // (10,10) and (14,17) give width 4 and height 7, so they count as a drag.
            boolean dragged = minAe != null && movedRectangle != null
                    && (movedRectangle.width > 5 || movedRectangle.height > 5);
            if (dragged)
                recordDrag(minAe, maxAe);
            if (!dragged) {
                // USE THE TIME OF THE FIRST SINGLE-CLICK PRESS AND THE PRESSED COMPONENT WHERE AVAILABLE.
                long startTime = ae.getCreationTime();
                // The click time moves back to the latest press with click count 1, so the record
                // is stamped when the button went down; with debug mode off only the newest press
                // is checked.
                for (ComponentInfo p : eventQueue.findReleasedReversed(new IdSetFilter(MouseEvent.MOUSE_PRESSED))) {
                    AwtEventRecord pe = (AwtEventRecord) p;
                    MouseEvent me0 = (MouseEvent) pe.event;
                    if (me0.getClickCount() == 1) {
                        startTime = pe.getCreationTime();
                        break;
                    }
                    if (!debugMode)
                        break;
                }
                // With no press found, or a press whose component has no name, the release itself
                // supplies the component and coordinates.
                if (minAe == null) {
                    minAe = ae;
                }
                if (minAe.name == null) {
                    minAe = ae;
                }

                ActionRecord record = createRecord(minAe, startTime);
                if (record == null)
                    return;
                record.type = ActionType2.CLICK;
                // Click count comes from the release, while coordinates come from whichever event
                // was chosen as minAe.
                record.clickCount = me.getClickCount();
                record.setX(((MouseEvent) minAe.event).getX());
                record.setY(((MouseEvent) minAe.event).getY());
                setLocalOffset(minAe, record);
                setMouseButton(me, record);
                addRecord(record);
            }
        }
        // CHECK FOR MOVED
        if (ae.consumed)
            return;
        // Entering a menu records a move; with debug mode on, a menu whose parent is a menu bar
        // does so only when that bar is on the current selection path, while with debug mode off
        // every entered menu is recorded.
        if (me.getID() == MouseEvent.MOUSE_ENTERED && c instanceof JMenu) {
            if (!(c.getParent() instanceof JMenuBar)
                    || Arrays.asList(MenuSelectionManager.defaultManager()
                            .getSelectedPath())
                            .contains(c.getParent())
                    || !debugMode) {
                ActionRecord record = createRecord(ae);
                if (record == null)
                    return;
                record.type = ActionType2.MOVE;
                record.setX(me.getX());
                record.setY(me.getY());
                setLocalOffset(ae, record);
                addRecord(record);
            }
        }
        if (me.getID() == MouseEvent.MOUSE_MOVED) {
            // A move is recorded at this point only when the queued entry's released flag is set.
            if (ae.released) {
                ActionRecord record = createRecord(ae);
                if (record == null)
                    return;
                record.type = ActionType2.MOVE;
                record.setX(me.getX());
                record.setY(me.getY());
                setLocalOffset(ae, record);
                addRecord(record);
            }
        }
        // The rest handles moves only: it records the hover point from ae.point.
        if (me.getID() != MouseEvent.MOUSE_MOVED)
            return;

        if (ae.component == null) 
            return;
        // An unnamed component is reported with a prefix from the table and not recorded.
        if (ae.name == null) {
            onChanged(strings[4] + ae.component, false);
            return;
        }

        ActionRecord record = createRecord(ae.component, ae.name, null, ae.getCreationTime());
        if (record == null)
            return;
        record.modifiers = FlagCodec.toFlagString(((InputEvent) ae.event).getModifiers());
        record.type = ActionType2.MOVE;
        record.setX(ae.point.x);
        record.setY(ae.point.y);
        setLocalOffset(ae, record);
        // getLastRecord returns null by default, so repeated moves on one component are only
        // collapsed in subclasses that override it.
        ActionRecord last = getLastRecord();
        if (last != null && last.type == ActionType2.MOVE
                && last.component.equals(record.component))
            return;
        addRecord(record);
    }

    /**
     * Sets button 1, 2 or 3; with debug mode off the first match wins, while with it on the later
     * checks also run, so the highest matching button is the one kept.
     */
    private void setMouseButton(MouseEvent me, ActionRecord record) {
        boolean tracing = ComponentInfo.isDebugMode();
        if (SwingUtilities.isLeftMouseButton(me)) {
            record.button = 1;
            if (!tracing)
                return;
        }
        if (SwingUtilities.isMiddleMouseButton(me)) {
            record.button = 2;
            if (!tracing)
                return;
        }
        if (SwingUtilities.isRightMouseButton(me)) {
            record.button = 3;
        }
    }

    /**
     * Position and modifiers come from the press; dragX and dragY are the difference of the two
     * startPoints, so a press at (20,30) and a release at (70,35) give (50,5), and dragDuration is
     * the gap in milliseconds between their creation times.
     */
    private void recordDrag(AwtEventRecord pressed, AwtEventRecord released) {
        ActionRecord record = createRecord(pressed);
        if (record == null)
            return;
        record.type = ActionType2.DRAG;
        record.setX(((MouseEvent) pressed.event).getX());
        record.setY(((MouseEvent) pressed.event).getY());
        record.dragX = released.startPoint.x - pressed.startPoint.x;
        record.dragY = released.startPoint.y - pressed.startPoint.y;
        setLocalOffset(pressed, record);
        record.dragDuration = (int) (released.getCreationTime() - pressed.getCreationTime());
        setMouseButton((MouseEvent) pressed.event, record);
        addRecord(record);
    }

    /**
     * When the event carries a local offset, its location is stored on the record and the
     * coordinates are shifted by it, so x 40 with offset x 15 becomes 25; callers must set X and Y
     * before calling.
     */
    private void setLocalOffset(AwtEventRecord ae, ActionRecord record) {
        if (ae.localOffset != null) {
            record.locationWithinComponent = ae.localOffset.location();
            record.setX(record.getX() - ae.localOffset.x());
            record.setY(record.getY() - ae.localOffset.y());
        }
    }

    private void handleKeyEvent(AwtEventRecord me, KeyEvent ke, Component c) {
        // A typed key is paired with the latest key press, whose component and time the record
        // uses.
        if (ke.getID() == KeyEvent.KEY_TYPED) {
            AwtEventRecord match = null;
            for (ComponentInfo q : eventQueue.findReleasedReversed(new IdSetFilter(KeyEvent.KEY_PRESSED))) {
                match = (AwtEventRecord) q;
                break;
            }
            if (match == null) {
                onChanged(strings[8], false);
                return;
            }
            ActionRecord record = createRecord((ComponentInfo) match, match.getCreationTime());
            if (record == null)
                return;
            record.modifiers = FlagCodec.toFlagString(((InputEvent) me.event)
                    .getModifiers());
            record.type = ActionType2.KEYSTROKE;
            // With Ctrl held, AWT delivers a control char as the typed char, so the key name comes
            // from the press's key code instead.
            boolean control = (ke.getModifiers() & InputEvent.CTRL_MASK) != 0;
            if (control) {
                // GET KEYCODE FROM THE MATCHING KEY PRESS
                record.value = KeyNames.keyCodeToName(((KeyEvent) match.event)
                        .getKeyCode());
            }
            if (!control)
                record.value = KeyNames.toKeyName(ke.getKeyChar());
            // A key with no known name is reported instead of recorded.
            if (record.value == null) {
                onChanged(strings[0], false);
                return;
            }
            addRecord(record);
            return;
        }
        // A release is recorded only when the nearest earlier key event is a press; a typed event
        // in between means the typed branch already covers this key, and an earlier release means
        // there is no press to pair with.
        if (ke.getID() == KeyEvent.KEY_RELEASED) {
            AwtEventRecord match = null;
            for (ComponentInfo q : eventQueue.findReleasedReversed(new IdSetFilter(
                    KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED, KeyEvent.KEY_TYPED))) {
                KeyEvent q2 = (KeyEvent) ((AwtEventRecord) q).event;
                if (q2.getID() == KeyEvent.KEY_RELEASED)
                    return;
                if (q2.getID() == KeyEvent.KEY_TYPED)
                    return;
                match = (AwtEventRecord) q;
                break;
            }
            if (match == null) {
                onChanged(strings[1], false);
                return;
            }
            ActionRecord record = createRecord((ComponentInfo) match, match.getCreationTime());
            if (record == null)
                return;
            record.modifiers = FlagCodec.toFlagString(((InputEvent) me.event)
                    .getModifiers());
            record.type = ActionType2.KEYSTROKE;
            // The name comes from the release's key code, while time and component come from the
            // press.
            record.value = KeyNames.keyCodeToName(ke.getKeyCode());
            if (record.value == null) {
                onChanged(strings[5], false);
                return;
            }
            addRecord(record);
            return;
        }
    }

    /**
     * Only opening and closing matter: an opening window of the marker type gets its initial size
     * recorded through handleWindowResize, and a closing window records a WINDOW_CLOSING action.
     */
    private void handleWindowEvent(AwtEventRecord ae, WindowEvent we, Component c) {

        // RECORD THE INITIAL SIZE WHEN A CAPTURING WINDOW OPENS
        if (we.getID() == WindowEvent.WINDOW_OPENED) {
            if (c instanceof MarathonCaptureInitialWindowSize)
                handleWindowResize(ae);
            return;
        }

        // RECORD WINDOW CLOSE
        if (we.getID() == WindowEvent.WINDOW_CLOSING) {
            // Casting to ComponentInfo picks the overload that skips the InputEvent modifier cast,
            // which a WindowEvent would fail.
            ActionRecord record = createRecord((ComponentInfo) ae);
            if (record == null)
                return;
            record.type = ActionType2.WINDOW_CLOSING;
            addRecord(record);
            return;
        }
    }

    private void handleComponentEvent(AwtEventRecord ae, ComponentEvent ee, Component c) {

        // ONLY LISTEN TO WINDOWS
        if (!(c instanceof Window))
            return;

        // RECORD WINDOW RESIZE
        if  (ee.getID() != ComponentEvent.COMPONENT_RESIZED)
            return;

        // only generate resize actions if the window is resizable.
        if (!isWindowResizable((Window)c))
            return;
        
        // Same ComponentInfo overload as for window closing, since a ComponentEvent carries no
        // input modifiers.
        ActionRecord record = createRecord((ComponentInfo) ae);
        if (record == null)
            return;
        record.type = ActionType2.WINDOW_RESIZE;
        // The size comes from the bounds captured on the queued record, not from the live window.
        record.resizeWidth = ae.bounds.width;
        record.resizeHeight = ae.bounds.height;
        addRecord(record);
    }

    /**
     * Shared by ResizeEvent dispatch and window opening; sizes above 1280 wide or 1024 high, such
     * as 1366 by 768, are reported as well as recorded.
     */
    private void handleWindowResize(ComponentInfo e) {
        final ActionRecord record = createRecord(e);
        if (record == null)
            return;
        record.type = ActionType2.WINDOW_RESIZE;
        record.resizeWidth = e.bounds.width;
        record.resizeHeight = e.bounds.height;
        if (record.resizeWidth > 1280 || record.resizeHeight > 1024)
            onChanged(strings[2], false);
        addRecord(record);
    }

    /**
     * Windows that are neither Frame nor Dialog count as not resizable, so their resizes are never
     * recorded.
     */
    private boolean isWindowResizable(Window c) {
        if (c instanceof Frame) {
            return ((Frame)c).isResizable();
        }
        if (c instanceof Dialog) {
            return ((Dialog)c).isResizable();
        }
        return false;
    }

    private ActionRecord createRecord(AwtEventRecord ae) {
        return createRecord(ae, ae.getCreationTime());
    }

    /**
     * Adds the modifier flags of the wrapped event to the base record, so it is only used for
     * records built from input events.
     */
    private ActionRecord createRecord(AwtEventRecord ae, long time) {
        ActionRecord record = createRecord((ComponentInfo) ae, time);
        if (record == null)
            return null;

        record.modifiers = FlagCodec.toFlagString(((InputEvent) ae.event).getModifiers());
        return record;
    }

    private ActionRecord createRecord(ComponentInfo i) {
        return createRecord(i, i.getCreationTime());
    }

    private ActionRecord createRecord(ComponentInfo ci, long time) {
        return createRecord(ci.component, ci.name, ci.description, time);
    }

    /**
     * Every createRecord overload ends here: a missing name reports the description, or a table
     * prefix plus the component when no description is given, and returns null, which all callers
     * treat as record nothing. A component with the default flag is reported but still recorded.
     * Each record advances lastEventTime, so times 1000 then 1250 give an offset of 250.
     */
    private ActionRecord createRecord(Component c, String name, String description, long time) {
        if (name == null) {
            if (description == null)
                description = strings[11] + c;
            onChanged(description, false);
            return null;
        }
        if (ComponentFlags.getDefaultFlag(c))
            onChanged(strings[9] + name, false);
        final ActionRecord record = new ActionRecord();
        record.time = new Date(time);
        record.offset = (int) (time - lastEventTime);
        lastEventTime = time;
        record.component = name;
        return record;
    }

    @Override
    public void handleEvent(AWTEvent e) {
        // Mouse events are retargeted to the nearest handling component and dropped when none is
        // found; other events are queued unchanged, which needs the queue that stop() creates.
        if (e instanceof MouseEvent) {
            e = MouseEventUtil.translateToHandler(new ComponentNamer(this), (MouseEvent) e);
            if (e == null)
                return;
        }
        eventQueue.enqueue(new AwtEventRecord(eventQueue, e));
    }
    
    @Override
    public void handleMouseEvent(MouseEvent e) {
        // ONLY CAPTURE MOVE IF THERE ARE NO BUTTONS PRESSED
        if (eventQueue.hasPressedButtons()) 
            return;
        // GET CLOSEST HANDLER
        e = MouseEventUtil.translateToHandler(new ComponentNamer(this), e);
        if (e == null)
            return;
        // Move events arrive here only while no button is held; they are queued with the extra
        // true argument.
        AwtEventRecord ae = new AwtEventRecord(eventQueue, e, true);
        eventQueue.enqueue(ae);
    }

    @Override
    public void setTooltip(String tip) {}

    @Override
    public Point getMousePosition() {
        return null;
    }

    @Override
    public abstract String getTitle();

    @Override
    public void registerComponent(Component c, String name) {
        // Components with the window flag set, or inside a popup, are not registered; the rest are
        // queued as signal events and recorded when the queue hands them back.
        if (WindowPositioner.isWindowFlagSet(c))
            return;
        if (UiEventHelper.isInPopup(c))
            return;
        eventQueue.enqueue(new SignalEvent(eventQueue, c, name));
    }

    @Override
    public void registerComponentWithTip(Component c, String description, String toolTipText) {
        // Unlike registerComponent, no window or popup filter applies before queuing.
        eventQueue.enqueue(new AssertEvent(eventQueue, c, description, toolTipText));
    }

    @Override
    public Resource getResourceBundle() {
        return createResources();
    }

    @Override
    public void onChanged(String problemCode, boolean isFatal) {
        // The default prints the problem text to standard error and ignores isFatal; every call in
        // this class passes false.
        System.err.println(problemCode);
    }

    protected abstract Resource createResources();

    protected abstract void addRecord(ActionRecord record);

    protected ActionRecord getLastRecord() {
        return null;
    }

    protected boolean isRecording() {
        return true;
    }

    private boolean isButtonHeld(MouseEvent event) {
        final boolean tracing = ComponentInfo.isDebugMode();
        int modifiers = event.getModifiersEx();
        int[] masks;
        if (FeatureFlags2.isSandboxed()) {
            masks = new int[] {
                InputEvent.SHIFT_DOWN_MASK | InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK,
                InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK,
            };
            if (tracing)
                masks = new int[] {
                    InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK
                };
        } else {
            masks = new int[] {
                InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK
            };
        }
        for (int mask : masks) {
            if ((modifiers & mask) == mask)
                return true;
            if (tracing)
                break;
        }
        return false;
    }

    /**
     * Builds and shows a context menu for the event; no ActionRecord is produced here.
     */
    protected void recordMouseEvent(MouseEvent e) {
        final ComponentContextMenu cm = new ComponentContextMenu(this);
        cm.buildContextMenu(e);
        cm.showContextMenu(e);
    }
}
