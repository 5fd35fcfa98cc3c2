package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ModalWindow;
import com.quarelia.util.StackTraceDumps;

/**
 * Layered content pane of a window which can shade its contents with a
 * gradually fading overlay that also blocks input, e.g. while a modal
 * window is showing.
 * <p>
 * Components registered as cutouts are left unshaded.
 */
public class FadeLayerPane extends JLayeredPane {

    /**
     * Number of holds currently placed via {@link #acquire()}.
     */
    private static int refCount;

    /**
     * List of components which should not be faded.
     */
    private final ArrayList<Component> cutouts = new ArrayList<>();

    /**
     * Drives the fade animation; started and stopped on the EDT.
     */
    private final Timer fadeTimer = new Timer(20, new ActionRelay2(this));

    /**
     * Fade progress, ranging between 0 and 1.
     */
    private float fadeProgress = 0.0f;

    /**
     * Blocks input while the fade is shown.  It is only added to this
     * {@code FadeLayerPane} while the blocker is visible.
     */
    final JComponent blockerView = new BlockerView(this);

    /**
     * The window whose content this pane is; null where the pane was made without one (then the window it lies in).
     */
    private final Window window;

    /**
     * Marker looked for in the caller stack, see {@link #isOnLockStack()}.
     */
    private static final String lockTag;

    static {
        lockTag = decode("");
        // Listen for window, window-state and window-focus events
        ComponentUtil.addEventListener(new ActivityEventListener(), 786496L);
    }

    public FadeLayerPane(Window window) {
        this.window = window;
        final PanelLayout layout = new PanelLayout(this);
        setLayout(layout);
        this.fadeTimer.setCoalesce(true); // should be default, but can make it explicit
    }

    /**
     * The licence that the pane's window runs under: the program's licence guard.
     */
    public com.quarelia.pub.LicenceGuard getLicence() {
        return com.quarelia.pub.LicenceGuard.instance;
    }

    /**
     * The document that the pane's window shows: the open document of the window, else that of the window it
     * belongs to, and so on up (a dialog shows the document of its owner); null where none is open there.
     */
    public com.quarelia.pub.EditorFactory getSettings() {
        for (Window w = window != null ? window : SwingUtilities.getWindowAncestor(this); w != null; w = w.getOwner()) {
            final com.quarelia.pub.EditorFactory document = com.quarelia.pub.EditorFactory.openFor(w);
            if (document != null) {
                return document;
            }
        }
        return null;
    }

    /**
     * Lets the owner of this pane fit its own views to the pane; runs after each layout pass.
     */
    protected void setup(FadeLayerPane layer) {
    }

    @Override
    public void doLayout() {
        super.doLayout();
        setup(this);
    }


    /**
     * @return whether this pane already contains this {@code Component}
     */
    public boolean containsPanel(final ViewRefresh component) {
        return Arrays.asList(this.getComponents()).contains(component);
    }

    /**
     * Shows the given panel in this pane.
     * This method differs from {@link #addPanel} in that
     * it does not re-add the panel if it is already within this pane.
     */
    public void showPanel(final ViewRefresh panel) {
        if (!containsPanel(panel)) {
            addPanel(panel);
        }
    }

    /**
     * Adds the given panel on top of the palette layer,
     * removing it first if already inside this {@link FadeLayerPane}.
     *
     * @see #removePanel
     */
    public void addPanel(final ViewRefresh panel) {
        if (!isOnLockStack() && SwingUtilities.isEventDispatchThread()) {
            remove((Component) panel);
            add((Component) panel, PALETTE_LAYER, 0);

            revalidate();
        } else {
            // else make this method run later on the event queue
            EdtUtil.invokeLater2(new AddPanelTask(this, panel));
        }
    }

    /**
     * Removes the given panel from this pane.
     *
     * @see #addPanel
     */
    public void hidePanel(final ViewRefresh panel) {
        removePanel(panel, false);
    }

