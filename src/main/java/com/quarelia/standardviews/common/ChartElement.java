/*
 * Base for chart elements that pair a shape, built per rendering pass by subclasses, with an
 * optional wrapped-text caption drawn at a movable offset. Subclasses paint the body, while
 * tintColors and paintCaption pick colors from the host ReportField's state (selected, visible,
 * metric view, expanded) and from the window settings reached through getConfig. getBounds and
 * paintCaption place the caption at the same offset, so the measured area matches what is drawn.
 * applyTheme loads the caption fill and line colors that paintCaption falls back on.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ColorStyle;
import com.quarelia.WrappedText;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * A drawable chart element with an optional caption, colored according
 * to the state of its host field.
 */
public abstract class ChartElement {

    /** Draw a chart element. */
    public abstract void paintBody(Graphics2D g, int pass, boolean metricView);

    /** The shape of this element for the given pass. */
    public abstract Shape createShape(int pass);

    /** The shape of this element for pass 0. */
    public Shape getShape() {
        return this.createShape(0);
    }

    /**
     * The caption's bounds are in its own coordinates, so they are shifted by the offset before
     * being merged with the shape's bounds for this pass.
     */
    public Rectangle getBounds(int pass) {
        Rectangle bounds = this.createShape(pass).getBounds();
        if (this.getCaption() != null) {
            Rectangle captionBounds = this.getCaption().getBounds();
            captionBounds.translate(this.offset.x, this.offset.y);
            bounds = bounds.union(captionBounds);
        }
        return bounds;
    }

    /** Reads the caption fill and line colors from the view's settings. */
    public void applyTheme(ItemRenderer rEx) {
        this.fillColor = this.getConfig().getSettings().getCaptionFill();
        this.lineColor = this.getConfig().getSettings().getCaptionLine();
    }

    /**
     * Adjusts {@code colors} for the host's state (selected, visible,
     * faded or expanded); {@code darken} picks the darker variant.
     */
    protected Color[] tintColors(Color[] colors, boolean metricView, boolean darken) {
        // With a nonzero seed, the first matching state wins, in this order: selected, visible,
        // metric view, expanded; otherwise the input array comes back as is.
        int flag = ReportField.getSeed();
        if (this.host.getSelected()) {
            if (darken) {
                // The darker variant moves the base color 10% toward black.
                Color[] result = new Color[] { ColorUtil.interpolate(ColorStyle.plainColor, Color.BLACK, 0.1f) };
                if (flag != 0) return result;
            }
            if (flag != 0) return new Color[] { ColorStyle.plainColor };
        }
        if (this.host.getVisible()) {
            if (darken) {
                Color[] result = new Color[] { ColorUtil.interpolate(ColorStyle.defaultColor, Color.BLACK, 0.1f) };
                if (flag != 0) return result;
            }
            if (flag != 0) return new Color[] { ColorStyle.defaultColor };
        }
        if (metricView) {
            if (this.getConfig().getSettings().layoutMode.getValue().equals(LayoutMode.NESTED.getKey()) && this.host.getDepth() > 0) {
                // The tint grows with nesting depth: depth 2 with matchCount 8 gives t = 0.25 +
                // 2/8 × 0.5 = 0.375 toward plainColor.
                float t = 0.25f + (float) this.host.getDepth() / (float) this.host.matchCount * 0.5f;
                Color[] result = new Color[colors.length];
                int i = 0;
                while (i < result.length) {
                    result[i] = ColorUtil.interpolate(colors[i], ColorStyle.plainColor, t);
                    i++;
                    if (flag == 0) break;
                }
                if (flag != 0) return result;
            }
            // Outside nested layout, each color fades toward the background by the fadeAmount
            // setting, written into a new array so the caller's colors stay untouched.
            Color[] result = new Color[colors.length];
            int i = 0;
            while (i < result.length) {
                result[i] = ColorUtil.interpolate(colors[i], this.getConfig().getBackground(), (float)this.getConfig().getSettings().fadeAmount.getValue().doubleValue());
                i++;
                if (flag == 0) break;
            }
            if (flag != 0) return result;
        }
        if (this.host.getExpanded()) {
            if (darken) {
                Color[] result = new Color[] { BORDER_GRAY };
                if (flag != 0) return result;
            }
            if (flag != 0) return new Color[] { LIGHT_GRAY };
        }
        return colors;
    }

