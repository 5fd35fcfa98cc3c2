/*
 * Displays a single image in Swing, taken from an arbitrary source object that DataView.getView
 * turns into an ImageCanvas, with an optional trimmed caption and optional one-pixel shade lines
 * on the bottom and right edges. Each load resets the panel, reads the new source, then updateSize
 * asks the canvas for its size and sets the minimum, preferred and maximum sizes from it. While
 * the size is still unknown and periodic repaint was requested, a 500 ms coalescing Timer drives
 * ImagePanelActionListener until updateSize caches a size and stops the timer. Drawing is handed
 * to the painter while the panel is enabled, and dispose must be the last call.
 */
package com.quarelia.util;

import com.quarelia.ComponentUtil;
import com.quarelia.Fonts;
import com.quarelia.MarathonPreserveName;
import com.quarelia.PanelComponent;
import com.quarelia.TextFlowLayout;
import com.quarelia.UiEventHelper;
import com.quarelia.WrappedText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.Timer;

public class SingleImagePanel extends JComponent implements PanelComponent, MarathonPreserveName {

    ImageCanvas            imageSource;
    private String         text;
    Color lightColor;
    Color darkColor;

    private Color          backgroundColor;
    /**
     * Optional bounding box for computeSize; when set, the computed size is shrunk to fit inside
     * it while keeping the image's aspect ratio.
     */
    private Dimension      baseSize     = null;
    /**
     * Size reported by the image source. It stays null until a query succeeds, and that null keeps
     * both the default 150x40 size and the retry timer in play.
     */
    private Dimension      cachedSize   = null;
    /**
     * The timer and its listener are created lazily on the first load that needs them and are
     * reused by later loads.
     */
    private Timer          repaintTimer = null;
    private ActionListener timerListener = null;