    /**
     * Removes the panel from this {@link FadeLayerPane}.  If {@code noRepaint}
     * is set, or when not called on the EDT, the removal is done later on
     * the event queue.
     *
     * @see #addPanel
     */
    public void removePanel(final ViewRefresh panel, final boolean noRepaint) {
        if (noRepaint || isOnLockStack() || !SwingUtilities.isEventDispatchThread()) {
            // make this method run later on the event queue
            EdtUtil.invokeLater2(new RemovePanelTask(this, panel));

        } else {
            final Rectangle bounds = ((Component) panel).getBounds();
            remove((Component) panel);

            revalidate();

            // Repaint the area the panel occupied
            repaint(bounds);
        }
    }

    private boolean isOnLockStack() {
        return StackTraceDumps.callerStack().contains(lockTag);
    }


    /**
     * Add a {@code Component} over which the fade should not be drawn,
     * so that it stays readable while the rest is shaded.
     */
    public void addCutout(final Component cutout) {
        cutouts.add(cutout);
    }

    /**
     * @see #addCutout(Component)
     */
    public void removeCutout(final Component cutout) {
        cutouts.remove(cutout);
    }


    /**
     * @return true if the view to block input is in this pane.
     */
    private boolean isBlockerShown() {
        return blockerView.getParent() == this;
    }

    private void setBlockerVisible(final boolean visible) {
        if (isBlockerShown() != visible) {
            if (visible) {
                // topmost layer
                add(blockerView, Integer.valueOf(Integer.MAX_VALUE), 0);

                if (fadeTimer.isRunning()) {
                    repaint();
                } else {
                    fadeTimer.start();
                    repaint();
                }
            } else {
                remove(blockerView);

                fadeTimer.stop();
                fadeProgress = 0;

                // Force repaint
                RepaintManager.currentManager(this).validateInvalidComponents();
                RepaintManager.currentManager(this).paintDirtyRegions();

                validate();
                repaint();
            }
        }
    }

    /**
     * Advances the fade animation by one step, stopping {@link #fadeTimer}
     * once the fade is complete or the blocker is no longer shown.
     * No step is taken while other events are waiting.
     * <p>
     * This method is invoked on the EDT.
     */
    final void fadeStep() {
        boolean stopTimer = !isShowing() || !isBlockerShown();

        if (!stopTimer && fadeProgress >= 1.0f) {
            // Fade displayed fully
            stopTimer = true;
        }

        if (stopTimer) {
            fadeTimer.stop();

        } else {
            final EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            if (queue.peekEvent() != null) {
                // Events waiting
            } else {
                // None waiting; increment fade...
                fadeProgress += 0.02f;
                if (fadeProgress > 1.0f) {
                    fadeProgress = 1.0f;
                }
                // Then actually update GUI after animation step
                repaint();

                // Force repaint
                RepaintManager.currentManager(this).validateInvalidComponents();
                RepaintManager.currentManager(this).paintDirtyRegions();
            }
        }
    }

    private boolean shouldShowBlocker() {
        boolean show = true;

        if (!isShowing()) {
            show = false;

        } else if (UiEventHelper.hooksEnabled) {
            show = false;

        } else if (!AppSettings.modalFade.isEnabled()) {
            show = false;

        } else {
            if (hasActiveHolds()) {
                show = false;
            } else {
                for (Window window: WindowPositioner.getAllWindows()) {
                    if (window instanceof ModalWindow) {
                        if (WindowPositioner.isWindowFlagSet((Component) window)) {
                            // keep the fade
                        } else {
                            show = false;
                            break;
                        }
                    }
                }
            }

            if (show) {
                show = WindowPositioner.isWindowFlagSet(this);
            }
        }

        return show;
    }

