/*
 * Draws a composite chart view that can fill its pane with an override colour, paint per-label
 * colours through a LabelPainter, and stamp a large translucent caption centred in its box.
 * Colours come from the ColorSource when it yields one, and otherwise from the chart's fill,
 * stroke and accent colours held by the context. onUpdate builds or drops the label painter from
 * the label-colour map, and paint uses it in the TEXT_LABELS pass after the superclass has painted
 * that pass. The caption is formatted from the unit's measures and is drawn only when the
 * measures' style enables the overlay label.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.BaseDataItem;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.DisplayEnvironment;
import com.quarelia.FontManager;
import com.quarelia.RenderHints2;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.IntRectangle;
import com.quarelia.util.TextUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Map;

public class OverlayLabelView extends CompositeView {

    /**
     * May be null, in which case getOverrideColor returns null and every colour getter falls back
     * to the chart's own colours.
     */
    private final ColorSource colorSource;
    /**
     * Read only by onUpdate; a null or empty map leaves the view without a label painter.
     */
    private Map<Attribute2, Map<String, String>> labelColors;
    /**
     * Built in onUpdate with the current scaled bounds, so it is stale until the next update after
     * a resize.
     */
    private LabelPainter labelPainter;

    public OverlayLabelView(final AzaleaLayerRef azaleaLayerRef, final ColorSource colorSource) {
        super(azaleaLayerRef);
        this.colorSource = colorSource;
    }

    /** The view settings of the chart this view is drawn in. */
    public SharedView getChart() {
        return context.getSettings();
    }

    public void setLabelColors(final Map<Attribute2, Map<String, String>> labelColors) {
        this.labelColors = labelColors;
    }

    /**
     * Null both when there is no source and when the source itself returns null, so callers test
     * only for null.
     */
    public Color getOverrideColor() {
        if (this.colorSource == null) {
            return null;
        }
        return this.colorSource.getColor();
    }

    public Color getPrimaryColor() {
        final Color overrideColor = this.getOverrideColor();
        if (overrideColor != null) {
            return overrideColor;
        }
        return super.context.fillColor;
    }

    public Color getSecondaryColor() {
        final Color overrideColor = this.getOverrideColor();
        if (overrideColor != null) {
            return overrideColor;
        }
        return super.context.strokeColor;
    }

    /**
     * A fully opaque colour (alpha 255) is returned unchanged; a translucent one is passed with
     * the primary colour to ColorUtil.alphaBlend.
     */
    public Color blendPrimary(final Color color) {
        if (color.getAlpha() >= 255) {
            return color;
        }
        return ColorUtil.alphaBlend(this.getPrimaryColor(), color);
    }

    public Color blendSecondary(final Color color) {
        if (color.getAlpha() >= 255) {
            return color;
        }
        return ColorUtil.alphaBlend(this.getSecondaryColor(), color);
    }

    /**
     * Without an override the accent colour is returned as is; with one, it is run through
     * ensureContrast against the override.
     */
    public Color getDefaultOverlayColor() {
        final Color accentColor = super.context.accentColor;
        final Color overrideColor = this.getOverrideColor();
        if (overrideColor == null) {
            return accentColor;
        }
        return ColorUtil.ensureContrast(overrideColor, accentColor);
    }

    public Color applyPrimary(final Color color) {
        return blend(color, this.getPrimaryColor());
    }

    public Color applySecondary(final Color color) {
        return blend(color, this.getSecondaryColor());
    }

    /**
     * The arguments are passed in reverse: the second colour goes first to
     * ColorUtil.ensureContrast, as the override does in getDefaultOverlayColor.
     */
    public static Color blend(final Color color, final Color color2) {
        return ColorUtil.ensureContrast(color2, color);
    }

    /**
     * With an override, ChartView.fade applies shadeLight with 1 - n, so n = 0.25 shades the
     * override by 0.75.
     */
    public Color getColorAt(final float n) {
        final Color overrideColor = this.getOverrideColor();
        if (overrideColor == null) {
            return super.context.getFadedFill(n);
        }
        return ChartView.fade(overrideColor, n);
    }

    @Override
    public void paint(final PaintPass paintPass, final Graphics2D graphics2D, final Rectangle rectangle, final Rectangle rectangle2, final ItemFilter itemFilter) {
        final int edgeFlags = OrientedGeometry.getEdgeFlags();
        // Only the pane background pass does extra work here, and only when an override colour
        // exists; the fill covers the inner bounds in painting coordinates.
        switch (paintPass) {
            case PANE_BACKGROUND_FILL: {
                final Color overrideColor = this.getOverrideColor();
                if (overrideColor == null) {
                    break;
                }
                graphics2D.setColor(overrideColor);
                graphics2D.fill(this.scaledBounds(super.innerBounds));
                break;
            }
            default:
                break;
        }
        // The superclass paints each pass first, so the label painter and caption of the
        // TEXT_LABELS pass lie above its content.
        super.paint(paintPass, graphics2D, rectangle, rectangle2, itemFilter);
        if (paintPass == PaintPass.TEXT_LABELS) {
            if (this.labelPainter != null) {
                this.labelPainter.paint(graphics2D);
            }
            final Rectangle scaledBounds = this.scaledBounds(super.innerBounds);
            if (this.getMeasures().style.showOverlayLabel) {
                String s = "";
                final BaseDataItem[] root = this.getUnit().getItems();
                if (root == null || root.length == 0) {
                    final ArrayList levels = this.getMeasures().breakdownSplits.levels;
                    if (levels != null && levels.size() > 0) {
                        s = ((Breakdown) levels.get(0)).field.fieldName;
                    }
                    if (edgeFlags == 0) {
                        s = this.getUnit().formatFrom(false, Integer.MAX_VALUE, this.getMeasures().measures.measures, true, 0, false, false);
                    }
                }
                else {
                    s = this.getUnit().formatFrom(false, Integer.MAX_VALUE, this.getMeasures().measures.measures, true, 0, false, false);
                }
                // A blank result, such as the empty string, draws no caption.
                if (!TextUtil.isBlank(s)) {
                    this.drawOverlayText(graphics2D, scaledBounds, s);
                }
            }
        }
    }

    @Override
    public void onUpdate() {
        final int edgeFlags = OrientedGeometry.getEdgeFlags();
        super.onUpdate();
        if (this.labelColors != null) {
            if (!this.labelColors.isEmpty()) {
                // The painter gets the same painting-coordinate box that paint uses for the
                // caption.
                final Rectangle scaledBounds = this.scaledBounds(super.innerBounds);
                (this.labelPainter = new LabelPainter(this, this.labelColors)).setBounds(scaledBounds);
                if (edgeFlags != 0) {
                    return;
                }
            }
        }
        this.labelPainter = null;
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (this.colorSource != null) {
            this.colorSource.getColor();
        }
    }

    /** The box in the coordinates that the view is painted in (as the clip region of {@link #relayout}). */
    private Rectangle scaledBounds(final IntRectangle r) {
        return this.toGlobalRectangle(r);
    }

    private void drawOverlayText(final Graphics2D graphics2D, final Rectangle rectangle, final String s) {
        final int orientation = OrientedGeometry.getOrientation();
        if (this.isHidden()) {
            return;
        }
        final Font deriveFont = FontManager.getDefaultFont().deriveFont(Font.BOLD);
        final FontMetrics fontMetrics = graphics2D.getFontMetrics(deriveFont);
        final float size2D = deriveFont.getSize2D();
        final Rectangle2D stringBounds = fontMetrics.getStringBounds(s, graphics2D);
        // The font scale is the smaller of the width and height ratios, times 0.95 to leave a
        // margin; e.g. a 300x60 box and 100x15 text give min(3, 4) * 0.95 = 2.85. A zero-sized box
        // gives 0 and draws nothing.
        final double min = Math.min(rectangle.getWidth() / stringBounds.getWidth(), rectangle.getHeight() / stringBounds.getHeight()) * 0.95;
        if (min <= 0.0) {
            return;
        }
        Font font = deriveFont.deriveFont((float)(deriveFont.getSize2D() * min));
        final float n = (float)(size2D * min);
        final float n2 = 30.0f;
        // Font sizes are capped at 30 points: a 12-point font times 2.85 is 34.2, so it is scaled
        // by 30 / 34.2 down to 30.
        if (n > n2) {
            font = font.deriveFont(font.getSize2D() * (n2 / n));
        }
        final float min2 = Math.min((float)(size2D * min), n2);
        // Captions larger than 16 points get the hints for large text in RenderHints2.applyHints.
        final boolean b = min2 > 16.0f;
        final Font deriveFont2 = font.deriveFont(Math.min(FontManager.scaleSize(font.getSize2D() / 11.0f), n2));
        graphics2D.getFontMetrics(deriveFont2);
        // The caller's antialiasing hint is read first so it can be put back once the glyph vector
        // is built.
        final Object renderingHint = graphics2D.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        RenderHints2.applyHints(graphics2D, b, false, false);
        // Antialiasing is forced on unless the display has a low bit depth or is limited.
        if (!DisplayEnvironment.lowBitDepth && !DisplayEnvironment.limitedDisplay) {
            graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        final GlyphVector glyphVector = deriveFont2.createGlyphVector(graphics2D.getFontRenderContext(), s);
        if (renderingHint == null) {
            graphics2D.getRenderingHints().remove(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (orientation != 0) {
                graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, renderingHint);
            }
        }
        else {
            graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, renderingHint);
        }
        final Rectangle pixelBounds = glyphVector.getPixelBounds(graphics2D.getFontRenderContext(), 0.0f, 0.0f);
        // The image is 7 pixels wider and 4 higher than the glyphs' pixel bounds, leaving room for
        // the outline.
        final BufferedImage managedImage = ImageUtilities.createManagedImage(null, pixelBounds.width + 7, pixelBounds.height + 4, this.getGraphicsConfig(), 3);
        final Graphics2D graphics2D2 = managedImage.createGraphics();
        RenderHints2.applyHints(graphics2D2, b, false, false);
        // Centres the glyph image in the box: a 300-wide box and 100-wide glyphs put it at x +
        // 100.
        final Point point = new Point(rectangle.x + (rectangle.width - pixelBounds.width) / 2, rectangle.y + (rectangle.height - pixelBounds.height) / 2);
        // The vertical offset 2 - pixelBounds.y moves the glyphs' top edge 2 pixels into the
        // image.
        DelayedRepaintPanel.drawOutlinedGlyphLayer(graphics2D2, glyphVector, null, Color.white, 0.0f, 1.0f, 2 - pixelBounds.y, 2, 0.2f);
        graphics2D2.dispose();
        // Smaller captions are drawn more opaque: at 10 points or less the alpha is 0.6, and at 30
        // points it is 0.2 + 0.4 * (10 / 30), about 0.33.
        final float n3 = 0.2f + 0.4f * Math.min(1.0f, 10.0f / min2);
        // Transform and composite are saved so the caller's Graphics2D is left as it was after the
        // image is drawn.
        final AffineTransform transform = graphics2D.getTransform();
        final Composite composite = graphics2D.getComposite();
        graphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, n3));
        graphics2D.drawImage(managedImage, point.x, point.y, null);
        graphics2D.setComposite(composite);
        graphics2D.setTransform(transform);
    }
}
