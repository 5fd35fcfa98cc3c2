package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import com.quarelia.util.ImageCanvas;

/**
 * Panel used to draw the busy overlay from off-screen buffers.
 */
public class BusyOverlayPanel extends BasePanel {

    /**
     * View that is reset when the buffers are recreated
     */
    final FullScreenWindow host;

    /** The window the panel shows in, as the tasks that close it (ShutdownTask2) reach it. */
    final HostWindow frame = new HostWindow();

    private final com.quarelia.util.LabelStyle context;
    private final com.quarelia.util.CompositeTask cacheKey;
    private com.quarelia.util.ObserverList task;

    ImageCanvas callback;

    /**
     * Items passed with the current contents
     */
    final List pendingItems = Collections.synchronizedList(new ArrayList<>());

    /**
     * Cached current size of panel
     */
    Dimension lastSize;

    /**
     * Buffer that receives a copy of the main buffer before each render task.
     */
    BufferedImage workBuffer;

    /**
     * Buffer whose presence indicates that the buffers are ready for painting.
     */
    BufferedImage overlayBuffer;

    /**
     * Buffer that is painted on screen.
     */
    BufferedImage mainBuffer;

    /**
     * Flag raised to indicate that the contents must be rendered again
     */
    private boolean dirty = false;

    String title = null;

    private String subtitle = null;

    /**
     * Panel placed in the top-right corner
     */
    public final JPanel panel = new JPanel();

    /** The same corner panel, under the name that the controls placed in it (TunnelControls) use. */
    public final JPanel controlPanel = panel;

    /**
     * Flag to display the subtitle
     */
    boolean showSubtitle = false;

    boolean busy = false;

    boolean interactive;

    public BusyOverlayPanel(final FullScreenWindow parent) {
        host = parent;
        context = com.quarelia.util.LabelStyle.getDefault();
        cacheKey = new com.quarelia.util.CompositeTask(STRINGS[5], context);
        context.getScheduler().register(cacheKey);

        this.setName(STRINGS[0]);

        this.setBackground(Color.black);

        this.setDoubleBuffered(true);

        add(panel);
    }

    public void setPanelVisible(final boolean b) {
        panel.setVisible(b);
    }

    public boolean isPanelVisible() {
        return panel.isVisible();
    }

    /**
     * Places the panel in the top-right corner and resets the view when the buffers changed
     */
    @Override
    public void doLayout() {
        final boolean grows = updateBuffers();
        final Dimension pps = panel.getPreferredSize();
        panel.setBounds(this.getWidth() - pps.width, 0, pps.width, pps.height);

        if (grows) {
            host.resetView();
        }
    }

    /**
     * Drops and recreates the buffers the first time a change in size is detected. Returns whether a change in
     * size or reset was detected.
     *
     * @return true if the size has changed or been reset
     */
    private boolean updateBuffers() {
        final Dimension currentSize = this.getSize();

        if (currentSize.width > 0 && currentSize.height > 0) {

            // if a size has been cached and it matches the current size, then we
            // are ok
            if ((this.lastSize != null) && this.lastSize.equals(currentSize)) {
                return false;
            }

            // release the old buffers and create new ones for the new size
            releaseBuffers();
            this.lastSize = currentSize;
            final GraphicsConfiguration subconfig = this.getGraphicsConfiguration();
            this.mainBuffer = com.quarelia.util.ImageUtilities.createManagedImage(STRINGS[2], currentSize.width, currentSize.height, subconfig, Transparency.OPAQUE);
            this.workBuffer = com.quarelia.util.ImageUtilities.createManagedImage(STRINGS[7], currentSize.width, currentSize.height, subconfig, Transparency.OPAQUE);
            this.overlayBuffer = com.quarelia.util.ImageUtilities.createManagedImage(STRINGS[4], currentSize.width, currentSize.height, subconfig, Transparency.OPAQUE);

            // clear the image buffers
            clearImage(this.mainBuffer);
            clearImage(this.workBuffer);
            clearImage(this.overlayBuffer);

            // if we have made new buffers then return true
            return true;

        } else {
            releaseBuffers();
            return true;
        }
    }

    /**
     * Fills the image with the background color
     */
    private void clearImage(final BufferedImage image) {
        final Graphics2D g = image.createGraphics();
        g.setColor(this.getBackground());
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
    }

