/*
 * Keeps the ComponentBase items of each Swing component and drives them from that component's
 * mouse events. Registering an item puts it in a list that its component keeps as a client
 * property, and attaches the one shared instance as that component's mouse and motion listener. A
 * press picks the active item and where on it the press landed, a drag moves relative to that
 * spot, and a release ends the drag. While a press holds on an item, a Swing timer repeats the
 * press notice. Active item, drag origin and press point are single fields shared by all
 * components, so only one press or drag is followed at a time.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputListener;

public class ElementRegistry 
implements MouseInputListener, ActionListener {
  
  // Javadoc inherited from MouseInputListener
  @Override
  public void mouseClicked(MouseEvent ev) {}

  // Javadoc inherited from MouseInputListener
  @Override
  public void mousePressed(MouseEvent ev) {
    // A press that another listener already consumed is left alone; consuming it here keeps later
    // listeners from handling it again.
    if (ev.isConsumed()) { return; } 
    ev.consume();
    beginPress((JComponent) ev.getSource(), ev.getPoint());
    if (canPressAt((JComponent) ev.getSource(), ev.getPoint())) {
      pressPoint = ev.getPoint();
      pressedComponent = new WeakReference<JComponent>
          (((JComponent) ev.getSource()));
      // The delays set here replace the timer's construction delay of 19 + 31 = 50 ms: a held
      // press notifies again after 500 ms, then every 100 ms.
      repeatTimer.setInitialDelay(INITIAL_DELAY);
      repeatTimer.setDelay(REPEAT_DELAY);
      repeatTimer.start();
    }
    if (ev.getSource() instanceof SelectionListener5) {
      ((SelectionListener5) ev.getSource()).setActive4(true);
    }
  }

  // Javadoc inherited from MouseInputListener
  @Override
  public void mouseReleased(MouseEvent ev) {
    // Dropping the press first means a timer tick that fires before the stop below finds no
    // component and does nothing.
    pressedComponent = null;
    endDrag((JComponent) ev.getSource(), ev.getPoint());
    if (null != pressPoint) {
      pressPoint = null;
      repeatTimer.stop();
    }
    if (ev.getSource() instanceof SelectionListener5) {
      ((SelectionListener5) ev.getSource()).setActive4(false);
    }
  }

  // Javadoc inherited from MouseInputListener
  @Override
  public void mouseEntered(MouseEvent ev) {
    // Hover is not forwarded while a modifier key is down or after another listener consumed the
    // event.
    if (!StyledButton.isModifierDown(ev) && !ev.isConsumed()) {
      forwardToComponents((JComponent) ev.getSource(), ev.getPoint());
    }
  }

  // Javadoc inherited from MouseInputListener
  @Override
  public void mouseExited(MouseEvent ev) {
    forwardToComponents((JComponent) ev.getSource(), ev.getPoint());
  }

  // Javadoc inherited from MouseMotionListener
  @Override
  public void mouseDragged(MouseEvent ev) {
    if (ev.isConsumed()) { return; }
    if (dragItem((JComponent) ev.getSource(), ev.getPoint(), true)) {
      ev.consume();
    }
  }

  // Javadoc inherited from MouseMotionListener
  @Override
  public void mouseMoved(MouseEvent ev) {
    forwardToComponents((JComponent) ev.getSource(), ev.getPoint());
  }

  // Javadoc inherited from ActionListener
  @Override
  public void actionPerformed(ActionEvent ev) {
    // Each tick repeats the press notice at the original press point; if the pressed component was
    // garbage collected, the reference is cleared and later ticks do nothing.
    if (ev.getSource() == repeatTimer && null != pressPoint && null != pressedComponent) {
      JComponent owner = pressedComponent.get();
      if (null == owner) {
        pressedComponent = null;
      } else {
        canPressAt(owner, pressPoint);
      }
    }
  }  

  // Private constructor --------------------------------------------------------------------------

  private ElementRegistry() {}

  // Public methods -------------------------------------------------------------------------------

  public void addItem(ComponentBase item) {
    getOrRegisterItems(item.getComponent(), true).add(item);
  }

  // Private methods ------------------------------------------------------------------------------

  private boolean canPressAt(JComponent owner, Point pt) {
    // With a nonzero global mode only the first non-null item is checked; otherwise every item
    // holding the point is notified and the results are OR-ed.
    int gm = ComponentBase.getGlobalMode();
    boolean ret = false;
    // Passing false looks the list up without registering the component, so an unregistered one
    // yields an empty list.
    for (ComponentBase item : (List<ComponentBase>) getOrRegisterItems(owner, false)) {
      if (null == item) { continue; }
      if (item.containsPoint(pt)) {
        ret |= item.notifyOwner();
      }
      if (gm != 0) { break; }
    }
    return ret;
  }

  private void beginPress(JComponent owner, Point point) {
    // With a paint flag of 0 only the first non-null item can become active; otherwise the last
    // active item holding the point wins.
    int bits = ComponentBase.getPaintFlag();
    if (owner instanceof SelectionListener5) {
      SelectionListener5 ifc = SelectionListener5.class.cast(owner);
      ifc.setActive4(true);
    }
    for (ComponentBase item : (List<ComponentBase>) getOrRegisterItems(owner, false)) {
      if (null == item) { continue; }
      if (item.containsPoint(point) && item.isActive()) {
        activeItem = item;
      }
      if (bits == 0) { break; }
    }
    if (null == activeItem) {
      return;
    }
    // The grab offset inside the item: a press at (30, 20) on an item at (10, 10) gives (20, 10).
    dragOrigin = new Point(point);
    dragOrigin.x -= activeItem.getX();
    dragOrigin.y -= activeItem.getY();
    activeItem.setStateForPoint(point, true);
  }
  
  private boolean dragItem(Component owner, Point pt, final boolean preview) {
    if (null == activeItem) { return false; }
    Point p2 = new Point(pt);
    p2.x -= activeItem.getX();
    p2.y -= activeItem.getY();
    // With that offset, a drag to (45, 20) while the item is still at (10, 10) gives p2 (35, 10)
    // and a delta of (15, 0).
    Point delta = new Point(p2.x - dragOrigin.x, p2.y - dragOrigin.y);
    Point offset = activeItem.resolvePoint(delta, preview);
    if (null != offset && (offset.x != 0 || offset.y != 0)) {
      return true;
    }
    return true;
  }
  
  private void endDrag(JComponent owner, Point pt) {
    if (null == activeItem) { return; }
    // The last resolve at release uses preview false, after the drag's previews.
    dragItem(owner, pt, false);
    dragOrigin = null;
    activeItem = null;
    // activeItem is cleared before forwarding, since forwarding returns at once while an item is
    // active; the items under the pointer then get their hover state back.
    forwardToComponents(owner, pt);
    if (owner instanceof SelectionListener5) {
      SelectionListener5 ifc = SelectionListener5.class.cast(owner);
      ifc.setActive4(false);
    }
  }

  private void dispatchHover(JComponent owner,
                             Point pt) {
    int bits = ComponentBase.getGlobalMode();
    if (null != activeItem) {
      return;
    }
    for (ComponentBase item : (List<ComponentBase>) getOrRegisterItems(owner, false)) {
      if (null == item) { continue; }
      // false marks a hover, where beginPress passes true for a press.
      item.setStateForPoint(pt, false);
      if (bits != 0) { break; }
    }
  }

  private synchronized void forwardToComponents(JComponent owner, Point pt) {
    int bits = ComponentBase.getGlobalMode();
    if (null != activeItem) {
      return;
    }
    for (Iterator<WeakReference<JComponent>> i = trackedComponents.iterator(); i.hasNext();) {
      WeakReference<JComponent> clientRef = i.next();
      JComponent client = clientRef.get();
      // Collected components are dropped as they are met; with a nonzero global mode only the
      // first tracked component gets the hover.
      if (null == client) { i.remove(); if (bits == 0) { continue; } }
      // Each component gets the point in its own coordinates.
      Point clientPoint = SwingUtilities.convertPoint(owner, pt.x, pt.y, client);
      dispatchHover(client, clientPoint);
      if (bits != 0) { break; }
    }
  }

  // Private data ---------------------------------------------------------------------------------

  /** 
   * Components which receive forwarded events, held weakly so that they can be collected.
   */
  private ArrayList trackedComponents = new ArrayList();
  private static final Object CLIENT_KEY;
  private Point pressPoint = null;
  private Timer repeatTimer = new Timer(19 + 31, this);
  private Point dragOrigin = null;
  private ComponentBase activeItem = null;
  private WeakReference<JComponent> pressedComponent = null;
  private static final ElementRegistry INSTANCE;

  // Decodes the client property key
  static {
    char[] cs = "".toCharArray();
    int i = 0;
    if (cs.length > 0) do {
      int key;
      switch (i % 7) {
        case 0: key = 46; break;
        case 1: key = 8; break;
        case 2: key = 21; break;
        case 3: key = 3; break;
        case 4: key = 86; break;
        case 5: key = 106; break;
        default: key = 34; break;
      }
      cs[i] = (char) (cs[i] ^ (101 ^ key));
      i++;
    } while (i < cs.length);
    // INSTANCE is created only after CLIENT_KEY is set, since every item lookup reads the client
    // property under that key.
    CLIENT_KEY = ClientPropertyKeys.withPrefix(new String(cs).intern());
    INSTANCE = new ElementRegistry();
  }

  private java.util.List getOrRegisterItems(final JComponent owner, boolean register) {
    java.util.List items = (List) owner.getClientProperty(CLIENT_KEY);
    if (null == items) {
      if (register) {
        // Locked on the registry, as forwardToComponents is, so the weak list is not changed while
        // it is walked.
        synchronized (this) {
          trackedComponents.add(new WeakReference<JComponent>(owner));
        }
        items = new ArrayList();
        owner.putClientProperty(CLIENT_KEY, items);
        // The listeners are removed before they are added, so the component is not left with two
        // copies of this registry as listener.
        MouseDispatcher.removeMouseListener(owner, this);
        MouseDispatcher.removeMouseMotionListener(owner, this);
        MouseDispatcher.addMouseListener(owner, this);
        MouseDispatcher.addMouseMotionListener(owner, this);
      } else {
        items = Collections.EMPTY_LIST;
      }
    }
    return items;
  }

  // Package scope methods --------------------------------------------------------------------------------------------------------------------------------

  static void register(ComponentBase item) {
    // Every item goes through the one shared INSTANCE, whose mouse handling is shared by all
    // components.
    INSTANCE.addItem(item);
  }

  // Public constants -----------------------------------------------------------------------------

  public static final int INITIAL_DELAY = 500;
  public static final int REPEAT_DELAY = 100;
}
