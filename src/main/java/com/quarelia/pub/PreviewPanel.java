/*
 * Renders an animated preview of a window arrangement and lets the pointer choose where one
 * window, picked by index, would dock. show builds the highlighted layout and starts a 300 ms
 * entry animation. Mouse moves go through hoverAt into handleHover, which, once the pointer has
 * travelled far enough, removes that window from the tree. It then either floats a popup of the
 * window outside the host window or animates the layout toward the dock edge under the pointer.
 * The Animator draws every frame, getSelection hands back the chosen tree, and clear resets
 * per-preview state before reuse.
 */
package com.quarelia.pub;

import com.quarelia.Appearance;
import com.quarelia.ComponentImages;
import com.quarelia.ComponentUtils;
import com.quarelia.Cursors;
import com.quarelia.DockLayoutNode;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * Component which renders a preview of selected component data.
 */
public class PreviewPanel extends JPanel implements ComponentListener, MouseInputListener {

    /**
     * Pointer distance in pixels from the anchor, truncated to int, before the window is taken out
     * of the tree. From an anchor at (10,10), a point at (30,30) is about 28.3 and is ignored,
     * while (40,10) is exactly 30 and starts the drag.
     */
    private static final int DRAG_THRESHOLD = 30;
    private static String configKey;

    static {
        // Makes configKey non-null once the class loads; it becomes null again only if
        // setConfigKey is later passed null.
        if (null == getConfigKey()) setConfigKey("");
    }

    /**
     * May be null; the image methods then return null and the background stays white.
     */
    public final AppContext2 host;
    /**
     * Captured window images keyed by window handle, filled lazily by getImage and emptied by
     * clear.
     */
    private final HashMap<Integer, BufferedImage> imageCache = new HashMap<Integer, BufferedImage>();
    private Animator renderer;
    /**
     * Arrangement being previewed; once the drag starts, it no longer holds the window at index.
     */
    private DockLayout highlight;
    /**
     * Window being split out; clear sets it to -1.
     */
    private int index;
    /**
     * Point in panel coordinates where the drag began, taken from show or from the first hover;
     * the drag distance and the popup offset are both measured from it.
     */
    private Point anchorPoint;
    private int dragDistance = 0;
    private boolean dragStarted = false;
    /**
     * Candidate arrangement with the window docked at selectedHit; getSelection copies its root.
     */
    private DockLayout selection;
    /**
     * Dock edge currently targeted; it is set to null while the popup is shown, so re-entering the
     * window rebuilds selection for any non-null edge.
     */
    private DockEdge selectedHit = null;
    boolean hoverEnabled = true;

    private final SplashWindow popup;
    private boolean popupShown = false;

    /**
     * Set by show; while it is true, handleHover only stores the latest point in pendingPoint, and
     * finishDrag replays that point.
     */
    private boolean transitionPending = false;
    private Point pendingPoint = null;

    public PreviewPanel(AppContext2 host) {
        String sk = getConfigKey();
        setBackground(Color.WHITE);
        this.host = host;
        renderer = new Animator(this);
        this.popup = new SplashWindow(this);
        addComponentListener(this);
        ComponentUtils.addInputListener(this, this);
        setCursor(Cursors.panelCursor());
        setOpaque(true);
        addKeyListener(new EscapeKeyListener(this, host));
        if (sk == null) Bean.main(new String[5]);
    }

    public void setZoom(float zoom) {
        renderer.setAlpha(zoom);
    }

    public void setHoverEnabled(boolean hoverEnabled) {
        this.hoverEnabled = hoverEnabled;
    }

