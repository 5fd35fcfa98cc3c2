package com.quarelia.util;

import com.quarelia.ComponentUtil;
import com.quarelia.FeatureFlags2;
import com.quarelia.WindowPositioner;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.dnd.DropTargetEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Attempts to release Swing or AWT resources to help avoid memory leaks
 */
public class SwingLeakCleaner
{
  private static final String[] strings;

  // argument array holding a single null, passed to reflective setter calls
  private static final Object[] nullHolder = new Object[1];
  
  /**
   * Cleans up windows (including deep Swing state) when EdtUtil reports the dispatch thread,
   * then repeatedly runs garbage collection and finalization.
   */
  public static void releaseSwingResources() {
    if (EdtUtil.isOnDispatchThread())
    {
      cleanUpWindows(true); 
    }
    
    // Attempt to let the JVM tidy stuff up as much as possible
    try {
      for (int i=0; i<4; ++i) {
        System.gc();
        Thread.sleep(2000);
        Runtime.getRuntime().runFinalization();
        Thread.sleep(500);
      }
    } catch (Exception e) {
      ErrorReporter3.reportWithCaller(e);
      ErrorReporter2.report(strings[11], e);
    }
  }

  /**
   * Releases resources without the deep Swing state cleanup.
   */
  public static void cleanUp() {
    boolean deepCleanup = false;
    cleanUpWindows(deepCleanup);
  }
  
  private static void cleanUpWindows(boolean deepCleanup) {
    
    try {
      if (!EventQueue.isDispatchThread())
      {
        throw new IllegalStateException();
      }
      
      // Release as many resources as we possibly can
      clearStaticFields();
      clearWindowFields();
      if (deepCleanup) {
        clearSwingState(true);
      }
      clearStaticState();
      clearFrameWindows();
      clearDragState();
      removeAllWindowCaches();
      clearLinkedListCaches();
      clearToolTipManager();
      clearDragSource();
      
      // Release all visible windows
      for (Window w : Frame.getFrames())
      {
        SwingLeakCleaner.clearWindowProperties(w);
      }
    } catch (Exception e) {
      ErrorReporter3.reportWithCaller(e);
      ErrorReporter2.report(strings[39], e);
    }
  }
  
  private static void clearDragSource() {
    try {
      // obtain the instance from a static method of TransferHandler
      final Method m0 = TransferHandler.class.getDeclaredMethod(strings[24]);
      m0.setAccessible(true);
      Object sth = m0.invoke(null);
      if (sth == null) {
        return;
      }
      
      // pass false to one of its methods
      final Method m1 = sth.getClass().getDeclaredMethod(strings[31], Boolean.TYPE);
      m1.setAccessible(true);
      m1.invoke(sth, Boolean.FALSE);
      
    } catch (Exception e) {
      ErrorLogger.log(e, strings[22]);
    }
  }


  private static void clearToolTipManager() {
    ToolTipManager manager = ToolTipManager.sharedInstance();
    if (manager != null) {
      Component component = (Component) getField(ToolTipManager.class, strings[0], manager);
      if (component != null) {
        JRootPane jrp = ComponentUtil.findAncestor(JRootPane.class, component);
        // leave the manager alone while the component is still inside a root pane
        if (jrp != null) {
          return;
        }
        clearField(ToolTipManager.class, strings[16], manager);
        clearField(ToolTipManager.class, strings[29], manager);
      }
    }
  }

  private static void clearWindowProperties(Window w)
  {
    if (w instanceof RootPaneContainer)
    {
      JRootPane wRootPane = ((RootPaneContainer)w).getRootPane();
      if (wRootPane != null) {
        wRootPane.putClientProperty(strings[34], null);
      } 
    }

    Window[] windowArray = w.getOwnedWindows();
    for (Window element : windowArray)
    {
      SwingLeakCleaner.clearWindowProperties(element);
    }
  }
  
  /**
   * Resets static fields to null.
   */
  public static void clearStaticFields() {
    clearFieldByName(strings[8], strings[38], null);
    clearFieldByName(strings[30], strings[32], null);
  }
  
