/*
 * Swing component that fills its area with a background colour, can draw one-pixel bottom and
 * right edge lines, and draws the image scaled into what is left. setImage wraps the given object
 * through DataView.getView and clears the cached natural size. updateLayout then reads that size
 * again and sets the minimum, preferred and maximum sizes. The border, fixed-size, zero-minimum
 * and scale setters all call updateLayout, so the layout follows each change.
 */
package com.quarelia.util;

import com.quarelia.Displayable;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

import javax.swing.JComponent;

/** Displays an image scaled to fit, over a background colour */
public class ScaledImagePanel extends JComponent implements Displayable {

    private ImageCanvas image;

    private Color background;

    /**
     * Blend fraction from background to foreground for the bottom edge line. Any value above 0
     * draws the line and adds one pixel of height.
     */
    private float bottomBorder = 0f;

    private float rightBorder = 0f;

    /**
     * When not null, the preferred size is scaled to fit inside this size.
     */
    private Dimension fixedSize = null;

    /**
     * Natural image size. It is null until updateLayout reads it, and setImage resets it for each
     * new image.
     */
    private Dimension cachedSize = null;

    /**
     * When true, the minimum size equals the preferred size; when false, it is 0x0.
     */
    private boolean zeroMinimum = false;
    /**
     * Multiplies the preferred size to give the maximum size, and is passed to the drawing fit.
     * For example, a preferred size of 100x50 with scale 2 gives a maximum of 200x100.
     */
    private float scale = 2.0f;


    public ScaledImagePanel() {
    }

    public ScaledImagePanel(Object image, Color background, GraphicsConfiguration gc) {
        setImage(image, background, gc);
    }

    public void setBorderWidths(float bottomBorderWidth, float rightBorderWidth) {
        bottomBorder = bottomBorderWidth;
        rightBorder = rightBorderWidth;
    }

    /**
     * A null image leaves image null, so updateLayout returns early and the earlier sizes stay in
     * place.
     */
    public void setImage(Object image, Color background, GraphicsConfiguration gc) {
        clearImage();
        this.image = null;
        if (image != null)
            this.image = DataView.getView(image, gc);
        this.background = background;
        this.cachedSize = null;

        updateLayout();

        if (isShowing())
            repaint();
    }

    /**
     * Does not dispose the view and keeps cachedSize; call dispose to release the view.
     */
    public void clearImage() {
        image = null;

        if (isShowing())
            repaint();
    }

    /** Lets go of the image and of what was read for it; the panel shows nothing until it is given another. */
    public void dispose() {
        if (image != null)
            image.dispose();
        clearImage();
    }

    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        this.background = background;
    }

    public void setFixedSize(Dimension dim) {
        fixedSize = dim;
        updateLayout();
    }

    public void setZeroMinimum(boolean zeroMinumum) {
        this.zeroMinimum = zeroMinumum;
        updateLayout();
    }

    public Dimension getNaturalSize() {
        if (cachedSize == null)
            return null;
        return new Dimension(cachedSize);
    }

    public Dimension getSizeOrDefault(int w, int h) {
        if (cachedSize == null)
            return new Dimension(w, h);
        return new Dimension(cachedSize);
    }


    public void setScale(float scale) {
        this.scale = scale;
        updateLayout();
    }

    /**
     * Does nothing when there is no image, so settings made before setImage take effect at the
     * next setImage.
     */
    private void updateLayout() {
        if (image == null)
            return;

        if (cachedSize == null) {
            try {
                cachedSize = image.getImageSize();
            } catch (Exception e) {
                ErrorReporter2.report(e);
                // After reporting the failure, layout goes on with a 150x40 size.
                cachedSize = new Dimension(150, 40);
            }
        }

        Dimension newPreferredSize = computeSize(fixedSize);
        setMinimumSize(zeroMinimum ? newPreferredSize : new Dimension(0, 0));
        setPreferredSize(newPreferredSize);
        // The int casts drop any fraction of the scaled size.
        setMaximumSize(new Dimension((int) (newPreferredSize.width * scale), (int) (newPreferredSize.height * scale)));

        revalidate();
    }

    /**
     * Starts from the natural size, or 150x40 when none is cached, then adds one pixel for each
     * active border. For example, 200x100 with both borders gives 201x101. The result is then
     * fitted to containingSize when one is given.
     */
    public Dimension computeSize(Dimension containingSize) {
        Bean[] beans = ScaledImageView.getStateHandles();
        Dimension rtn;

        rtn = cachedSize!=null ? cachedSize : new Dimension(150, 40);
        // The border pixels are added only when a size is cached or getStateHandles returns
        // non-null.
        if (cachedSize != null || beans != null)
            rtn = new Dimension(rtn.width + getRightBorder(), rtn.height + getBottomBorder());

        if (containingSize != null)
            rtn = ImageUtilities.scaleDimensionToFit(rtn, containingSize);

        return rtn;
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        if (background != null) {
            g2d.setColor(background);
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }

        if (image != null) {
            int w = getWidth();
            int h = getHeight();

            // Draw bottom and right edges
            Color foreground = getForeground();
            // Each edge line takes one pixel off the area the image is fitted into, so the image
            // does not cover the line.
            if (bottomBorder > 0f) {
                h--;
                g2d.setColor(ColorUtil.interpolate(background, foreground, bottomBorder));
                g2d.drawLine(0, h, w, h);
            }
            if (rightBorder > 0f) {
                w--;
                g2d.setColor(ColorUtil.interpolate(background, foreground, rightBorder));
                g2d.drawLine(w, 0, w, h);
            }

            // cachedSize is set by the updateLayout call that follows assigning image in setImage,
            // so it is non-null here.
            Rectangle drawRect = ScaledImageView.fitRectangleScaled(new Rectangle(w, h), cachedSize.width, cachedSize.height, true, 0, scale);

            try {
                g2d.drawImage(image.getImage(), drawRect.x, drawRect.y, drawRect.width, drawRect.height, null);
            } catch (Exception e) {
                e.printStackTrace();
                // draw a red something
                g2d.setColor(Color.red);
                g2d.fill(drawRect);
            }
        }
    }

    /**
     * Turns the border fraction into a 0 or 1 pixel width for size calculations.
     */
    protected int getRightBorder() {
        return rightBorder > 0f ? 1 : 0;
    }

    protected int getBottomBorder() {
        return bottomBorder > 0f ? 1 : 0;
    }
}
