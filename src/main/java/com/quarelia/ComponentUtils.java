/*
 * Routes a component's mouse events through one dispatcher per component. The static helpers find
 * that dispatcher by scanning the component's MouseListeners for a ComponentUtils instance. When
 * there is none, they create one and register it for mouse and motion events, then add or remove
 * the caller's listener in the dispatcher's own lists. The dispatcher's AWT callbacks copy the
 * matching list and pass each event to its listeners in the order they were added. Once all three
 * lists are empty the dispatcher detaches itself, and the next add builds a fresh one.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.MouseInputListener;

import com.quarelia.bean.Bean;

/** useful utility functions when using awt components
 */
public final class ComponentUtils implements MouseInputListener, MouseWheelListener
{
  /**
   * Each list holds a listener at most once, since every add removes it first.
   */
  private ArrayList<MouseListener> mouseListeners = new ArrayList<MouseListener>();
  private ArrayList<MouseMotionListener> mouseMotionListeners = new ArrayList<MouseMotionListener>();
  private ArrayList<MouseWheelListener> mouseWheelListeners = new ArrayList<MouseWheelListener>();
  /**
   * The component this dispatcher is registered on; the remove methods use it to detach the
   * dispatcher once all lists are empty.
   */
  private Component component;
  /**
   * Shared by every dispatcher. While it is null, the tree walks and the fire loops stop after
   * their first child or listener. The static block below gives it a four-slot array at class
   * load, and setCachedState can replace it.
   */
  private static Bean[] cachedState;
  
  static {
    if (getCachedState()==null)
    {
      setCachedState(new Bean[4]);
    }
  }

  /** Updates the UI of the component and everything inside it, fonts first (as {@link UiScale#refreshComponentAll}). */
  public static void refreshComponentAll(Component c)
  {
    UiScale.refreshComponentAll(c);
  }

  /**
   * A MouseInputListener argument selects this overload over the MouseMotionListener one, because
   * it is the more specific type, so the listener hears both clicks and moves.
   */
  public static void addInputListener(Component c, MouseInputListener listener)
  {
    addMouseListener(c, listener);
    addMouseMotionListener(c, listener);
  }

  /** Installs a listener of the mouse's moves and drags only (one that hears no clicks) on the given component. */
  public static void addInputListener(Component c, MouseMotionListener listener)
  {
    addMouseMotionListener(c, listener);
  }

  /** Installs a mouse handler on the given component: it hears the component's clicks and moves (as {@link #addInputListener}). */
  public static void installMouseHandler(Component c, MouseInputListener handler)
  {
    addInputListener(c, handler);
  }

  /** Attaches a handler of the component's mouse: it hears the component's clicks and moves (as {@link #addInputListener}). */
  public static void attachHandler(Component c, MouseInputListener handler)
  {
    addInputListener(c, handler);
  }

  /** Lays the component out again and repaints it. */
  public static void update(javax.swing.JComponent c)
  {
    c.revalidate();
    c.repaint();
  }

  /** Installs a listener of the clicks on the given component (as {@link #addMouseListener}). */
  public static void addClickListener(Component c, MouseListener listener)
  {
    addMouseListener(c, listener);
  }

  /** Installs a MouseInputListener on the given component, and all of
   *  its children. */
  public static void addInputListenerToTree(Component c, MouseInputListener listener)
  {
    Bean[] state=getCachedState();
    addMouseListener(c, listener);
    addMouseMotionListener(c, listener);

    // The walk is depth-first: the component first, then each child with its whole subtree. Every
    // descendant gets its own dispatcher holding this listener, and wheel events are not wired.
    if (c instanceof Container)
    {
      Container cc=(Container)c;
      for (int i=0;i<cc.getComponentCount();i++)
      {
        addInputListenerToTree(cc.getComponent(i), listener);
        if (state==null) break;
      }
    }
  }

  public static void removeInputListener(Component c, MouseInputListener listener)
  {
    removeMouseListener(c, listener);
    removeMouseMotionListener(c, listener);
  }