  /**
   * Resets Swing menu selection manager listeners and look-and-feel actions.
   * <p>
   * With deep cleanup only the listeners of one class are removed, otherwise all of them.
   */
  public static void clearSwingState(boolean deepCleanup) {
    
    // Clear Swing MenuSelectionManager
    try {
      final MenuSelectionManager sm = MenuSelectionManager.defaultManager();
      Object slo = getFieldByName(strings[2], strings[15], sm);
      if (null != slo) {
        EventListenerList l = (EventListenerList) slo;
        Object[] o = l.getListenerList();
        if (deepCleanup) {
          Class spc = Class.forName(strings[27]);
          for (int i=o.length-1; i>=0; i-=2) {
            if (spc.isInstance(o[i])) {
              sm.removeChangeListener((ChangeListener)o[i]);
            }
          }
        } else {
          for (int i=o.length-1; i>=0; i-=2) {
            sm.removeChangeListener((ChangeListener)o[i]);
          }
        }
      }
    }
    catch (Exception e) {
      ErrorLogger.log(e, strings[22]);
    }
    
    // Remove actions from the look and feel's ActionMap chain
    try {
      final UIDefaults lafd = UIManager.getLookAndFeelDefaults();
      ActionMap m = (ActionMap) lafd.get(strings[1]); 
      while (null != m) {
        boolean f = false;
        for (Object k : new Object[]{strings[14], strings[36]}) {
          Action action = m.get(k);
          f |= (null != action);
          m.remove(k);
        }
        if (!f) {
          break; // no more in parent map
        }
        m = m.getParent();
      }
    }
    catch (Exception e) {
      ErrorLogger.log(e, strings[22]);
    }
    
    if (FeatureFlags2.isAutoUpdate()) {
      final Object auda = getFieldByName(strings[23], strings[37], null);
      if (null != auda) {
        clearField(auda.getClass(), strings[26], auda);
      }
    }
  }

  /**
   * Clears static state when auto-update is in use.
   */
  public static void clearStaticState() {
    if (FeatureFlags2.isAutoUpdate()) {   
      clearFieldByName(strings[3], strings[5], null);
      clearFieldByName(strings[35], strings[4], null);
    }
  }
  
  private static void clearWindowFields() {
    try {
      final Method getCallbackMethod = Window.class.getDeclaredMethod(strings[7]);
      getCallbackMethod.setAccessible(true);
      final Method setCallbackMethod = Window.class.getDeclaredMethod(strings[17], Component.class);
      setCallbackMethod.setAccessible(true);
      for (Frame frame : Frame.getFrames()) {
        Object bufferStrategy = getCallbackMethod.invoke(frame);
        if (bufferStrategy != null) {
          setCallbackMethod.invoke(frame, nullHolder);
        }
        for (Window window : frame.getOwnedWindows()) {
          bufferStrategy = getCallbackMethod.invoke(window);
          if (bufferStrategy != null) {
            setCallbackMethod.invoke(window, nullHolder);
          }
        }
      }
    } catch (Exception e) {
      ErrorLogger.log(e, strings[25]);
    }
  }
  
  private static void clearFrameWindows() {
    try {
      for (Frame f : Frame.getFrames()) {
        SwingLeakCleaner.clearOwnedWindows(f);
      }
    } catch (Exception e) {
      ErrorLogger.log(e, strings[22]);
    }
  }
  
  private static void clearOwnedWindows(Window window) {
    if (window == null) {
      return;
    }
    for (Window ch : window.getOwnedWindows()) {
      SwingLeakCleaner.clearOwnedWindows(ch);
    }
  }

  public static void clearDragState() {
    try {
      // obtain the instance from a static method of TransferHandler
      final Method m0 = TransferHandler.class.getDeclaredMethod(strings[19]);
      m0.setAccessible(true);
      Object sth = m0.invoke(null);
      if (sth == null) {
        return;
      }
      
      final Field f0 = sth.getClass().getDeclaredField(strings[9]);
      f0.setAccessible(true);
      Object dsc = f0.get(sth);
      if (dsc == null) {
        return;
      }
      final Method m1 = dsc.getClass().getDeclaredMethod(strings[13], Component.class, DropTargetEvent.class);
      m1.setAccessible(true);
      m1.invoke(dsc, new Object[]{null, null});
      
    } catch (Exception e) {
      ErrorLogger.log(e, strings[22]);
    }
  }
  
  /**
   * Releases what a closed part of a window still holds: the ancestor listeners of its components
   * ({@link #removeAncestorListeners(Component)}).
   * @param componentRoot root of the closed component tree, may be null
   */
  public static void clean(Component componentRoot) {
    removeAncestorListeners(componentRoot);
  }

