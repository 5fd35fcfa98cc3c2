/*
 * Paints scaled images from an ImageCanvas into Swing components. When the image at the needed
 * size is not ready, it records a PaintRequest so the image can be loaded later. Per-component
 * state lives in client properties: a key-to-request map under mapKey, and an ObserverList under
 * ownerKey that is registered with LabelStyle's queue and paired with a shared component listener.
 * paintComponent builds a key from the canvas and rectangle and calls paintWithKey, flushPending
 * drops requests outside the visible area, and release removes the state and the listener.
 */
package com.quarelia.util;

import com.quarelia.ComponentUtil;
import com.quarelia.DelayedRepaintPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ComponentImageCache {
  private static final Object ownerKey;
  private static final Object mapKey;
  private static final Object popupKey;

  public static void paintComponent(final Object imageId, final JComponent comp,
                                    final Graphics g, final Rectangle rect, final boolean draftMode, final boolean fillBackground) throws Exception {
    final GraphicsConfiguration gc = comp.getGraphicsConfiguration();
    if (gc == null) ImageUtilities.defaultConfiguration();
    final ImageCanvas canvas = DataView.getView(imageId, gc);
    // The key joins the cache id and the rectangle without separators; for example, cache id "c7"
    // and rect (10,20,100,50) give "c7102010050".
    final Object key = canvas.getCacheId() + "" + rect.x + "" + rect.y + "" + rect.width + "" + rect.height;
    paintWithKey(canvas, comp, g, rect, draftMode, fillBackground, key);
  }

  public static void paintWithKey(final ImageCanvas canvas, final JComponent comp,                                  final Graphics g, final Rectangle rect, final boolean draftMode, final boolean fillBackground, final Object key) throws Exception {
    noop(comp);
    final Dimension preferredSize = canvas.getImageSize();
    // While the image size is unknown, draft mode draws nothing; otherwise a request is registered
    // and nothing is drawn yet.
    if (preferredSize == null) {
      if (draftMode) return;
      registerRequest(canvas, comp, rect, fillBackground, key);
      return;
    }
    final Rectangle fitRect = ScaledImageView.fitRectangle(rect, preferredSize.width, preferredSize.height, true, 0f);
    final BufferedImage best = canvas.getScaled(fitRect.width, fitRect.height).getCurrentImage();
    // When the scaled image is not ready, a non-draft paint registers a request with background
    // filling on. It then draws whatever cached approximation drawCachedImage can find.
    if (best == null) {
      if (!draftMode) registerRequest(canvas, comp, rect, true, key);
      drawCachedImage(canvas, comp, g, rect, fitRect, draftMode, fillBackground); return;
    }
    // In draft mode, a cached approximation is preferred even though the full image exists; the
    // full image is drawn only when none is found.
    if (draftMode) {
      if (drawCachedImage(canvas, comp, g, rect, fitRect, draftMode, fillBackground)) return;
    }
    // A copy of the Graphics is used, so the interpolation hint does not stay on the caller's
    // context; the copy is disposed after drawing.
    final Graphics2D g2 = (Graphics2D)g.create();
    if (fillBackground) fillBackground(canvas, g2, rect);
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    g2.drawImage(best, fitRect.x, fitRect.y, fitRect.width, fitRect.height, null);
    g2.dispose();
  }

  private static void fillBackground(final ImageCanvas canvas, final Graphics g2, final Rectangle rect) {
    // Without a fallback colour, the background is left unpainted.
    final Color c = canvas.getFallbackColor(); if (c == null) {return;};
    g2.setColor(c);
    g2.fillRect(rect.x, rect.y, rect.width, rect.height);
  }

  private static boolean drawCachedImage(final ImageCanvas canvas, final JComponent comp,
                                         final Graphics g, final Rectangle rect, final Rectangle fitRect,
                                         final boolean draftMode, final boolean fillBackground) throws Exception {
    // Draft mode uses scaleInto and normal mode uses quickScale. Returning false tells the caller
    // that nothing was drawn.
    final AbstractImage imageCanvas = draftMode ? canvas.scaleInto(fitRect.width, fitRect.height, null) :
                                               canvas.quickScale(fitRect.width, fitRect.height);
    if (imageCanvas == null) return false;
    final BufferedImage best = imageCanvas.getCurrentImage(); if (best == null) return false;
    if (fillBackground) fillBackground(canvas, g, rect);
    final Graphics2D g2 = (Graphics2D)g.create();
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2.drawImage(best, fitRect.x, fitRect.y, fitRect.width, fitRect.height, null);
    g2.dispose();
    return true;
  }

  private static void registerRequest(final ImageCanvas canvas, final JComponent comp, final Rectangle rect, final boolean fillBackground, final Object key) {
    @SuppressWarnings("unchecked")
    Map<Object, PaintRequest> map = (Map<Object, PaintRequest>)comp.getClientProperty(mapKey);
    if (map == null) {
      map = new StrictConcurrentHashMap<Object, PaintRequest>();
      comp.putClientProperty(mapKey, map);
    }
    final PaintRequest request = new PaintRequest(canvas, comp, rect, fillBackground, key);
    // A new request with an existing key replaces the old one in both the map and the owner list,
    // so each key has at most one request.
    final PaintRequest previous = map.put(key, request);
    final ObserverList owner = getOrCreateState(comp);
    if (previous != null) owner.remove(previous);
    owner.add(request);
  }

  static void unregisterRequest(final ImageCanvas canvas, final JComponent comp, final Rectangle rect, final Object key) {
    @SuppressWarnings("unchecked")
    final Map<Object, PaintRequest> map = (Map<Object, PaintRequest>)comp.getClientProperty(mapKey);
    if (map == null) return;
    map.remove(key);
  }

  public static void flushPending(final JComponent comp) {
    // While ScaledImageView has state handles, the loop removes the first request it meets and
    // stops.
    final boolean preempted = ScaledImageView.getStateHandles() != null;
    @SuppressWarnings("unchecked")
    final Map<Object, PaintRequest> map = (Map<Object, PaintRequest>)comp.getClientProperty(mapKey);
    if (map == null) return;
    final ObserverList owner = getOrCreateState(comp);
    final Rectangle visibleBounds = ComponentUtil.getVisibleBounds(comp);
    // Iteration holds the map's lock, and removal goes through the iterator so the loop can
    // continue.
    synchronized(map) {
      for (final Iterator<PaintRequest> it=map.values().iterator(); it.hasNext();) {
        final PaintRequest request = it.next();
        // Requests whose bounds miss the visible bounds are dropped from both the map and the
        // owner list.
        if (!request.bounds.intersects(visibleBounds) || preempted) {
          it.remove();
          owner.remove(request);
          if (preempted) break;
        }
      }
    }
  }

  private static boolean isRegistered(final PaintRequest request) {
    @SuppressWarnings("unchecked")
    final Map<Object, PaintRequest> map = (Map<Object, PaintRequest>)request.component.getClientProperty(mapKey);
    if (map == null) return false;
    return map.containsKey(request.key);
  }

  public static void release(final JComponent c) {
    if (c == null) return;
    final ObserverList owner = (ObserverList)c.getClientProperty(ownerKey);
    if (owner == null) return;
    // The owner is scheduled before its client property is cleared.
    owner.schedule();
    LabelStyle.getInstance().refresh();
    c.putClientProperty(ownerKey, null);
    c.putClientProperty(mapKey, null);
    c.putClientProperty(popupKey, null);
    // After release, the next registerRequest calls getOrCreateState, which creates a new owner
    // and adds the listener again.
    c.removeComponentListener(listener);
  }

  /**
   * Loads the image of a paint request at the size of its region, so that the next paint finds it.
   */
  static void render(final ImageCanvas canvas, final JComponent comp, final Rectangle rect, final boolean fillBackground) {
    final Dimension size = canvas.getImageSize();
    if (size != null) {
      final Rectangle fitRect = ScaledImageView.fitRectangle(rect, size.width, size.height, true, 0f);
      try {
        // The loaded image is not kept here; the call is made so the scaled image exists on the
        // next paint, and failures are only logged.
        canvas.getScaled(fitRect.width, fitRect.height).getImage(true);
      } catch (final Exception e) {
        ErrorLogger.reportWithCaller(e);
      }
    }
  }

  private static void noop(final JComponent component) {
  }

  private static ObserverList getOrCreateState(final JComponent c) {
    ObserverList owner = (ObserverList)c.getClientProperty(ownerKey);
    if (owner == null) {
      // The owner's name joins strings[0], the component's class name and its hash code.
      owner = new ObserverList(strings[0]+c.getClass().getName()+""+c.hashCode(), LabelStyle.getInstance());
      owner.setOverride(true);
      c.putClientProperty(ownerKey, owner);
      // The listener is added only when the owner is first created; release removes it.
      c.addComponentListener(listener);
      LabelStyle.getInstance().getQueue().register(owner);
    }
    // Components inside a JPopupMenu get their owner prioritized on every call, not only the
    // first.
    if (SwingUtilities.getAncestorOfClass(JPopupMenu.class, c) != null) {
      LabelStyle.getInstance().getQueue().prioritize(owner);
    }
    return owner;
  }

  public static void invalidate(final JComponent c) {
    final ObserverList owner = (ObserverList)c.getClientProperty(ownerKey);
    if (owner == null) return;
    LabelStyle.getInstance().getQueue().prioritize(owner);
  }

  /** Paints the image of the canvas into the region of the component: the same as {@link #paintWithKey}. */
  public static void paint(final ImageCanvas canvas, final JComponent comp, final Graphics g, final Rectangle rect,
                           final boolean draftMode, final boolean fillBackground, final Object key) throws Exception {
    paintWithKey(canvas, comp, g, rect, draftMode, fillBackground, key);
  }

  /** Forgets the paint requests that the component has waiting: the same as {@link #release(JComponent)}. */
  public static void clear(final JComponent c) {
    release(c);
  }

  /** Has the waiting paint requests of the component, which is shown highlighted, done first (see {@link #invalidate}). */
  public static void prepareHighlight(final JComponent c) {
    invalidate(c);
  }

  private static final ComponentListener listener;
  private static final String[] strings;

  static {
    // Fills strings, then derives the three client-property keys from entries 2, 3 and 1 through
    // DelayedRepaintPanel.withPrefix, and creates the one listener shared by all components.
    String[] s = new String[4];
    int count = 0;
    String enc = "";
    int encLen = enc.length();
    int len = 15;
    int encIdx = -1;
    int baseKey = 48;
    boolean secondPart = false;
    // decode two encoded strings in turn, each made of segments prefixed by their length
    while (!enc.isEmpty()) {
      encIdx++;
      char[] val = enc.substring(encIdx, encIdx + len).toCharArray();
      int k = 0;
      do {
        int key;
        switch (k % 7) {
          case 0: key = 125; break;
          case 1: key = 38; break;
          case 2: key = 60; break;
          case 3: key = 90; break;
          case 4: key = 32; break;
          case 5: key = 103; break;
          default: key = 89;
        }
        val[k] = (char) (val[k] ^ (baseKey ^ key));
        k++;
      } while (k < val.length);
      s[count++] = new String(val).intern();
      if ((encIdx += len) < encLen) {
        len = enc.charAt(encIdx);
        continue;
      }
      if (secondPart) break;
      secondPart = true;
      enc = "";
      encLen = enc.length();
      len = 19;
      encIdx = -1;
      baseKey = 117;
    }
    strings = s;
    ownerKey = DelayedRepaintPanel.withPrefix(strings[2]);
    mapKey = DelayedRepaintPanel.withPrefix(strings[3]);
    popupKey = DelayedRepaintPanel.withPrefix(strings[1]);
    listener = new CacheComponentListener();
  };

}
