package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

/**
 * Paints the soft shadow (primary) or glow (secondary) around a rectangle. The shadow is drawn once
 * into a small image that is cut into a nine-patch (CipherCache keeps one of each), and each paint
 * stretches that nine-patch around the configured bounds.
 */
public class CipherBuilder
{
    /** The rectangle that the shadow surrounds. */
    Rectangle bounds = new Rectangle();
    /** Where the image that holds the bounds starts. */
    Point origin = new Point();
    /** The width of the shadow around the bounds. */
    int insets;

    private final boolean primary;
    private Rectangle result;

    private static String token;

    public CipherBuilder(boolean primary)
    {
        this.primary = primary;
    }

    /** The shadow's width, for building the nine-patch. */
    public void setKeySize(int size)
    {
        this.insets = size;
    }

    /** Sets the rectangle to surround and the width of the shadow. */
    public void configure(Rectangle rectangle, int size)
    {
        this.bounds = new Rectangle(rectangle);
        this.origin = new Point();
        this.insets = size;
    }

    /** The tiles of the current bounds. */
    RandomTileFrame getFrame()
    {
        return new RandomTileFrame(bounds, insets);
    }

    /**
     * Draws the shadow around the configured bounds with the given opacity, leaving the given
     * rectangle (if any) untouched. The area drawn is then given by {@link #result()}.
     */
    public void render(Graphics2D graphics2D, Rectangle rectangle, float amount)
    {
        result = new Rectangle(bounds);
        result.grow(insets, insets);
        if (graphics2D == null || insets <= 0)
            return;
        Graphics2D g = (Graphics2D) graphics2D.create();
        try {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, amount))));
            if (rectangle != null) {
                Area area = new Area(result);
                area.subtract(new Area(rectangle));
                g.clip(area);
            }
            CipherCache.pick(primary).paint(g, this);
        } finally {
            g.dispose();
        }
    }

    /** The area that the last render covered. */
    public Rectangle result()
    {
        return result;
    }

    /**
     * Draws the shadow template: the bounds (2 pixels more than two shadow widths each way) filled,
     * with the shadow fading out over the width around them, and cuts it into a nine-patch.
     */
    public NinePatch build(GraphicsConfiguration configuration)
    {
        int border = Math.max(1, insets);
        int inner = 2 * border + 2;
        int size = inner + 2 * border;
        origin = new Point();
        bounds = new Rectangle(border, border, inner, inner);
        insets = border;
        BufferedImage img = configuration != null
                ? configuration.createCompatibleImage(size, size, Transparency.TRANSLUCENT)
                : new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int rgb = primary ? 0x000000 : 0xFFFFFF;
        int maxAlpha = primary ? 160 : 200;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = Math.max(0, Math.max(bounds.x - x, x - (bounds.x + inner - 1)));
                int dy = Math.max(0, Math.max(bounds.y - y, y - (bounds.y + inner - 1)));
                double d = Math.sqrt(dx * dx + dy * dy) / border;
                if (d >= 1)
                    continue;
                double f = (1 - d) * (1 - d);
                int alpha = (int) Math.round(maxAlpha * f);
                img.setRGB(x, y, (alpha << 24) | rgb);
            }
        }
        return new NinePatch(img, this);
    }

    public static String getToken()
    {
        return token;
    }

    public static void setToken(String value)
    {
        token = value;
    }
}