  /**
   * Recursively removes ancestor listeners.
   * @param componentRoot root of the component tree, may be null
   */
  public static void removeAncestorListeners(Component componentRoot) {   
    if (componentRoot == null) {
      return;
    }
    if (componentRoot instanceof JComponent) {
      for (AncestorListener al : ((JComponent)componentRoot).getAncestorListeners()) {
        ((JComponent)componentRoot).removeAncestorListener(al);
      }
    }
    if (componentRoot instanceof Container) {
      for (int i=0; i<((Container)componentRoot).getComponentCount(); ++i) {
        removeAncestorListeners(((Container)componentRoot).getComponent(i));
      }
    }    
  }
  
  /**
   * Sets field to null.
   */
  private static void clearField(Class clazz, String fieldName, Object target) {
    setField(clazz, fieldName, target, null);
  }
  
  private static void setField(Class clazz, String fieldName, Object target, Object value) {
    try {
      if (null != getField(clazz, fieldName, target)) {
        Field f = clazz.getDeclaredField(fieldName);
        f.setAccessible(true);
        f.set(target, value);
      }
    }
    catch(Exception e) {
      ErrorLogger.log(e, strings[22]);
    }
  }
  
  private static void clearFieldByName(String targetClassname, String fieldName, Object target) {
    try {
      final Class lcc = Class.forName(targetClassname);
      clearField(lcc, fieldName, target);
    }
    catch (Exception e) {
      ErrorLogger.log(e, strings[22]);
    }
  }
  
  private static Object getFieldByName(String targetClassname, String fieldName, Object target) {
    try {
      final Class lcc = Class.forName(targetClassname);
      return getField(lcc, fieldName, target);
    }
    catch (Exception e) {
      ErrorLogger.log(e, strings[22]);
      return null;
    }
  }
  
  private static Object getField(Class clazz, String fieldName, Object target) {
    try {
      Field f = clazz.getDeclaredField(fieldName);
      f.setAccessible(true);
      return f.get(target);
    }
    catch(Exception e) {
      ErrorLogger.log(e, strings[22]);
      return null;
    }
  }
          
  /**
   * Removes the window from a map returned by a static method, holding the class lock.
   */
  public static void removeWindowFromCache(Window window) {
    try {
      Class cls = Class.forName(strings[28]);
      
      final Method cacheMethod = cls.getDeclaredMethod(strings[33]);
      cacheMethod.setAccessible(true);
      
      synchronized(cls) {
        @SuppressWarnings("unchecked")
        Map<Window, ?> cacheMap = (Map<Window, ?>) cacheMethod.invoke(null);
          cacheMap.remove(window);
      }
    } catch (Exception e) {
      ErrorLogger.log(e, strings[21]);
    }
  }
  
  private static void removeAllWindowCaches() {
    for (Window wnd : WindowPositioner.getAllWindows()) {
      removeWindowFromCache(wnd);
    }
  }
  
  /**
   * Clears the linked lists held by the values of a static map.
   */
  private static void clearLinkedListCaches() {
    try {
      Class sic = Class.forName(strings[20]);
      Class slec = Class.forName(strings[10]);

      Field css = sic.getDeclaredField(strings[18]);
      css.setAccessible(true);
      
      Field ds = slec.getDeclaredField(strings[12]);
      ds.setAccessible(true);

      synchronized (sic) {
        Map<?, ?> cs = (Map<?, ?>)css.get(null);
        for (Object e : cs.values()) {
          LinkedList<?> ll = (LinkedList<?>)ds.get(e);
          ll.clear(); 
        }
      }
    } catch (Exception e) {
      ErrorLogger.log(e, strings[6]);
    }
  }

  static {
    String[] decoded = new String[40];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u000f';
    int pos = -1;
    int key = 89;
    boolean lastPart = false;
    while (!packed.isEmpty()) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 62;
            break;
          case 1:
            mask = 65;
            break;
          case 2:
            mask = 100;
            break;
          case 3:
            mask = 100;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 81;
            break;
          default:
            mask = 45;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        // each following chunk is prefixed by its length
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // second packed part uses another key
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\r';
      pos = -1;
      key = 71;
    }
    strings = decoded;
  }

}