    void paintShade(final Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;
        final Color fill = Color.BLACK;
        final float opacity = 0.20f * fadeProgress;

        Shape cutoutsRegion = null;

        { // Subtract the visible bounds of all showing cutouts from the whole pane
            Shape region = new Rectangle(this.getSize());

            for (Component k: cutouts) {
                if (!k.isShowing()) {
                    continue;
                }
                Rectangle bounds = k instanceof JComponent ? ((JComponent) k).getVisibleRect() : new Rectangle(k.getSize());

                if (bounds.isEmpty()) {
                    continue;
                }

                bounds = SwingUtilities.convertRectangle(k, bounds, this);
                if (!(region instanceof Area)) {
                    region = new Area(region);
                }
                ((Area) region).subtract(new Area(bounds));
            }
            cutoutsRegion = region;
        }

        g2.setColor(ColorUtil.scaleAlpha(fill, opacity));
        g2.fill(cutoutsRegion);
    }

    /**
     * @return the {@link FadeLayerPane} of the window containing the given
     * component, or {@code null} if there is none.
     */
    public static FadeLayerPane forComponent(final Component c) {
        final FadeLayerPane pane;

        if (c == null) {
            pane = null;
        } else {
            final Window window = WindowPositioner.getWindowOf(c);
            if (window == null) {
                pane = null;

            } else if (!(window instanceof ModelProvider)) {
                pane = null;

            } else {
                pane = ((ModelProvider) window).getModel();
            }
        }

        return pane;
    }


    /**
     * Updates the blocker of all frames and their owned windows.
     */
    static void refreshAllWindows() {
        for (Window window: Frame.getFrames()) {
            refreshWindow(window);
        }
    }

    /**
     * Does the work for {@link #refreshAllWindows}.
     *
     * @see #refreshAllWindows()
     * @see #setBlockerVisible(boolean)
     */
    private static void refreshWindow(final Window window) {
        if (window == null) {
            return;
        }

        // Visit child windows first
        for (Window child: window.getOwnedWindows()) {
            refreshWindow(child);
        }

        if (!window.isShowing()) {
            // This Window is not visible so ignore it
            return;
        }

        if (window instanceof Modifiable) {
            if (((Modifiable) window).isModified()) {
                return;
            }
        }

        if (window instanceof RootPaneContainer) {
            final RootPaneContainer container = (RootPaneContainer) window;
            final JRootPane rootPane = container.getRootPane();

            if (rootPane == null) {
                return;
            }

            Container mainContainer = rootPane.getContentPane();
            if (mainContainer instanceof FadeLayerPane) {
                final FadeLayerPane m = (FadeLayerPane) mainContainer;
                m.setBlockerVisible(m.shouldShowBlocker());
            }
        }
    }

    /**
     * Updates {@link #refCount} under lock.
     *
     * @return whether the current operation is the first hold or the last release,
     *         in either case implying the code should call {@link #refreshAllWindows()}
     */
    private static boolean changeHoldCount(final boolean holdOrRelease) {
        final boolean refresh;

        synchronized (FadeLayerPane.class) {
            if (holdOrRelease) {
                refresh = refCount == 0;
                refCount++;
            } else {
                refCount--;
                refresh = refCount == 0;
            }

        }

        return refresh;
    }

    /**
     * Places a hold which keeps the blocker hidden; refreshes all windows
     * on the first hold.
     */
    public static void acquire() {
        if (changeHoldCount(true)) {
            refreshAllWindows();
        }
    }

    /**
     * Releases a hold; refreshes all windows when the last hold is released.
     *
     * @see #acquire()
     */
    public static void release() {
        if (changeHoldCount(false)) {
            refreshAllWindows();
        }
    }

    /**
     * @return whether some holds are present, ie,
     *         whether {@link #refCount} is greater than 0.
     */
    private static boolean hasActiveHolds() {
        synchronized (FadeLayerPane.class) {
            return refCount > 0;
        }
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 59;
                    break;
                case 4:
                    mask = 98;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (102 ^ mask));
        }
        return new String(chars).intern();
    }
}
