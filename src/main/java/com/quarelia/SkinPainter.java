/*
 * Draws a framed border around a content area from the skin's images: four fixed corner images,
 * two end pieces per side scaled to the inset thickness, and a stretched middle strip per side.
 * The painter keeps one outer width and height, set directly or from a content size plus the
 * insets. getContentBounds, getBounds and paint all read that stored size, so a size must be set
 * before they are used. Static factories return painters over a lazily built default skin, or over
 * scaled copies of it cached per extent.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;

public class SkinPainter {

    /**
     * Supplies the insets and every image drawn; painters from the factories share their skin
     * object with other painters.
     */
    public final SkinImages skin;

    /**
     * Outer size including the insets; zero until setSize or setContentSize is called.
     */
    private int width;
    private int height;

    public SkinPainter(SkinImages skin) {
        this.skin = skin;
    }

    public Insets getInsets() {
        return skin.getInsets();
    }

    public void setSize(Dimension d) {
        setSize(d.width, d.height);
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public void setContentSize(Dimension d) {
        setContentSize(d.width, d.height);
    }

    /**
     * Adds the insets on each side: content 100x50 with every inset 8 gives an outer size of
     * 116x66.
     */
    public void setContentSize(int w, int h) {
        setSize(
            w + skin.rightInset + skin.leftInset, 
            h + skin.topInset + skin.bottomInset
        );
    }

    /**
     * Changes the stored size, then returns the outer rectangle placed so that small's origin
     * becomes the content origin.
     */
    public Rectangle fitBounds(Rectangle small) {
        setContentSize(small.width, small.height);
        return getBounds(small.x, small.y);
    }

    /**
     * Coordinates are relative to the frame's outer corner; width or height go negative if the
     * stored size is smaller than the insets.
     */
    public Rectangle getContentBounds() {
        return new Rectangle( 
            skin.rightInset, 
            skin.topInset, 
           width - skin.rightInset - skin.leftInset, 
           height - skin.topInset - skin.bottomInset
       );
    }

    /**
     * Treats x and y as the content origin and moves left by rightInset and up by topInset to
     * reach the outer corner.
     */
    public Rectangle getBounds(int x, int y) {
        return new Rectangle(
            x - skin.rightInset, 
            y - skin.topInset, 
            width, 
            height
        );
    }
        
    public void paint(Graphics g, Point p) {
        paint(g, p.x, p.y);
    }

    /**
     * g must be a Graphics2D or the cast throws; x and y are the content origin, as in getBounds.
     */
    public void paint(Graphics g, final int x, final int y) {

        if (!AppSettings.skinSettings.isEnabled())
            return;

        Graphics2D g2 = (Graphics2D) g;

        final int contentWidth = width - skin.rightInset - skin.leftInset;
        final int contentHeight = height - skin.topInset - skin.bottomInset;
    
        int x1 = x - skin.rightInset;
        int x2 = x1 + width;
        int y1 = y - skin.topInset;
        int y2 = y1 + height;

        // Inner edges of the frame; ix1 and iy1 come back to x and y.
        int ix1 = x1 + skin.rightInset;
        int ix2 = x2 - skin.leftInset;
        int iy1 = y1 + skin.topInset;
        int iy2 = y2 - skin.bottomInset;
        
        // Natural lengths of the two end pieces on each side: heights for the vertical sides,
        // widths for the top and bottom.
        int rCorner = skin.rightCornerImage.getHeight();
        int rIcon = skin.iconImage.getHeight();

        int lCorner = skin.shadowImage.getHeight();
        int lIcon = skin.leftCornerImage.getHeight();
 
        int tCorner = skin.overlayImage.getWidth();
        int tNormal = skin.highlightImage.getWidth();

        int bCorner = skin.backgroundImage.getWidth();
        int bNormal = skin.cornerImage.getWidth();

        // Shrink factor for when the two end pieces do not fit beside the content: contentHeight
        // 30 with pieces of 20 and 20 gives 0.75, so each is floored to 15.
        float rs = Math.min(1, (float) contentHeight / (float)(rCorner+rIcon));
        float ls = Math.min(1, (float) contentHeight / (float)(lCorner+lIcon));
        float ts = Math.min(1, (float) contentWidth / (float)(tCorner+tNormal));
        float bs = Math.min(1, (float) contentWidth / (float)(bCorner+bNormal));

        if (rs < 1) {
            rCorner = (int) Math.floor(rCorner * rs);
            rIcon = (int) Math.floor(rIcon * rs);
        }

        if (ls < 1) {
            lCorner = (int) Math.floor(lCorner * ls);
            lIcon = (int) Math.floor(lIcon * ls);
        }

        if (ts < 1) {
            tCorner = (int) Math.floor(tCorner * ts);
            tNormal = (int) Math.floor(tNormal * ts);
        }

        if (bs < 1) {
            bCorner = (int) Math.floor(bCorner * bs);
            bNormal = (int) Math.floor(bNormal * bs);
        }

        // Space left for the stretched middle strip; in the example above 30 minus 15 minus 15 is
        // 0, so that strip is skipped.
        int tMiddle = contentWidth - tCorner - tNormal;
        int bMiddle = contentWidth - bCorner - bNormal;
        int rMiddle = contentHeight - rCorner - rIcon;
        int lMiddle = contentHeight - lCorner - lIcon;          

        // Corners:
        g2.drawImage(skin.lowerImage, x1, y1, null);
        g2.drawImage(skin.mainImage, ix2, y1, null);
        g2.drawImage(skin.centerImage, x1, iy2, null);
        g2.drawImage(skin.frameImage, ix2, iy2, null);

        // Ends of the side edges:
        g2.drawImage(skin.rightCornerImage, x1, iy1, skin.rightInset, rCorner, null);
        g2.drawImage(skin.iconImage, x1, iy2-rIcon, skin.rightInset, rIcon, null);

        g2.drawImage(skin.shadowImage, ix2, iy1, skin.leftInset, lCorner, null);
        g2.drawImage(skin.leftCornerImage, ix2, iy2-lIcon, skin.leftInset, lIcon, null);
    
        // Middle of the side edges, where space remains:
        if(rMiddle > 0) g2.drawImage(skin.rightImage, x1, iy1+rCorner, skin.rightInset, rMiddle, null);
        if(lMiddle > 0) g2.drawImage(skin.leftImage, ix2, iy1+lCorner, skin.leftInset, lMiddle, null);
    
        // Top & bottom:
        g2.drawImage(skin.overlayImage, ix1, y1, tCorner, skin.topInset, null);
        g2.drawImage(skin.highlightImage, ix2-tNormal, y1, tNormal, skin.topInset, null);

        g2.drawImage(skin.backgroundImage, ix1, iy2, bCorner, skin.bottomInset, null);
        g2.drawImage(skin.cornerImage, ix2-bNormal, iy2, bNormal, skin.bottomInset, null);
    
        if(tMiddle > 0) g2.drawImage(skin.topImage, ix1+tCorner, y1, tMiddle, skin.topInset, null);
        if(bMiddle > 0) g2.drawImage(skin.bottomImage, ix1+bCorner, iy2, bMiddle, skin.bottomInset, null);
    }

    private static final String imagePath;

    // Decodes the packed default skin source.
    static {
        final int[] masks = {10, 39, 119, 19, 58, 87, 64};
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length != 0) do {
            chars[pos] = (char) (chars[pos] ^ (67 ^ masks[pos % 7]));
            pos++;
        } while (pos < chars.length);
        imagePath = new String(chars).intern();
    }

    /* Private class variables */
    private static SkinImages defaultSkin = null;
    private static final HashMap skinCache = new HashMap();

    /**
     * Loaded from imagePath on the first call and reused by every later one.
     */
    private static SkinImages getDefaultSkin() {
        if(defaultSkin == null) {
            defaultSkin = new SkinImages(imagePath);
        }
        return defaultSkin;
    }

    /**
     * Keyed by extent alone; the first request for an extent resizes the default skin by extent
     * over preferred extent, so 24 over a preferred 16 gives a factor of 1.5.
     */
    private static SkinImages getSkinForScale(GraphicsConfiguration graphicsConfiguration, int scale) {
        Integer i = new Integer(scale);
        SkinImages skin = (SkinImages) skinCache.get(i);
        if (skin == null) {
            float factor =  (float) scale / (float) getDefaultSkin().getPreferredExtent();           
            skin = getDefaultSkin().scaled(graphicsConfiguration, factor);
            skinCache.put(i, skin);
        }
        return skin;
    }

    /**
     * Creates a painter whose skin is the default skin scaled to the given
     * extent; scaled skins are cached per extent.
     */
    public static SkinPainter createForScale(GraphicsConfiguration graphicsConfiguration, int scale) {
        return new SkinPainter(getSkinForScale(graphicsConfiguration, scale));
    }

    public static SkinPainter createDefault() {
        return new SkinPainter(getDefaultSkin());
    }

    /**
     * No width cap, so only the one-third rule limits the extent.
     */
    public static SkinPainter createForSize(GraphicsConfiguration graphicsConfiguration, int width, int height) {
        return createForSizeLimited(graphicsConfiguration, width, height, Integer.MAX_VALUE);
    }
 
    public static SkinPainter createForSizeLimited(GraphicsConfiguration graphicsConfiguration, int width, int height, int maxWidth) {
        // A third of the shorter side, capped by maxWidth: 100x60 gives 20; a shorter side of 1
        // rounds to 0 and yields null.
        final int w = Math.min(maxWidth, Math.round(Math.min(width, height) / 3.f));
        if(w < 1)
        	return null;
        // Never goes above the preferred extent: with a preferred 16 the 20 above becomes 16,
        // while 12 stays 12.
        final int np = getDefaultSkin().getPreferredExtent();
        return new SkinPainter( getSkinForScale( graphicsConfiguration, np <= w ? np : w ) );
    }

}
