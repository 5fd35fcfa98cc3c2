/*
 * Runs one background render pass for a BusyOverlayPanel: it sizes and renders the panel's image
 * into the overlay buffer, fades that buffer in over the main buffer at the display's refresh
 * pace, and then does more work on the rendered region. It then creates and loads images for the
 * panel's pending items. Nearly every step first calls Checks.check, and a WrappedException from
 * any of them ends the pass quietly. Any other failure before the shutdown task is posted leads to
 * a RenderFailedTask being posted instead. The message strings the pass uses are rebuilt in a
 * static initializer from length-prefixed chunks.
 */
package com.quarelia;

import com.quarelia.bean.BeanEntry;
import com.quarelia.util.AbstractImage;
import com.quarelia.util.BaseTask2;
import com.quarelia.util.CachedEntry;
import com.quarelia.util.Checks;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ImageCanvas;
import com.quarelia.util.ImageColors;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.MathUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.MemoryCache;
import com.quarelia.util.ResourceCache;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.WrappedException;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Renders the panel's image into the overlay buffer, fades it in over the main buffer
 * and then prepares the panel's pending images.
 */
class ImageFadeTask extends BaseTask2 {
    final GraphicsConfiguration graphicsConfig;
    final BusyOverlayPanel panel;

    /**
     * Stores the panel whose buffers are drawn into and the configuration whose device supplies
     * the refresh rate and which pending items are converted against.
     */
    ImageFadeTask(BusyOverlayPanel panel, GraphicsConfiguration graphicsConfig) {
        this.panel = panel;
        this.graphicsConfig = graphicsConfig;
    }

    /** Whether the task is done with: cancelled, or its panel no longer shown in a window. */
    boolean isDisposed() {
        return isCancelled() || !this.panel.isDisplayable();
    }

