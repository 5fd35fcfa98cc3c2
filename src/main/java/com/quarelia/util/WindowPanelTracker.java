/*
 * Keeps weak references to the image panels registered for one window and calls stopPainter on
 * them when the window is opened, activated or deiconified. install stores one tracker in the root
 * pane's client properties under KEY and reuses it later; the constructor adds the tracker as the
 * window's listener. Scans drop references whose panel was collected, and refreshPanels also drops
 * panels that now belong to another window.
 */
package com.quarelia.util;

import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

/**
 * Attached to a single window, this listener tracks the image panels registered for that window
 * and notifies them when the window is opened, activated, deiconified or gains focus.
 */
final class WindowPanelTracker extends WindowAdapter
{
  final Window window;
  /**
   * Raw list of WeakReference to SingleImagePanel, so registration never keeps a panel reachable;
   * cleared entries stay until a later scan removes them.
   */
  private ArrayList panels = new ArrayList();

  private static final Object KEY = decode("");

  /**
   * Trackers come from install, which keeps one per root pane, so the window gets this listener
   * added once.
   */
  private WindowPanelTracker(Window window)
  {
    this.window = window;
    window.addWindowListener(this);
  }

  void register(SingleImagePanel panel)
  {
    // Duplicates are detected by identity, so registering the same panel twice keeps a single
    // reference.
    if (isRegistered(panel))
      return;
    panels.add(new WeakReference(panel));
  }

  boolean isRegistered(SingleImagePanel panel)
  {
    Bean[] handles = ScaledImageView.getStateHandles();

    boolean result = false;
    Iterator it = panels.iterator();
    while (it.hasNext())
    {
      WeakReference ref = (WeakReference) it.next();
      SingleImagePanel test = (SingleImagePanel) ref.get();
      if (test == null)
      {
        it.remove();
        if (handles == null)
          continue;
      }
      if (panel == test)
        result = true;
      if (handles != null)
        break;
    }
    return result;
  }

  void unregister(SingleImagePanel panel)
  {
    Bean[] handles = ScaledImageView.getStateHandles();

    Iterator it = panels.iterator();
    while (it.hasNext())
    {
      WeakReference ref = (WeakReference) it.next();
      SingleImagePanel test = (SingleImagePanel) ref.get();
      if (test == null)
      {
        it.remove();
        if (handles == null)
          continue;
      }
      // Removal goes through the iterator, so the list is never changed outside this iteration.
      if (panel == test)
        it.remove();
      if (handles != null)
        break;
    }
  }

  public void windowActivated(WindowEvent we)
  {
    refreshPanels();
  }

  public void windowDeiconified(WindowEvent we)
  {
    refreshPanels();
  }

  public void windowGainedFocus(WindowEvent we)
  {
    refreshPanels();
  }

  public void windowOpened(WindowEvent we)
  {
    refreshPanels();
  }

  private void refreshPanels()
  {
    Bean[] handles = ScaledImageView.getStateHandles();

    Iterator it = this.panels.iterator();
    while (it.hasNext())
    {
      WeakReference ref = (WeakReference) it.next();
      SingleImagePanel panel = (SingleImagePanel) ref.get();
      if (panel == null)
      {
        it.remove();
        if (handles == null)
          continue;
      }
      // Drop panels that have moved to another window
      if (WindowPositioner.getWindowOf(panel) != window)
      {
        it.remove();
        if (handles == null)
          continue;
      }
      // Panels still shown in this window have their painter stopped on each of these window
      // events.
      panel.stopPainter();
      if (handles != null)
        break;
    }
  }

  public static WindowPanelTracker install(RootPaneContainer frame)
  {
    JRootPane pane = frame.getRootPane();
    // Returns the tracker already stored on this root pane, if any; otherwise frame must also be a
    // Window, or the cast below throws ClassCastException.
    WindowPanelTracker t = (WindowPanelTracker) pane.getClientProperty(KEY);
    if (t == null)
    {
      t = new WindowPanelTracker((Window) frame);
      pane.putClientProperty(KEY, t);
    }
    return t;
  }

  /**
   * Decodes the packed client property key.
   */
  private static String decode(String packed)
  {
    char[] chars = packed.toCharArray();
    int i = 0;
    if (chars.length > 0) do
    {
      chars[i] ^= 100 ^ keyAt(i);
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  private static int keyAt(int i)
  {
    switch (i % 7)
    {
      case 0:
        return 127;
      case 1:
        return 94;
      case 2:
        return 126;
      case 3:
        return 49;
      case 4:
        return 9;
      case 5:
        return 98;
      default:
        return 20;
    }
  }
}