    ComponentInputTool    painter;
    /**
     * Shade values are fractions used to blend the background toward the foreground colour; any
     * value above zero adds a one-pixel border to the computed size.
     */
    private float          bottomShade  = 0;
    private float          rightShade   = 0;
    float scale        = 2.0f;           // Maximum size as a multiple of the preferred size.
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        final String[] decoded = new String[5];
        final int[] mask = {116, 124, 45, 3, 114, 106, 10};
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 25;
        int pos = -1;
        int key = 81;
        boolean lastBlock = false;
        // Each pass XORs one chunk with the current key and the rotating seven-entry mask, then
        // reads the length of the next chunk from the character right after it.
        while (!data.isEmpty()) {
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] ^= (char) (key ^ mask[i % 7]);
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // When the first block runs out, the loop switches once to a second block with its own
            // key and chunk length; lastBlock ends the loop after that block.
            data = "";
            dataLength = data.length();
            chunkLength = 5;
            pos = -1;
            key = 60;
            lastBlock = true;
        }
        strings = decoded;
    }

    public SingleImagePanel() {
        UiEventHelper.showModalMessage(this, strings[4]);
        painter = new ImagePanelPainter(this, this, strings[1]);
    }

    public SingleImagePanel(final Object sourceObject, final Color background, final GraphicsConfiguration gc, final boolean repaintPeriodically) {
        this(sourceObject, background, gc, repaintPeriodically, null, null, null);
    }

    public SingleImagePanel(final Object sourceObject,
                            final Color background,
                            final GraphicsConfiguration gc,
                            final boolean repaintPeriodically,
                            final String text,
                            final Color lightColor,
                            final Color darkColor)
    {
        UiEventHelper.showModalMessage(this, strings[3]);
        // The painter is created before load so that load can clear it.
        painter = new ImagePanelPainter(this, this, strings[2]);
        load(sourceObject, background, gc, repaintPeriodically, text, lightColor, darkColor);
    }

    public void setShades(final float bottomShade, final float rightShade) {
        this.bottomShade = bottomShade;
        this.rightShade = rightShade;
    }

    /** Shows the image of the source, as {@link #load(Object, Color, GraphicsConfiguration, boolean)}. */
    public void showImage(final Object sourceObject, final Color background, final GraphicsConfiguration gc, final boolean repaintPeriodically) {
        load(sourceObject, background, gc, repaintPeriodically);
    }

    /** Shows the image of the source (a chosen resource), as {@link #load(Object, Color, GraphicsConfiguration, boolean)}. */
    public void update(final Object sourceObject, final Color background, final GraphicsConfiguration gc, final boolean repaintPeriodically) {
        load(sourceObject, background, gc, repaintPeriodically);
    }

    public void load(final Object sourceObject, final Color background, final GraphicsConfiguration gc, final boolean repaintPeriodically) {
        load(sourceObject, background, gc, repaintPeriodically, null, null, null);
    }

    public void load(final Object sourceObject, final Color background, final GraphicsConfiguration gc, final boolean repaintPeriodically, final String text, final Color lightColor, final Color darkColor) {
        // Stops any running timer and drops the previous source before the new one is read.
        reset();

        this.imageSource = null;
        if (sourceObject != null) {
            imageSource = DataView.getView(sourceObject, gc);
        }

        this.text = (text == null) ? null : text.trim();
        this.lightColor = lightColor;
        this.darkColor = darkColor;

        backgroundColor = background;

        // Reset for getCachedSize()
        cachedSize = null;

        updateSize();

        // If the image isn't ready to start then start repainting periodically until it is available.
        if ((cachedSize == null) && repaintPeriodically) {
            if (timerListener == null) {
                timerListener = new ImagePanelActionListener(this);
            }
            if (repaintTimer == null) {
                repaintTimer = new Timer(500, timerListener);
                repaintTimer.setCoalesce(true); // All repaints as one.
            }
            repaintTimer.start();
        }

        // Painter is null after dispose, hence the check.
        if (painter != null) {
            painter.clear();
        }

        if (isShowing()) {
            repaint();
        }
    }

    protected WrappedText layoutText(final Rectangle labelArea) {

        if ((text == null) || (text.length() == 0)) {
            return null;
        }

        final Rectangle usableLabelArea = new Rectangle(labelArea);
        // The text may use only the bottom 40% of the label area, e.g. a height of 100 gives an
        // area 40 high starting at y + 60.
        usableLabelArea.height *= 0.40;
        usableLabelArea.y += labelArea.height - usableLabelArea.height;

        final TextFlowLayout tfl = new TextFlowLayout(usableLabelArea,
                                                     new Point(labelArea.x + (labelArea.width / 2), labelArea.y + labelArea.height), true, 3, true, false,
                                                     true, com.quarelia.RenderHints2.create(true, false), Fonts.getDefaultFont(), false, false, false);

        final WrappedText wt = tfl.layoutText(text);

        if (!wt.hasLayouts()) {
            return null; // bail!
        }

        wt.ellipsize();

        // recalculate label area (now we know how much space we used)
        final Rectangle wtBox = wt.getBounds();
        final int textActualHeight = wtBox.height;
        final int availSpace = labelArea.height - 1;
        final int remains = availSpace - textActualHeight;

        // Example: a label height of 30 with text 26 high leaves 29 - 26 = 3, which is under 5, so
        // no text is shown.
        if (remains < 5) {
            return null; // no room! don't bother!
        }

        // Mutates the caller's rectangle: y is unchanged, so what remains of labelArea is the part
        // above the text.
        labelArea.height -= (wtBox.height + 2); // +2 to give it some air

        return wt;
    }

    @Override
    public void setEnabled(final boolean b) {
        super.setEnabled(b);
        repaint(); // redraw so that grey rect on disable
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        if (painter != null) {
            painter.clear();
        }
    }

    /** Lets go of the image and its painter once the panel is no longer shown, as {@link #dispose()}. */
    public void release() {
        dispose();
    }

    public void dispose() {
        // After this the painter is null, so the panel must not be painted while enabled, and
        // stopPainter must not be called, since both use the painter without a check.
        painter.reset();
        painter = null;
        reset();
    }

    /** The source of the image shown (the resource it is read from, where it is one), or null while none is shown. */
    public Object getSourceObject() {
        return (imageSource == null) ? null : imageSource.getSourceObject();
    }

    public void reset() {
        imageSource = null;
        if (repaintTimer != null) {
            repaintTimer.stop();
        }
        if (isShowing()) {
            repaint();
        }
    }

    @Override
    public void setBackground(final Color background) {
        super.setBackground(background);
        backgroundColor = background;
    }

    public void setBaseSize(final Dimension baseSize) {
        this.baseSize = baseSize;
        updateSize();
    }

    public Dimension getCachedSize() {
        if (cachedSize == null) {
            return null;
        }
        // Returns a copy so callers cannot change the cached size.
        return new Dimension(cachedSize);
    }

    public Dimension sizeOrDefault(final int width, final int height) {
        return cachedSize == null ? new Dimension(width, height) : new Dimension(cachedSize);
    }

    public void setScale(final float scale) {
        this.scale = scale;
        updateSize();
    }

    final void updateSize() {

        if (imageSource == null) {
            return;
        }

        if (cachedSize == null) {
            try {
                // On failure cachedSize stays null, so the next updateSize call tries again.
                cachedSize = imageSource.getSize();
            } catch (final Exception e) { /* retry next time */ }
            if ((cachedSize != null) && (repaintTimer != null)) {
                // cached, finally - turn off repainting
                repaintTimer.stop();
            }
        }

        final Dimension size = computeSize(baseSize);

        // Example: a computed size of 100x50 with scale 2 gives a maximum of 200x100, while the
        // minimum is always zero.
        setMinimumSize(new Dimension(0, 0));
        setPreferredSize(size);
        setMaximumSize(new Dimension((int) (size.width * scale), (int) (size.height * scale)));

        // Revalidation lets the parent layout pick up the new size hints.
        revalidate();

    }

    public Dimension computeSize(final Dimension baseSize) {
        // Example: a 200x100 image with both shades set gives 201x101.
        Dimension computed = (cachedSize == null) ? new Dimension(150, 40) : new Dimension(cachedSize.width + getRightBorderWidth(), cachedSize.height + getBottomBorderHeight());
        if (baseSize != null) {
            computed = fitWithin(computed, baseSize);
        }
        return computed;
    }

    private Dimension fitWithin(final Dimension size, final Dimension fitWithin) {
        // Example: a 400x200 size fitted into 300x300 has an aspect of 2, so candidate 0 becomes
        // 300x150 and candidate 1 stays 400x200; the narrower one, 300x150, wins. If the size
        // already fits, both candidates equal the input.
        final double imageAspect = (double) size.width / size.height;
        final Dimension sizeCandidate0 = new Dimension(size);
        final Dimension sizeCandidate1 = new Dimension(size);
        if (fitWithin.width < sizeCandidate0.width) { // scaling down?
            sizeCandidate0.width = fitWithin.width;
            sizeCandidate0.height = (int) Math.ceil(sizeCandidate0.width / imageAspect);
        }
        if (fitWithin.height < sizeCandidate1.height) { // scaling down?
            sizeCandidate1.height = fitWithin.height;
            sizeCandidate1.width = (int) Math.ceil(sizeCandidate1.height * imageAspect);
        }
        return (sizeCandidate0.width < sizeCandidate1.width ? sizeCandidate0 : sizeCandidate1);
    }

    @Override
    public void paintComponent(final Graphics graphics) {
        final Graphics2D g = (Graphics2D) graphics;

        // Background first.
        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        // Shading.
        final int width = getWidth();
        // Height is reduced when the bottom line is drawn, so the right-hand line stops above it
        // and does not overlap it.
        int height = getHeight();
        final Color bgColor = getForeground();
        if (bottomShade > 0) {
            height--;
            g.setColor(ColorUtil.interpolate(backgroundColor, bgColor, bottomShade));
            g.drawLine(0, height, width, height);
        }
        if (rightShade > 0) {
            final int x = width - 1;
            g.setColor(ColorUtil.interpolate(backgroundColor, bgColor, rightShade));
            g.drawLine(x, 0, x, height);
        }

        if (isEnabled()) {
            // Layout is checked before each paint, using the same size and paint context.
            painter.checkLayout(getSize(), ComponentUtil.getPaintContext(this));
            painter.paint(g, getSize(), ComponentUtil.getPaintContext(this));
        } else {
            // Grey out when disabled.
            g.setColor(new Color(0xEEEEEE));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    protected int getRightBorderWidth() {
        return (rightShade > 0) ? 1 : 0;
    }

    protected int getBottomBorderHeight() {
        return (bottomShade > 0) ? 1 : 0;
    }

    /*
     * Registers this panel with the window's panel tracker; other window types are reported.
     */
    public void attachTo(final Window window, final boolean stopOldPainter) {
        // Only windows with a root pane, such as frames and dialogs, can be registered with
        // WindowPanelTracker; any other window is reported together with its class.
        if (window instanceof RootPaneContainer) {
            WindowPanelTracker.install((RootPaneContainer) window).register(this);
        } else {
            final Class windowClass = window.getClass();
            ErrorReporter2.report(strings[0] + windowClass);
        }
        // Optionally detaches the current painter after registration.
        if (stopOldPainter) {
            stopPainter();
        }
    }

    void stopPainter() {
        painter.detach();
    }
}
