/*
 * Adds theme-driven rendering on top of the image cache it extends. findTheme picks a
 * NativeRenderer for each image: when DataView.debugEnabled is set it loads and caches one per
 * image key from ThemeLoader, otherwise it uses one shared default created on first use. Scaling,
 * loading, tint and overlay queries ask findTheme first and fall back to the superclass when it
 * returns null. With a renderer, images are sized and scaled through the thumbnail sizes held in
 * lookupFactory. Theme bundles and a small string table are static state set up when the class
 * loads.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ThemeLoader;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.util.HashMap;

public class ThemedRenderer extends ImageCache2 {
    /**
     * Built in the constructor from this cache and ThumbnailSizes.STANDARD_SIZES; it supplies the
     * thumbnail sizes, files and tasks used below.
     */
    private final ThumbnailSizes lookupFactory;
    private NativeRenderer theme = null;
    /**
     * Set on the first call to loadDefaultTheme, so the default renderer is created at most once;
     * if that fails, theme stays null from then on.
     */
    private boolean loadAttempted = false;
    /**
     * Maps ImageTask.keyOf keys to renderers; every access happens while holding this map's
     * monitor.
     */
    private final HashMap themeCache = new HashMap();
    private static Bean[] beans;
    private static final String[] STRINGS;

    static {
        setThemeBundles(null);

        // string table: length-prefixed segments, each masked with a repeating XOR pattern
        String packed = "";
        String[] table = new String[2];
        int count = 0;
        int pos = 0;
        int len = 27;

        if (packed.length() != 0) while (true) {
            char[] chars = packed.substring(pos, pos + len).toCharArray();

            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (92 ^ maskAt(j)));
            }

            table[count++] = new String(chars).intern();

            pos += len;
            if (pos >= packed.length()) break;

            len = packed.charAt(pos);
            pos++;
        }

        STRINGS = table;
    }

    /**
     * Returns one of seven fixed values by index modulo 7, so the mask repeats every seven
     * characters.
     */
    private static int maskAt(int index) {
        switch (index % 7) {
            case 0: return 59;
            case 1: return 64;
            case 2: return 86;
            case 3: return 117;
            case 4: return 114;
            case 5: return 11;
            default: return 12;
        }
    }

    public ThemedRenderer() {
        super();
        this.lookupFactory = new ThumbnailSizes(this, ThumbnailSizes.STANDARD_SIZES);
    }


    // THEME

    NativeRenderer findTheme(Object src) {
        if (!DataView.enabled) return null;
        // An image task with no source gets no renderer, so callers take the superclass path.
        if (src instanceof ImageTask && ((ImageTask) src).getSource() == null) return null;

        NativeRenderer renderer = null;

        if (DataView.debugEnabled) {
            final String k = ImageTask.keyOf(src);

            synchronized (this.themeCache) {
                renderer = (NativeRenderer) this.themeCache.get(k);

                if (renderer == null) {
                    Resource panelRes = ThemeLoader.load(k);

                    if (panelRes.isPresent()) {
                        try {
                            // The renderer is built from the value stored under STRINGS[1] in the
                            // loaded theme resource; a SecurityException here leads to the default
                            // renderer instead.
                            renderer = new NativeRenderer(false, panelRes.get(STRINGS[1]).getValue());
                        } catch (SecurityException ex) {
                        }
                    }

                    if (renderer == null) {
                        renderer = loadDefaultTheme();

                        // When no renderer can be found, nothing is cached, so the lookup is tried
                        // again on the next call for this key.
                        if (renderer == null) return null;
                    }

                    this.themeCache.put(k, renderer);
                }
            }
        }

        // Outside debug mode every image shares the default renderer.
        if (renderer == null) renderer = loadDefaultTheme();

        return renderer;
    }

    private NativeRenderer loadDefaultTheme() {
        if (!this.loadAttempted) {
            this.loadAttempted = true;

            try {
                this.theme = NativeRenderer.create();
            } catch (SecurityException ex) {
                System.err.println(STRINGS[0]);
            }
        }

        return this.theme;
    }


    // CACHE

    @Override
    public ImageCanvas fetch(Object src, GraphicsConfiguration cfg) {
        ImageCanvas img = super.fetch(src, cfg);

        // An image that is not yet loaded is resized to the size the renderer reports for its
        // source, when it reports one.
        if (!img.isLoaded()) {
            NativeRenderer renderer = findTheme(img);

            if (renderer != null) {
                Dimension sz = renderer.sizeOf(img.getSource(), false);
                if (sz != null) resizeTo(img, sz.width, sz.height);
            }
        }

        return img;
    }

    @Override
    public AbstractImage getScaled(ImageCanvas img, int width, int height) {
        NativeRenderer renderer = findTheme(img);

        if (renderer == null) return super.getScaled(img, width, height);

        // Cheapest steps come first: the loaded image itself at its exact size, then scaleQuick,
        // then a standard thumbnail size, then chooseSize.
        if (img.isLoaded() && img.getWidth() == width && img.getHeight() == height) return img; // exact match

        {
            AbstractImage scaled = scaleQuick(img, width, height);
            if (scaled != null) return scaled;
        }

        {
            Dimension s = this.lookupFactory.findSizeAtLeast(width, height);

            AbstractImage thumb = scaleInto(img, width, height, s);

            if (thumb == null) {
                try {
                    thumb = this.lookupFactory.chooseSize(img, width, height);
                } catch (Exception e) {
                    // Diagnostics2 propagates unchanged; any other failure falls back to the plain
                    // cache's scaling rather than failing the call.
                    if (e instanceof Diagnostics2) throw (RuntimeException) e;
                    return super.getScaled(img, width, height);
                }
            }

            // The interruption checks before and after the shrink let a cancelled operation stop
            // between steps.
            CopyContext.checkInterrupted();

            thumb = shrinkRepeatedly(thumb, width, height);

            CopyContext.checkInterrupted();

            return thumb;
        }
    }

    @Override
    public boolean hasScaled(ImageCanvas img, int width, int height) {
        NativeRenderer renderer = findTheme(img);
        if (renderer == null) return super.hasScaled(img, width, height);

        // An unloaded image reports true without any scaling work.
        if (!img.isLoaded()) return true;

        {
            AbstractImage scaled = scaleQuick(img, width, height);
            if (scaled != null) return !scaled.isPlaceholder();
        }

        Dimension choice = this.lookupFactory.findSizeAtLeast(width, height);

        AbstractImage thumb = scaleInto(img, width, height, choice);

        // Unlike getScaled, a failure here has no superclass fallback: checked exceptions are
        // wrapped in RuntimeException and thrown.
        if (thumb == null) {
            try {
                thumb = this.lookupFactory.chooseSize(img, width, height);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if (!thumb.isPlaceholder()) return true;

        // A placeholder still counts if isBigEnough accepts it for the requested size.
        return isBigEnough(thumb, width, height);
    }

    @Override
    public boolean isStale(ImageCanvas img) {
        if (!DataView.enabled) return super.isStale(img);
        // With DataView enabled, an image counts as stale whenever the superclass says it is not
        // busy.
        return !super.isBusy(img);
    }


    // LOADING

    @Override
    protected void doLoad(ImageCanvas img) throws Exception {
        NativeRenderer renderer = findTheme(img);

        if (renderer == null) {
            super.doLoad(img);
            return;
        }

        // If the renderer loads from the file that lookupFactory.getFile gives for the source,
        // loading is done; otherwise the thumbnail task for the image's fitted size is marked
        // dirty.
        if (renderer.loadFrom(this.lookupFactory.getFile(img.getSource(), 0, true))) return;

        {
            Dimension image_size = img.ensureSize();
            Dimension thumb_size = this.lookupFactory.scaleToFit(image_size.width, image_size.height, 0);

            ImageTask k = this.lookupFactory.chooseSize(img, thumb_size.width, thumb_size.height);

            if (k instanceof AbstractImageTask) {
                AbstractImageTask t = (AbstractImageTask) k;

                t.setDirty(true);
            }
        }
    }


    // RENDERING

    @Override
    public Color getTint(ImageCanvas img) {
        NativeRenderer renderer = findTheme(img);
        if (renderer == null) return super.getTint(img);

        return renderer.getTint(img.getSource());
    }

    @Override
    public void setTint(ImageCanvas img, Color v) {
        NativeRenderer renderer = findTheme(img);
        // Without a renderer the tint is dropped, because unlike getTint there is no superclass
        // fallback.
        if (renderer != null) renderer.setTint(img.getSource(), v);
    }

    @Override
    public Color getOverlay(ImageCanvas img) {
        NativeRenderer renderer = findTheme(img);
        if (renderer == null) return super.getOverlay(img);

        return renderer.getOverlay(img.getSource());
    }

    @Override
    public void applyTint(ImageCanvas img, Color opt) {
        // The superclass always applies the colour; with a renderer it is also stored as the
        // source's overlay, which getOverlay then returns.
        super.applyTint(img, opt);

        NativeRenderer renderer = findTheme(img);
        if (renderer != null) renderer.setOverlay(img.getSource(), opt);
    }

    /**
     * The image at the given size as the plain cache makes it, from the full image and not from a stored thumbnail:
     * what a thumbnail is made from.
     */
    AbstractImage loadImage(ImageTask img, int width, int height) {
        return super.getScaled(img.getRootImage(), width, height);
    }

    AbstractImageTask asEditor(Object k) {
        // Throws ClassCastException when lookup returns an object that is not an
        // AbstractImageTask.
        return (AbstractImageTask) lookup(k);
    }

    public static void setThemeBundles(Bean[] beans) {
        ThemedRenderer.beans = beans;
    }

    public static Bean[] getThemeBundles() {
        return beans;
    }


} // ThemedRenderer class