    /**
     * Paints the main buffer and, if enabled, the subtitle.
     */
    @Override
    public void paintComponent(final Graphics g) {

        // ensure buffers are ready
        updateBuffers();

        if (this.overlayBuffer == null || this.lastSize == null) {
            // clear the screen
            g.setColor(this.getBackground());
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            return;
        }

        // start rendering if the contents changed
        renderPending();

        synchronized (this.mainBuffer) {
            // paint chart on screen
            g.drawImage(this.mainBuffer, 0, 0, null);
        }

        // paint the subtitle if enabled
        if ((this.subtitle != null) && (this.showSubtitle)) {
            g.setFont(FontManager.deriveStyledFont(Font.BOLD, 2.1818182F));
            RenderHints2.apply((Graphics2D) g, true, false, false);
            DelayedRepaintPanel.drawOutlinedText(g, this.subtitle, g.getFont(), Color.black, Color.WHITE, 3.0F,
                    3 + g.getFontMetrics().getAscent());
        }

    }

    /**
     * Sets the titles, callback and items and schedules a repaint.
     */
    public void setContents(final String recaption, final String newSubtitle, final ImageCanvas acli, final Collection buffer, final boolean revived) {
        // record busy flag
        this.busy = revived;

        // record caller
        this.callback = acli;

        // record title
        this.title = recaption;

        // record subtitle
        this.subtitle = newSubtitle;

        // clear buffer items
        this.pendingItems.clear();

        // record buffer lines
        this.pendingItems.addAll(buffer);

        // flag to render actions
        this.dirty = true;

        // close any pending task
        cancelTask();

        // flag complete repaint
        repaint();
    }

    /**
     * Cancels the running task, if any
     */
    private void cancelTask() {
        if (this.task != null) {
            this.task.cancel();
            this.context.beginUpdate();
            this.task = null;
            this.context.endUpdate();
        }
    }

    /**
     * Copies the main buffer into the work buffer and starts a render task.
     */
    private void renderPending() {
        // if there is nothing to paint, then return
        if (!this.dirty) {
            return;
        }
        this.dirty = false;

        final GraphicsConfiguration subconfig = this.getGraphicsConfiguration();

        // copy main image into the work buffer
        final Graphics2D g1 = this.workBuffer.createGraphics();
        g1.drawImage(this.mainBuffer, 0, 0, null);
        g1.dispose();

        // create asynchronous task for completing rendering work.
        this.task = new com.quarelia.util.ObserverList(STRINGS[1], this.context);

        this.cacheKey.add(this.task);

        this.context.getScheduler().schedule(this.cacheKey);

        this.showSubtitle = false;

        this.task.start(new ImageFadeTask(this, subconfig));
    }

    public void setInteractive(final boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Sets the diagram style: the area around the image takes the image's border colour (the flag the fade task reads).
     */
    public void setDiagramStyle(final boolean diagramStyle) {
        setInteractive(diagramStyle);
    }

    /**
     * Disposes the buffers, allowing them to be recreated if they are needed again.
     */
    public void reset() {
        releaseBuffers();
        callback = null;
        pendingItems.clear();
    }

    /**
     * Cancels the running task and releases the buffers
     */
    private void releaseBuffers() {
        cancelTask();
        if (this.mainBuffer != null) {
            com.quarelia.util.ImageUtilities.releaseImage(com.quarelia.util.Messages.getString(STRINGS[3]), this.mainBuffer);
        }
        if (this.workBuffer != null) {
            com.quarelia.util.ImageUtilities.releaseImage(STRINGS[6], this.workBuffer);
        }
        if (this.overlayBuffer != null) {
            com.quarelia.util.ImageUtilities.releaseImage(STRINGS[8], this.overlayBuffer);
        }
        this.lastSize = null;
    }

    private static final String[] STRINGS;

    // decodes the image and task names
    static {
        String[] decoded = new String[9];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0018';
        int position = -1;
        if (encoded.length() == 0) STRINGS = decoded; else batch: while (true) {
            int key = 1;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] buffer = chunk.toCharArray();
                int charCount = buffer.length;
                int index = 0;
                int limit = charCount;
                int currentKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break batch;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue batch;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\t';
                                    position = -1;
                                    break;
                            }
                            key = 68;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int keyValue = currentKey;
                    int slot = index;
                    while (true) {
                        char original = buffer[slot];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 121;
                                break;
                            case 1:
                                mask = 29;
                                break;
                            case 2:
                                mask = 45;
                                break;
                            case 3:
                                mask = 33;
                                break;
                            case 4:
                                mask = 51;
                                break;
                            case 5:
                                mask = 19;
                                break;
                            default:
                                mask = 51;
                                break;
                        }
                        buffer[slot] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        keyValue = currentKey;
                        slot = currentKey;
                    }
                }
            }
        }
    }


    /** The window of the panel: closing it closes the full-screen window and goes back to the grid, as its other closers do. */
    final class HostWindow {
        void close() {
            host.close(true);
        }
    }
}
