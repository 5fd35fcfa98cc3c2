package com.quarelia.util;

import com.quarelia.ScalableImageIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the icons of the user interface from the class path, by their file names.
 * <p>
 * An icon whose image is missing is a blank placeholder of the standard size.
 */
public final class IconLoader {

    private static final int SIZE = 16;

    /** The icon that stands for no icon: blank, of the standard size. */
    public static final Icon NO_ICON = new ImageIcon(new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB));

    /** The icon that a scalable icon without an image shows. */
    public static final Icon DEFAULT_ICON = NO_ICON;

    private static final Map<String, Icon> cache = new ConcurrentHashMap<String, Icon>();

    private IconLoader() {
    }

    /**
     * Answers the icon of the file name, or a blank placeholder where its image is missing.
     */
    public static Icon load(final String name) {
        if (name == null) {
            return NO_ICON;
        }
        return cache.computeIfAbsent(name, n -> {
            final BufferedImage image = loadImage(n);
            return image == null ? NO_ICON : new ImageIcon(image);
        });
    }

    /**
     * Answers the icon of the file name at the given size.
     */
    public static Icon load(final String name, final Dimension size, final boolean keepRatio, final Object tint) {
        final Icon icon = load(name);
        if (size == null || icon == NO_ICON || !(icon instanceof ImageIcon)) {
            return size == null || icon != NO_ICON ? icon : new ImageIcon(new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB));
        }
        int width = size.width;
        int height = size.height;
        if (keepRatio && icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
            final double scale = Math.min(width / (double) icon.getIconWidth(), height / (double) icon.getIconHeight());
            width = Math.max(1, (int) Math.round(icon.getIconWidth() * scale));
            height = Math.max(1, (int) Math.round(icon.getIconHeight() * scale));
        }
        return new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }

    /**
     * Answers the icon of the file name at the given size, untinted (see {@link #load(String, Dimension, boolean, Object)}).
     */
    public static Icon load(final String name, final Dimension size, final boolean keepRatio) {
        return load(name, size, keepRatio, null);
    }

    /**
     * Answers the icon of the file name as one that scales with the display, or a blank placeholder of the
     * standard size where its image is missing.
     */
    public static ScalableImageIcon getScalableIcon(final String name) {
        final BufferedImage image = name == null ? null : loadImage(name);
        return new ScalableImageIcon(image != null ? image : new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB));
    }

    public static Icon getIcon(final String name) {
        return load(name);
    }

    public static Icon getIcon(final String name, final Dimension size) {
        return load(name, size, true, null);
    }

    public static Icon loadIcon(final String name) {
        return load(name);
    }

    public static Icon loadIconResource(final String name) {
        return load(name);
    }

    /** The icon of the file name as a button's custom icon takes it (a blank icon of the standard size where the image is missing). */
    public static com.quarelia.ScaledIcon getIconByName(final String name) {
        return new com.quarelia.ScaledIcon(toBufferedImage(load(name)));
    }

    /**
     * Answers the image of the file name on the class path, or null where it is missing.
     */
    public static BufferedImage loadImage(final String name) {
        final URL url = getUrl(name);
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Answers the location of the icon's file on the class path, as text, or null.
     */
    public static String getIconUrl(final String name) {
        final URL url = getUrl(name);
        return url == null ? null : url.toExternalForm();
    }

    /**
     * Answers the file name without its folders and extension.
     */
    public static String getBaseName(final String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        final int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Paints the icon into a new image of its size.
     */
    public static BufferedImage toBufferedImage(final Icon icon) {
        final BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(null, g, 0, 0);
        } finally {
            g.dispose();
        }
        return image;
    }

    private static URL getUrl(final String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        return IconLoader.class.getResource(name.startsWith("/") ? name : "/" + name);
    }
}