  // ------------- MouseListener -------------

  /** Adds a MouseListener to this component */
  public static void addMouseListener(Component c, MouseListener listener)
  {
    getDispatcher(c).addMouseListener(listener);
  }
  
  /** Adds a MouseListener to this component and all of its children. */
  public static void addMouseListenerToTree(Component c, MouseListener listener)
  {
    Bean[] state=getCachedState();
    addMouseListener(c, listener);
    
    if (c instanceof Container)
    {
      Container cc=(Container)c;
      for (int i=0;i<cc.getComponentCount();i++)
      {
        addMouseListenerToTree(cc.getComponent(i), listener);
        if (state==null) break;
      }
    }
  }
  
  public void addMouseListener(MouseListener listener)
  {
    // Removing then adding keeps a single copy; re-adding an existing listener moves it to the
    // end, so it then hears events last.
    mouseListeners.remove(listener);
    mouseListeners.add(listener);
  }

  // ------------- MouseMotionListener -------------

  /** Adds a MouseMotionListener to this component */
  public static void addMouseMotionListener(Component c, MouseMotionListener listener)
  {
    getDispatcher(c).addMouseMotionListener(listener);
  }
  
  public void addMouseMotionListener(MouseMotionListener listener)
  {
    mouseMotionListeners.remove(listener);
    mouseMotionListeners.add(listener);
  }
  
  // ------------- MouseWheelListener -------------
  
  /** Adds a MouseWheelListener to this component */
  public static void addMouseWheelListener(Component c, MouseWheelListener listener)
  {
    // findDispatcher registers the dispatcher only for mouse and motion events, so the wheel
    // hookup is done here. Removing first keeps the dispatcher on the component's wheel list once,
    // however often this is called.
    ComponentUtils dispatcher = getDispatcher(c);
    dispatcher.addMouseWheelListener(listener);
    c.removeMouseWheelListener(dispatcher);
    c.addMouseWheelListener(dispatcher);
  }
  
  public void addMouseWheelListener(MouseWheelListener listener)
  {
    mouseWheelListeners.remove(listener);
    mouseWheelListeners.add(listener);
  }
  
  // ------------- Remove listener -------------

  /** Removes any of our listeners from the given component */
  public static void uninstall(Component c)
  {
    // The lookup does not create a dispatcher, so a component without one is left untouched. The
    // dispatcher's lists are not cleared. Because the lookup scans only mouse listeners, the next
    // add on this component creates a new, empty dispatcher.
    ComponentUtils dispatcher = findDispatcher(c, false);
    if (dispatcher != null)
    {
      c.removeMouseListener(dispatcher);
      c.removeMouseMotionListener(dispatcher);
    }
  }

  /** Removes this MouseListener from this component */
  public static void removeMouseListener(Component c, MouseListener listener)
  {
    // getDispatcher creates a dispatcher if the component has none; that new dispatcher then finds
    // all its lists empty and detaches itself at once.
    ComponentUtils dispatcher = getDispatcher(c);
    dispatcher.removeMouseListener(listener);
  }

  public void removeMouseListener(MouseListener listener)
  {
    mouseListeners.remove(listener);
    // The dispatcher detaches only when no listener of any kind remains; while wheel listeners
    // remain, it stays registered for clicks and moves too.
    if (mouseListeners.size()==0 && mouseMotionListeners.size()==0 && mouseWheelListeners.size()==0)
    {
      this.component.removeMouseListener(this);
      this.component.removeMouseMotionListener(this);
      this.component.removeMouseWheelListener(this);
    }
  }

  /** Removes this MouseMotionListener from this component */
  public static void removeMouseMotionListener(Component c, MouseMotionListener listener)
  {
    ComponentUtils dispatcher = getDispatcher(c);
    dispatcher.removeMouseMotionListener(listener);
  }
  