    public ReportField getHost() { return this.host; }
    public AbstractStandardView getModel() { return this.host.reportView; }
    public BaseStandardWindow getConfig() { return this.host.getModel(); }

    public WrappedText getCaption() { return this.caption; }
    /**
     * A new caption starts at the element's origin; any earlier offset is discarded.
     */
    public void setCaption(WrappedText caption) { this.caption = caption; this.setOffset(0, 0); }

    /**
     * This is the live Point, so callers that change it move the caption directly.
     */
    public Point getOffset() { return this.offset; }
    public void setOffset(int x, int y) { this.offset.x = x; this.offset.y = y; }
    public void setLayout(WrappedText caption) { setCaption(caption); }
    public void setLayout(int x, int y) { setOffset(x, y); }

    /** Paints the caption at its offset when labels are enabled and the host has text. */
    public void paintCaption(Graphics2D g, int pass, boolean metricView) {
        int flag = ReportField.getSeed();
        WrappedText caption = this.getCaption();
        // A caption is drawn only if labels are enabled and the host has non-empty text. On passes
        // other than 1 a caption must also be set.
        if (!this.getConfig().getSettings().showLabels.getValue().booleanValue()) return;
        if (this.host.getText() == null || this.host.getText().length() == 0) return;
        if (caption == null && pass != 1) return;

        Color fill, line;
        // With a nonzero seed, the first matching state sets fill and line. Otherwise the block
        // falls through to the stored theme colors.
        pick: {
            if (this.host.getSelected()) {
                // A selected caption gets a pale plainColor fill, 65% of the way toward the
                // background.
                fill = ColorUtil.interpolate(ColorStyle.plainColor, this.getConfig().getBackground(), 0.65f);
                line = this.lineColor;
                if (flag != 0) break pick;
            }
            if (metricView) {
                float t = (float)this.getConfig().getSettings().fadeAmount.getValue().doubleValue();
                // Without a theme fill, a fully transparent copy of the background is used, so the
                // faded fill stays invisible.
                Color fillBase = this.fillColor != null ? this.fillColor : new Color(this.getConfig().getBackground().getRed(), this.getConfig().getBackground().getGreen(), this.getConfig().getBackground().getBlue(), 0);
                fill = ColorUtil.interpolate(fillBase, this.getConfig().getBackground(), t);
                line = ColorUtil.interpolate(this.lineColor, this.getConfig().getBackground(), t);
                if (flag != 0) break pick;
            }
            if (this.host.getExpanded()) {
                fill = LIGHT_GRAY;
                line = BORDER_GRAY;
                if (flag == 0) {
                    fill = this.fillColor;
                    line = this.lineColor;
                }
            } else {
                fill = this.fillColor;
                line = this.lineColor;
            }
        }
        WrappedText c;
        // On pass 1 a missing fill becomes the background, and getCaptionAlt supplies the caption,
        // which by default is the same one.
        if (pass == 1) {
            if (fill == null) fill = this.getConfig().getBackground();
            c = this.getCaptionAlt();
            if (flag == 0) c = caption;
        } else {
            c = caption;
        }

        if (c != null) {
            // The translation is undone after painting, so the caller's transform is left
            // unchanged.
            g.translate(this.offset.x, this.offset.y);
            c.paint(g, line, fill);
            g.translate(-this.offset.x, -this.offset.y);
        }
    }

    public WrappedText getCaptionAlt() { return this.caption; }

    /**
     * A hook for subclasses; the base element has nothing to reset.
     */
    public void reset() { }

    public ChartElement(ReportField host) {
        this.host = host;
    }

    private ReportField host;
    private WrappedText caption;
    private Color fillColor;
    private Color lineColor;
    private Point offset = new Point(0, 0);
    protected int padding = 4;

    public static final int ANCHOR_START = 0;
    public static final int ANCHOR_MIDDLE = 1;
    public static final int ANCHOR_END = 2;

    private static final Color BORDER_GRAY = new Color(204, 204, 204);
    private static final Color LIGHT_GRAY = new Color(225, 225, 225);

}