    /**
     * Show a preview by splitting out "index" from tree (which represents the
     * window arrangement).
     */
    public void show(DockLayoutNode tree, int index, Component src, Point pt, boolean grabFocus) {
        // Clearing first keeps cached images, the popup and the drag state of a previous preview
        // out of this one.
        clear();
        if (grabFocus) requestFocusInWindow();
        // Canvas colour comes from the host project's appearance, or plain white without a host.
        setBackground(host != null ? Appearance.getAppearanceFor(host.getProject(), true).canvasColour : Color.WHITE);
        this.highlight = new DockLayout(this, tree);
        setIndex(index);
        if (src != null) {
            // The anchor is converted from src's coordinates into this panel; without src it stays
            // null, and the first hover point becomes the anchor.
            anchorPoint = SwingUtilities.convertPoint(src, pt, this);
        }
        // Hover points are buffered from here until finishDrag is called.
        transitionPending = true;
        setZoom(0.8f);
        // The same tree is animated from value 0 to 1 over 300 ms, after the zoom was set to 0.8
        // through setAlpha.
        animateBetween(tree, 0.0f, tree, 1.0f, 300L);
        setStyle(new PreviewStyle(this));
    }

    /**
     * Makes the panel ready to animate the whole arrangement, with no window split out: it clears what
     * {@link #show} left, and takes no hover while the animation runs.
     */
    public void prepareAnimation() {
        // clear does not reset hoverEnabled, and show does not set it either, so hover stays off
        // until setHoverEnabled(true) is called.
        clear();
        setHoverEnabled(false);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void dismiss() {
        clear();
    }

    public void clear() {
        imageCache.clear();
        highlight = null;
        index = -1;
        anchorPoint = null;
        dragDistance = 0;
        dragStarted = false;
        selection = null;
        selectedHit = null;
        // The renderer is asked to finish and the popup is hidden, so the next preview starts with
        // no running animation or visible popup.
        renderer.finish();
        popup.setVisible(false);
        popupShown = false;
    }

    public int getIndex() {
        return index;
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    public Point getPopupLocation() {
        return popup.getLocation();
    }

    public Dimension getPopupSize() {
        return popup.getSize();
    }

    public BufferedImage getImage(int handle) {
        // Without a host there is no window to capture.
        if (host == null) return null;
        BufferedImage image = imageCache.get(handle);
        if (image == null) {
            Component c = host.getWindow(handle);
            // Only components that still have a parent are captured. A missing or detached window
            // yields null, which is not cached, so a later call tries again.
            if (null != c && null != c.getParent()) {
                image = ComponentImages.captureImage(c);
                imageCache.put(handle, image);
            }
        }
        return image;
    }

    public BufferedImage getLargeImage(int index) {
        if (host == null) return null;
        MinorWindow win = host.getWindow(index);
        // The window descriptor's big icon is loaded and converted on every call; unlike getImage,
        // nothing is cached.
        return IconLoader.toBufferedImage(IconLoader.load(win.getDescriptor().getIcon(Item.BIG)));
    }

    /**
     * Get selected tree node.
     */
    public DockLayoutNode getSelection() {
        DockLayoutNode tree = null;
        if (null != selection) {
            // The root is copied, so the caller can change the result without touching the live
            // layout.
            tree = (DockLayoutNode) selection.root.copy();
            // When the root has exactly one child and that child's wrappedReference is -1, the
            // child itself is returned, one level down.
            if (tree.getChildren().size() == 1) {
                DockLayoutNode child = tree.getChildren().get(0);
                if (child.wrappedReference == -1) {
                    tree = child;
                }
            }
        }
        return tree;
    }

    private void refreshSelection() {
        // Nothing has been laid out before show.
        if (null == highlight) return;
        updateRegion(highlight);
        updateRegion(selection);
    }

    private void updateRegion(DockLayout layout) {
        if (null == layout) return;
        // Layouts fill the whole panel from its origin, so they must be redone after every resize.
        Rectangle rt = new Rectangle(0, 0, getSize().width, getSize().height);
        layout.layout(rt);
    }

    public void animateTo(DockLayoutNode tree, float value, long timeMs) {
        DockLayout layout = new DockLayout(this, tree);
        // The target tree is laid out at the current size and snapshotted, and the renderer
        // animates toward that snapshot with the given end value and duration.
        updateRegion(layout);
        this.renderer.animateTo(layout.createSnapshot(), value, timeMs);
    }

    public void animateBetween(DockLayoutNode from, float a, DockLayoutNode to, float b, long duration) {
        DockLayout layout = new DockLayout(this, from);
        updateRegion(layout);
        // Jumping to the start snapshot at value a first makes the animation begin from the from
        // tree, not from whatever the renderer last showed.
        renderer.setValue(a);
        renderer.jumpTo(layout.createSnapshot());
        animateTo(to, b, duration);
    }

    public void setStyle(Callback3 impl) {
        this.renderer.setCallback(impl);
    }

    /**
     * Custom rendering.
     */
    @Override
    protected void paintComponent(Graphics gg) {
        Graphics2D g = (Graphics2D) gg;
        // Hints are set once here, and all drawing is then left to the renderer.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        renderer.paint(g);
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Both highlight and selection are laid out again at the new size before the repaint,
        // otherwise frames would use the old bounds.
        refreshSelection();
        repaint();
    }

    /**
     * Not interested in this event.
     *
     * @param e Event information.
     */
    @Override
    public void componentMoved(ComponentEvent e) {
        // Ignored.
    }

    /**
     * Not interested in this event.
     *
     * @param e Event information.
     */
    @Override
    public void componentShown(ComponentEvent e) {
        // Ignored.
    }

    /**
     * Not interested in this event.
     *
     * @param e Event information.
     */
    @Override
    public void componentHidden(ComponentEvent e) {
        // Ignored.
    }

    /**
     * Invoked when the mouse clicked on the component.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (null != host) {
            host.getDesktop().getWindowManager().getActiveWindow();
        }
    }

    /**
     * Not interested in this event.
     *
     * @param e Event information.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Ignored.
    }

    /**
     * Not interested in this event.
     *
     * @param e Event information.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Ignored.
    }

    /**
     * Invoked when the mouse enters the component.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        // Ignored.
    }

    /**
     * Invoked when the mouse exits the component.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        // Ignored.
    }

    /**
     * Not interested in this event.
     *
     * @param e Event information.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // Ignored.
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        hoverAt(this, e.getPoint());
    }

    public void hoverAt(Component comp, Point pt) {
        // Points may come from another component, for example the one the drag started from, so
        // they are converted into this panel first.
        pt = SwingUtilities.convertPoint(comp, pt, this);
        // With no source given to show, the first hover point becomes the anchor.
        if (null == anchorPoint) anchorPoint = pt;
        handleHover(pt);
    }

    private void handleHover(Point pt) {
        String sk = getConfigKey();
        // Nothing happens before show or while hover is disabled.
        if (null != highlight && hoverEnabled) {
            if (!dragStarted) {
                dragDistance = (int) anchorPoint.distance(pt);
                if (dragDistance < DRAG_THRESHOLD) return;
                // Once the threshold is passed, the window at index is removed from a copy of the
                // tree, the copy is simplified, and highlight is rebuilt from it. dragStarted
                // keeps this to once per preview until clear.
                DockLayoutNode tree = (DockLayoutNode) highlight.root.copy();
                tree.removeReference(getIndex(), true);
                tree.simplify();
                highlight = new DockLayout(this, tree);
                updateRegion(highlight);
                dragStarted = true;
            }
            if (transitionPending) {
                pendingPoint = pt;
                return;
            }
            // The pointer has left the host window, so the window is shown floating in the popup
            // instead of docked.
            if (isOutsideWindow(pt)) {
                // On the first exit, the popup is sized by fitting the captured image into
                // 500x350, with 300x300 used when there is no image. Selection becomes the
                // unchanged highlight, and the renderer jumps to it.
                if (!popupShown) {
                    selectedHit = null;
                    Image image = getImage(getIndex());
                    Dimension full = ScaledImageView.fitSize(500, 350, image != null ? image.getWidth(null) : 300,
                        image != null ? image.getHeight(null) : 300, 1.0f);
                    popup.setSize(full);
                    popup.setVisible(true);
                    popupShown = true;
                    selection = new DockLayout(this, (DockLayoutNode) highlight.root.copy());
                    updateRegion(selection);
                    renderer.jumpTo(selection.createSnapshot());
                }
                // The popup is placed so that the pointer lies over the anchor's spot in the
                // window, scaled to the popup. For a 1000x700 window and a 500x350 popup the scale
                // is 0.5, so an anchor at (200,100) in the window moves the popup 100 left and 50
                // up from the pointer's screen point.
                Point newPopupPoint = pt;
                SwingUtilities.convertPointToScreen(newPopupPoint, this);
                if (host != null) {
                    MinorWindow win = host.getWindow(getIndex());
                    if (win != null) {
                        Point converted = SwingUtilities.convertPoint(this, anchorPoint, win);
                        double scaleX = popup.getWidth() / (double) win.getWidth();
                        double scaleY = popup.getHeight() / (double) win.getHeight();
                        newPopupPoint.x -= (int) (converted.x * scaleX);
                        newPopupPoint.y -= (int) (converted.y * scaleY);
                        if (sk == null) {
                            newPopupPoint.x -= popup.getWidth() / 2;
                            newPopupPoint.y -= popup.getHeight() / 2;
                        }
                    } else {
                        // Without the window, the popup is centred on the pointer.
                        newPopupPoint.x -= popup.getWidth() / 2;
                        newPopupPoint.y -= popup.getHeight() / 2;
                    }
                }
                popup.setLocation(newPopupPoint);
                // With a config key set, handling stops here, so no edge is tested while the
                // pointer is outside.
                if (sk != null) {
                    return;
                }
            }
            // When the edge under the pointer is the one already targeted, the selection is left
            // as it is.
            DockEdge hit = highlight.findEdgeAt(pt.x, pt.y);
            if (ValueUtils.equalObjects(selectedHit, hit)) return;
            selectedHit = hit;
            // A fresh copy of highlight is laid out, and its edge is moved to the new hit.
            selection = new DockLayout(this, (DockLayoutNode) highlight.root.copy());
            updateRegion(selection);
            selection.moveEdge(selectedHit);
            // On coming back from outside, the popup is hidden and the renderer jumps straight to
            // the new selection; with a config key set, no animation follows.
            if (popupShown) {
                popupShown = false;
                popup.setVisible(false);
                renderer.jumpTo(selection.createSnapshot());
                if (sk != null) {
                    return;
                }
            }
            // Otherwise the layout animates to the new selection over 200 ms.
            renderer.animateTo(selection.createSnapshot(), 1.0f, 200L);
        }
    }

    void finishDrag() {
        // The flag is cleared first, so the replayed point is handled rather than buffered again;
        // only the latest buffered point is replayed.
        transitionPending = false;
        if (null != pendingPoint) {
            handleHover(pendingPoint);
        }
        pendingPoint = null;
    }

    private boolean isOutsideWindow(Point pt) {
        Window wind = WindowPositioner.getWindowOf(this);
        // A panel with no enclosing window never counts as outside.
        if (null == wind) return false;
        Rectangle bounds = new Rectangle(wind.getWidth(), wind.getHeight());
        // The bounds start at the window's origin, so the point is converted into window
        // coordinates before the test.
        Point pt2 = SwingUtilities.convertPoint(this, pt, wind);
        return !bounds.contains(pt2);
    }

    @Override
    public void setVisible(boolean visttwo) {
        // Calls that would not change visibility skip the superclass.
        if (visttwo == isVisible()) return;
        super.setVisible(visttwo);
    }

    public static void setConfigKey(String configKey) {
        // Static, so it is shared by every instance, and handleHover reads it again on each call.
        PreviewPanel.configKey = configKey;
    }

    public static String getConfigKey() {
        return configKey;
    }

}