  public void removeMouseMotionListener(MouseMotionListener listener)
  {
    mouseMotionListeners.remove(listener);
    if (mouseListeners.size()==0 && mouseMotionListeners.size()==0 && mouseWheelListeners.size()==0)
    {
      this.component.removeMouseListener(this);
      this.component.removeMouseMotionListener(this);
    }
  }
  
  /** Removes this MouseWheelListener from this component */
  public static void removeMouseWheelListener(Component c, MouseWheelListener listener)
  {
    ComponentUtils dispatcher = getDispatcher(c);
    dispatcher.removeMouseWheelListener(listener);
  }

  public void removeMouseWheelListener(MouseWheelListener listener)
  {
    mouseWheelListeners.remove(listener);
    if (mouseListeners.size()==0 && mouseMotionListeners.size()==0 && mouseWheelListeners.size()==0)
    {
      this.component.removeMouseListener(this);
      this.component.removeMouseMotionListener(this);
      this.component.removeMouseWheelListener(this);
    }
  }

  /**
   * Returns the first ComponentUtils among the component's mouse listeners, so a dispatcher
   * detached from mouse events is no longer found. With create set, a new one is registered for
   * mouse and motion events only.
   */
  private static ComponentUtils findDispatcher(Component c, boolean create)
  {
    for (MouseListener listener: c.getListeners(MouseListener.class))
    {
      if (listener instanceof ComponentUtils)
      {
        return (ComponentUtils)listener;
      }
    }

    if (create)
    {
      ComponentUtils dispatcher = new ComponentUtils(c);
      c.addMouseListener(dispatcher);
      c.addMouseMotionListener(dispatcher);
      return dispatcher;
    }
    else
    {
      return null;
    }
  }

  private static ComponentUtils getDispatcher(Component c)
  {
    return findDispatcher(c, true);
  }
    
  protected ComponentUtils(Component component)
  {
    this.component = component;
  }

  // ------------- Event dispatch -------------

  @Override
  public final void mouseClicked(MouseEvent e)
  {
    fireMouseClicked(e);
  }

  @Override
  public final void mouseEntered(MouseEvent e)
  {
    fireMouseEntered(e);
  }

  @Override
  public final void mouseExited(MouseEvent e)
  {
    fireMouseExited(e);
  }

  @Override
  public final void mousePressed(MouseEvent e)
  {
    fireMousePressed(e);
  }

  @Override
  public final void mouseReleased(MouseEvent e)
  {
    fireMouseReleased(e);
  }
  
  /**
   * Returns the flag of a FlaggedMouseEvent; for any other event, including null, it returns def.
   */
  public static boolean isFlaggedOr(MouseEvent eo, boolean def)
  {
    return (eo instanceof FlaggedMouseEvent) ? ((FlaggedMouseEvent)eo).getFlag() : def;
  }
  
  /**
   * Same as isFlaggedOr with false as the default.
   */
  public static boolean isFlagged(MouseEvent eo)
  {
    return isFlaggedOr(eo, false);
  }

  @Override
  public final void mouseDragged(MouseEvent e)
  {
    fireMouseDragged(e);
  }

  @Override
  public final void mouseMoved(MouseEvent e)
  {
    fireMouseMoved(e);
  }

  private void fireMouseClicked(MouseEvent e) 
  {
    Bean[] state=getCachedState();
    // The loop runs over a copy. A listener that adds or removes listeners while handling the
    // event therefore causes no ConcurrentModificationException and does not change who hears this
    // event. The other fire loops below do the same.
    ArrayList<MouseListener> iterList=new ArrayList<MouseListener>(mouseListeners);
    for (Iterator<MouseListener> iterator=iterList.iterator(); iterator.hasNext();)
    {
      Object obj=iterator.next();
      ((MouseListener)obj).mouseClicked(e);
      if (state==null) break;
    }
  }

  private void fireMouseEntered(MouseEvent e) 
  {
    Bean[] state=getCachedState();
    ArrayList<MouseListener> iterList=new ArrayList<MouseListener>(mouseListeners);
    for (Iterator<MouseListener> iterator=iterList.iterator(); iterator.hasNext();)
    {
      Object obj=iterator.next();
      ((MouseListener)obj).mouseEntered(e);
      if (state==null) break;
    }
  }