    @Override
    public void execute() {
        // When this is non-null, the render result is always drawn and repainted, and each
        // pending-item loop below stops after a single item.
        BeanEntry[] beanEntries = ViewHost.getBeanEntries();
        // Set once the shutdown task is posted or a WrappedException ends the pass; while false,
        // the outer finally posts a RenderFailedTask.
        boolean handled = false;

        try {
            String err = null;
            BufferedImage img = null;
            Rectangle imgRect = null;
            // Only a render that gets as far as the getImage call clears this; the later region
            // pass depends on it.
            boolean failed = true;

            try {
                Checks.check();
                Dimension imageSize = this.panel.callback.getImageSize();
                CachedEntry entry = ResourceCache.getInstance().findEntry(this.panel.callback.getResource());
                // A cached entry that is not skipped and has a known dimension overrides the size
                // reported by the callback.
                if (entry != null && !entry.isSkipped()) {
                    Dimension entrySize = entry.getDimension();
                    if (entrySize != null) {
                        imageSize = entrySize;
                    }
                }

                Checks.check();
                Rectangle bounds = new Rectangle(this.panel.lastSize);
                imgRect = ScaledImageView.fitRectangleScaled(bounds, imageSize.width, imageSize.height, true, 0.0F, (float) Constants.getQualityScale(this.panel.host.project, 2.0));
                Checks.check();
                AbstractImage image = this.panel.callback.getFactory().createImage(this.panel.callback, imgRect.width, imgRect.height);
                Checks.check();
                img = image.getImage(true);
                failed = false;
                Checks.check();
            } catch (FileNotFoundException e) {
                // A missing resource is not a render failure here: the message is kept in err and
                // is drawn over the background in place of the title.
                err = Messages.format(messages[0], new Object[]{this.panel.callback.getKey().toString()});
            } catch (Exception e) {
                ErrorInfo info = ErrorInfo.fromException(e);
                if (info != null) {
                    err = info.getDescription() + messages[3] + this.panel.callback.getKey().toString();
                } else {
                    // A WrappedException that ErrorInfo cannot describe is rethrown, so the outer
                    // catch ends the pass without reporting a failure.
                    if (e instanceof WrappedException) {
                        throw (RuntimeException) e;
                    }
                    err = Messages.get(messages[1]) + messages[2] + e.getMessage();
                }
            }

            Checks.check();
            Graphics2D g = this.panel.overlayBuffer.createGraphics();
            // The background is chosen in order: the border colour sampled from the image
            // (interactive panels only), then the panel background, then black.
            Color background = null;
            if (this.panel.interactive && img != null) {
                background = ImageColors.borderColor(img, 0.1F);
            }

            if (background == null) {
                background = this.panel.getBackground();
            }

            if (background == null) {
                background = Color.black;
            }

            g.setColor(background);
            g.fillRect(0, 0, this.panel.getWidth(), this.panel.getHeight());
            Checks.check();
            if (err == null) {
                if (failed) {
                    g.drawImage(img, imgRect.x, imgRect.y, imgRect.width, imgRect.height, null);
                }
                if (!failed || beanEntries != null) {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                    g.drawImage(img, imgRect.x, imgRect.y, imgRect.width, imgRect.height, null);
                    this.panel.repaint();
                }
            }

            // An error message takes the place of the title and uses the other colour; the
            // baseline sits 2 pixels plus the font descent above the panel's bottom edge.
            String text = err != null ? err : this.panel.title;
            if (text != null) {
                g.setColor(err == null ? Color.white : new Color(8912896));
                g.setFont(FontManager.deriveStyledFont(1, 1.0909091F));
                g.drawString(text, 2, this.panel.getHeight() - g.getFontMetrics().getDescent() - 2);
            }

            g.dispose();
            Graphics2D mainGraphics = this.panel.mainBuffer.createGraphics();
            long startTime = System.currentTimeMillis();
            long lastFrame = Long.MIN_VALUE;
            int refreshRate = 0;

            try {
                refreshRate = this.graphicsConfig.getDevice().getDisplayMode().getRefreshRate();
            } catch (InternalError e) {
                if (e.toString().indexOf(messages[5]) < 0) {
                    throw e;
                }
            }

            if (refreshRate == 0) {
                refreshRate = 60;
            }

            // Integer division happens before widening, so 60 Hz gives 16, not 16.67.
            float frameTime = 1000 / refreshRate;
            if (!this.panel.busy) {
                // Fade the overlay in, one step per display refresh
                while (true) {
                    Checks.check();
                    if (lastFrame != Long.MIN_VALUE) {
                        long sinceLast = System.currentTimeMillis() - lastFrame;
                        // Sleeps until the next whole multiple of frameTime since the previous
                        // frame: with frameTime 16 and 20 ms elapsed, ceil(1.25) is 2, so 32 minus
                        // 20 gives a 12 ms sleep.
                        long wait = (long) ((float) Math.ceil(sinceLast / frameTime) * frameTime) - sinceLast;
                        if (wait > 0L) {
                            try {
                                Thread.sleep(wait);
                            } catch (InterruptedException e) {
                            }
                        }
                    }

                    Checks.check();
                    lastFrame = System.currentTimeMillis();
                    float elapsed = lastFrame - startTime;
                    float duration = Constants.getSetting(this.panel.host.project, 1500);
                    // A duration of zero or less gives progress 1, so the loop exits at once and
                    // only the final opaque composite below is drawn.
                    float progress = duration > 0.0F ? elapsed / duration : 1.0F;
                    if (progress >= 1.0F) {
                        break;
                    }

                    float alpha = MathUtil.clampUnit(progress);
                    if (alpha < 0.0F) {
                        alpha = 1.0F;
                    }

                    // Each frame first repaints the work buffer fully and then lays the overlay
                    // over it at the current alpha, so the fade does not build up across frames.
                    // The monitor is held across both draws.
                    synchronized (this.panel.mainBuffer) {
                        mainGraphics.setComposite(AlphaComposite.SrcOver);
                        mainGraphics.drawImage(this.panel.workBuffer, 0, 0, null);
                        Checks.check();
                        mainGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                        mainGraphics.drawImage(this.panel.overlayBuffer, 0, 0, null);
                    }

                    this.panel.repaint();
                    if (elapsed >= duration) {
                        break;
                    }
                }
            }

            Checks.check();
            // The final frame clears lastSize to the background and draws the overlay opaque, so
            // the end state matches a finished fade, or replaces it when the panel was busy.
            mainGraphics.setComposite(AlphaComposite.SrcOver);
            synchronized (this.panel.mainBuffer) {
                mainGraphics.setColor(this.panel.getBackground());
                mainGraphics.fillRect(0, 0, this.panel.lastSize.width, this.panel.lastSize.height);
                Checks.check();
                mainGraphics.drawImage(this.panel.overlayBuffer, 0, 0, null);
            }

            mainGraphics.dispose();
            this.panel.showSubtitle = true;
            this.panel.repaint();
            EdtUtil.invokeLater2(new ShutdownTask2(this));
            handled = true;

            Checks.check();
            // Only a successful render reaches this step: the part of the main buffer under the
            // image gets an opacity equal to the aspect factor plus a project setting.
            if (!failed) {
                Checks.check();
                BufferedImage region = ImageUtilities.createSubimage(Messages.get(messages[4]), this.panel.mainBuffer, imgRect.x, imgRect.y, imgRect.width, imgRect.height);

                try {
                    double opacity = ImageUtilities.calculateAspectFactor(img.getWidth(), img.getHeight(), imgRect.width, imgRect.height) + Constants.getSetting(this.panel.host.project, 0.0);
                    ImageUtilities.applyOpacity(region, (float) opacity);
                } finally {
                    ImageUtilities.releaseImage(Messages.get(messages[6]), region);
                }

                this.panel.repaint();
            }

            Checks.check();
            // The shutdown task has already been posted and handled is true, so returning here
            // skips the failure report.
            if (this.panel.pendingItems == null) {
                return;
            }

            ArrayList prepared = new ArrayList();
            // The pending items are copied, so the loops work on a snapshot of the panel's
            // collection.
            Collection pending = new ArrayList(this.panel.pendingItems);

            try {
                boolean first = true;
                Iterator items = pending.iterator();

                while (items.hasNext()) {
                    Checks.check();
                    // Each item gets an image sized to fit lastSize, and the image is pinned in
                    // MemoryCache until the finally below. An item that fails with anything other
                    // than a WrappedException is skipped.
                    ImageCanvas canvas = ImageCache.toCanvas(items.next(), this.graphicsConfig);

                    try {
                        Dimension canvasSize = canvas.getImageSize();
                        Rectangle canvasRect = ScaledImageView.fitRectangle(new Rectangle(this.panel.lastSize), canvasSize.width, canvasSize.height, true, 0.0F);
                        AbstractImage image = canvas.getFactory().createImage(canvas, canvasRect.width, canvasRect.height);
                        prepared.add(image);
                        MemoryCache.INSTANCE.pin(image);
                        if (first) {
                            first = false;
                        }
                    } catch (Exception e) {
                        if (e instanceof WrappedException) {
                            throw (WrappedException) e;
                        }
                    }

                    if (beanEntries != null) {
                        break;
                    }
                }

                // This second pass loads each prepared image that has no cached size. Images with
                // a cached size are skipped by continue, so with bean entries present the loop
                // stops after the first image it actually loads.
                Iterator images = prepared.iterator();

                while (images.hasNext()) {
                    Checks.check();
                    AbstractImage image = (AbstractImage) images.next();
                    if (image.hasCachedSize()) {
                        continue;
                    }

                    try {
                        image.getImage(true);
                    } catch (Exception e) {
                        if (e instanceof WrappedException) {
                            throw (WrappedException) e;
                        }
                    }

                    if (beanEntries != null) {
                        break;
                    }
                }
            } finally {
                // Every image pinned above is unpinned, even when a WrappedException cuts a loop
                // short.
                MemoryCache.INSTANCE.unpinAll(prepared);
            }
        } catch (WrappedException e) {
            handled = true;
            return;
        } finally {
            if (!handled) {
                EdtUtil.invokeLater2(new RenderFailedTask(this));
            }
        }
    }

    /**
     * Seven slots, filled in order by the two decodeChunks calls; the second call starts at the
     * count returned by the first.
     */
    private static final String[] messages;

    static {
        String[] strings = new String[7];
        int count = decodeChunks("", (char) 30, 106, strings, 0);
        decodeChunks("", (char) 27, 54, strings, count);
        messages = strings;
    }

    // Every chunk after the first is preceded by its length character.
    private static int decodeChunks(String data, char firstLength, int key, String[] out, int count) {
        // Starting at -1 makes the first pos++ land on 0. After a chunk, pos moves past it onto
        // the next length character, and the following pos++ skips that character. For example,
        // with a first length of 3, the chunk is chars 0 to 2, the next length is read at 3, and
        // the next chunk starts at 4. When data has no characters, nothing is written and count
        // comes back unchanged.
        int pos = -1;
        char length = firstLength;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                // Each character is XORed with the key combined with one of seven masks, chosen by
                // its position within the chunk modulo 7.
                chars[j] ^= key ^ mask;
                j++;
            } while (j < chars.length);
            // count is advanced for each chunk, so the caller learns where the next batch of
            // strings may start.
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
        }
        return count;
    }
}