  private void fireMouseExited(MouseEvent e) 
  {
    Bean[] state=getCachedState();
    ArrayList<MouseListener> iterList=new ArrayList<MouseListener>(mouseListeners);
    for (Iterator<MouseListener> iterator=iterList.iterator(); iterator.hasNext();)
    {
      Object obj=iterator.next();
      ((MouseListener)obj).mouseExited(e);
      if (state==null) break;
    }
  }

  private void fireMousePressed(MouseEvent e) 
  {
    Bean[] state=getCachedState();
    ArrayList<MouseListener> iterList=new ArrayList<MouseListener>(mouseListeners);
    for (Iterator<MouseListener> iterator=iterList.iterator(); iterator.hasNext();)
    {
      Object obj=iterator.next();
      ((MouseListener)obj).mousePressed(e);
      if (state==null) break;
    }
  }

  private void fireMouseReleased(MouseEvent e) 
  {
    Bean[] state=getCachedState();
    ArrayList<MouseListener> iterList=new ArrayList<MouseListener>(mouseListeners);
    for (Iterator<MouseListener> iterator=iterList.iterator(); iterator.hasNext();)
    {
      Object obj=iterator.next();
      ((MouseListener)obj).mouseReleased(e);
      if (state==null) break;
    }
  }

  private void fireMouseMoved(MouseEvent e) 
  {
    Bean[] state=getCachedState();
    ArrayList<MouseMotionListener> iterList=new ArrayList<MouseMotionListener>(mouseMotionListeners);
    for (Iterator<MouseMotionListener> iterator=iterList.iterator(); iterator.hasNext();)
    {
      Object obj=iterator.next();
      ((MouseMotionListener)obj).mouseMoved(e);
      if (state==null) break;
    }
  }
  
  protected void fireMouseDragged(MouseEvent e)
  {
    Bean[] state=getCachedState();
    ArrayList<MouseMotionListener> iterList=new ArrayList<MouseMotionListener>(mouseMotionListeners);
    for (Iterator<MouseMotionListener> iterator=iterList.iterator(); iterator.hasNext();)
    {
      Object obj=iterator.next();
      ((MouseMotionListener)obj).mouseDragged(e);
      if (state==null) break;
    }
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent e)
  {
    Bean[] state=getCachedState();
    // Only listeners added through addMouseWheelListener arrive here, since only that path
    // registers the dispatcher for wheel events.
    ArrayList<MouseWheelListener> iterList=new ArrayList<MouseWheelListener>(mouseWheelListeners);
    
    for (Iterator<MouseWheelListener> it = iterList.iterator(); it.hasNext();)
    {
      MouseWheelListener listener = it.next();
      listener.mouseWheelMoved(e);
      if (state==null) break;
    }
  }  

  /** Makes the component and everything inside it read-only (or editable again): text can then be
   *  read and selected but not changed, and the other controls can't be used.
   */
  public static void setReadOnly(Component c, boolean readOnly)
  {
    // Text components are made non-editable rather than disabled, so their text stays selectable.
    // JPanel, JScrollPane and JViewport are never disabled, but the recursion below still reaches
    // their children.
    if (c instanceof javax.swing.text.JTextComponent)
      ((javax.swing.text.JTextComponent) c).setEditable(!readOnly);
    else if (!(c instanceof javax.swing.JPanel || c instanceof javax.swing.JScrollPane || c instanceof javax.swing.JViewport))
      c.setEnabled(!readOnly);
    if (c instanceof Container)
    {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        setReadOnly(children[i], readOnly);
    }
  }

  /**
   * Each tree walk and dispatch loop reads this at its start, so a change applies only to walks
   * and events begun afterwards.
   */
  public static void setCachedState(Bean[] cachedState)
  {
    ComponentUtils.cachedState = cachedState;
  }

  public static Bean[] getCachedState()
  {
    return cachedState;
  }
}
