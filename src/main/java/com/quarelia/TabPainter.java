/*
 * Paints tab-shaped cells and the strip beneath them, built around one outline from createTabPath:
 * paintCell fills and outlines it, getScale hit-tests it and paintRegion cuts it out of the clip.
 * Border insets and adjusted sizes come from an AxisTickLayout sized to the tab height, and
 * unselected tabs are pushed down by the padding that getExtraHeight reports. Colours depend on
 * the selected argument, this painter's own selected setting, override arguments and whether Tab's
 * shared parts array is null. equals compares the colour, flag and angle fields on top of the
 * parent's comparison.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;

public class TabPainter extends ComponentStyle
{
    /**
     * Translucent black outline colours: the light and selected variants are more opaque than the
     * shadow ones, e.g. alpha 0x33 for BorderLightColor against 0x22 for BorderShadowColor.
     */
    public static final Color BorderLightColor = new Color(0x33000000, true);
    public static final Color SelectedBorderLightColor = new Color(0x77000000, true);
    public static final Color BorderShadowColor = new Color(0x22000000, true);
    public static final Color SelectedBorderShadowColor = new Color(0x55000000, true);
    private final Color topColor;
    private final Color fillColor;
    private final Color backgroundColor;
    private final boolean useGradient;
    private final boolean filled;
    /**
     * Passed to every AxisTickLayout built here, so it drives the path shape and the border
     * insets, and getIndent returns 83% of it.
     */
    private final float tabHeight;
    final float arcSize;
    private final boolean selected;
    private final int padding;
    /**
     * Defaults for the shorter constructor; the 20-degree angle is kept only as its sine and
     * cosine.
     */
    private final static float defaultAngle = (float)Math.toRadians(20.);
    private final static float defaultTabHeight = 27;
    private final static float defaultCornerSize = 5;
    /**
     * The selected tab's gradient starts one pixel below this y value; equals also compares it.
     */
    final float yOffset;
    final boolean outlined;
    private final boolean shaded;
    /**
     * Precomputed from the constructor's angle; equals compares these rather than the angle, so
     * angles with the same sine and cosine count as equal.
     */
    final float sinAngle;
    final float cosAngle;
    /**
     * Fills in the default height, corner size and angle and a padding of 2; arguments pass on by
     * position, so border, topColor and fillColor land in the full constructor's topColor,
     * fillColor and backgroundColor.
     */
    public TabPainter(Color border, Color topColor, Color fillColor, Color selectionColor, Font selectedFont, Font capFont, float yOffset, int basePadding, boolean useGradient, boolean filled, boolean outlined, boolean shaded, boolean selected)
    {
        this(border, topColor, fillColor, selectionColor, selectedFont, capFont, yOffset, basePadding, useGradient, filled, defaultTabHeight, defaultCornerSize, defaultAngle, selected, 2, outlined, shaded);
    }
    /**
     * The angle is not stored, so its sine and cosine are computed here once.
     */
    public TabPainter(Color topColor, Color fillColor, Color backgroundColor, Color selectionColor, Font selectedFont, Font capFont, float yOffset, int basePadding, boolean useGradient, boolean filled, float tabHeight, float arcSize, float angle, boolean selected, int padding, boolean outlined, boolean shaded)
    {
        super(selectionColor, selectedFont, capFont, basePadding);
        this.topColor = topColor;
        this.fillColor = fillColor;
        this.backgroundColor = backgroundColor;
        this.yOffset = yOffset;
        this.useGradient = useGradient;
        this.filled = filled;
        this.tabHeight = tabHeight;
        this.arcSize = arcSize;
        this.selected = selected;
        this.padding = padding;
        this.outlined = outlined;
        this.shaded = shaded;
        sinAngle = (float)Math.sin(angle);
        cosAngle = (float)Math.cos(angle);
    }
    @Override
    public boolean isSelectable()
    {
        // Selectable only with a fully opaque background; a null background or any translucency,
        // e.g. alpha 200, gives false.
        if (backgroundColor == null)
            return false;
        return backgroundColor.getTransparency() == Transparency.OPAQUE;
    }
    /**
     * Unlike isSelectable, any alpha above zero counts, so a half-transparent background is
     * visible but not selectable.
     */
    public boolean hasVisibleBackground()
    {
        if (backgroundColor == null)
            return false;
        return backgroundColor.getAlpha() > 0;
    }
    @Override
    public boolean equals(Object obj)
    {
        // The parent check runs first, then the type check; boolean and float fields go boxed
        // through ValueUtils.equalObjects, while yOffset uses a direct float comparison.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof TabPainter))
            return false;
        TabPainter that = (TabPainter)obj;
        if (!ValueUtils.equalObjects(topColor, that.topColor))
            return false;
        if (!ValueUtils.equalObjects(fillColor, that.fillColor))
            return false;
        if (!ValueUtils.equalObjects(selected, that.selected))
            return false;
        if (!ValueUtils.equalObjects(outlined, that.outlined))
            return false;
        if (!ValueUtils.equalObjects(shaded, that.shaded))
            return false;
        if (!ValueUtils.equalObjects(backgroundColor, that.backgroundColor))
            return false;
        if (!ValueUtils.equalObjects(useGradient, that.useGradient))
            return false;
        if (!ValueUtils.equalObjects(sinAngle, that.sinAngle))
            return false;
        if (!ValueUtils.equalObjects(cosAngle, that.cosAngle))
            return false;
        if (yOffset != that.yOffset)
            return false;
        if (!ValueUtils.equalObjects(filled, that.filled))
            return false;
        return true;
    }
    /**
     * Starts on the left at the layout's centre height, rises through startEdge and endEdge to
     * minEdge, crosses the top and mirrors the left side on the right, each right point measured
     * back from x + w; e.g. x 0, w 100 and tickEnd 8 make the top edge run from 8 to 92.
     */
    private GeneralPath createTabPath(boolean selected, float x, float y, float w, float h, boolean applyBorderLight)
    {
        GeneralPath path = new GeneralPath();
        // A fresh layout is built per call from this painter and tabHeight, and setPosition(h) is
        // called before any of its fields are read.
        AxisTickLayout cb2 = new AxisTickLayout(this, tabHeight);
        cb2.setPosition(h);
        float left = x;
        float right = x + w;
        path.moveTo(left + cb2.offset, y + cb2.centre);
        path.quadTo(left + cb2.segmentStart, y + cb2.centre,
                left + cb2.segmentMid, y + cb2.startEdge);
        path.lineTo(left + cb2.segmentEnd, y + cb2.endEdge);
        path.quadTo(left + cb2.tickStart, y + cb2.minEdge,
                left + cb2.tickEnd, y + cb2.minEdge);
        path.lineTo(right - cb2.tickEnd, y + cb2.minEdge);
        path.quadTo(right - cb2.tickStart, y + cb2.minEdge,
                right - cb2.segmentEnd, y + cb2.endEdge);
        path.lineTo(right - cb2.segmentMid, y + cb2.startEdge);
        path.quadTo(right - cb2.segmentStart, y + cb2.centre,
                right - cb2.offset, y + cb2.centre);

        return path;
    }
    @Override
    public Border getBorder(boolean selected, int boundWidth)
    {
        // Insets come from a layout with no setPosition call, so they depend on tabHeight and this
        // painter, not on the bounds.
        AxisTickLayout cb2 = new AxisTickLayout(this, tabHeight);
        float top = cb2.endEdge;
        float left = cb2.tickEnd;
        float bottom = cb2.centre - cb2.startEdge + 1;
        float right = cb2.tickEnd - 1;
        // Unselected tabs move padding from the bottom inset to the top, e.g. padding 2 turns top
        // t and bottom b into t + 2 and b - 2 before truncation, leaving their sum unchanged.
        if (!selected)
        {
            top += getExtraHeight();
            bottom -= getExtraHeight();
        }
        // Left and right insets both come to tickEnd - 1, each truncated toward zero by the int
        // cast.
        return BorderFactory.createEmptyBorder((int)top, (int)(left - 1), (int)bottom, (int)right);
    }
    @Override
    public Dimension adjustSize(Dimension d)
    {
        // Grows a copy by the unselected-state insets so the argument is left unchanged; the
        // padding shift only moves height between top and bottom.
        Dimension copy = new Dimension(d);
        Border border = getBorder(false, d.height);
        Insets insets = border.getBorderInsets(null);
        copy.width = d.width + insets.left + insets.right;
        copy.height = d.height + insets.top + insets.bottom;
        return copy;
    }
    @Override
    public float getScale(boolean selected, int width, int height, int x, int y)
    {
        // Returns 1 when (x, y) lies inside the tab path built at the origin for the full size,
        // else 0; unlike paintCell, no padding offset is applied to unselected tabs.
        Shape path = createTabPath(selected, 0, 0, width, height, true);
        return path.contains(x, y) ? 1 : 0;
    }
    @Override
    public Color getHighlightColor()
    {
        // With no visible background the parent colour is returned at 70% alpha; otherwise it is
        // blended with the background by ColorUtil.interpolate at 0.3.
        if (!hasVisibleBackground())
            return ColorUtil.scaleAlpha(getColor(), 0.7f);
        return ColorUtil.interpolate(getColor(), backgroundColor, 0.3f);
    }
    @Override
    public void paintCell(Graphics g2, boolean selected, boolean mouseHover, int width, int height, Color overrideColour, Boolean overrideGradient)
    {

        Bean[] otherparts = Tab.getSharedParts();

            // Antialiasing and pure stroke control are switched on for the whole tab, then reset
            // to their defaults at the end of the method.
            Graphics2D g3d = (Graphics2D)g2;
            g3d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g3d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
            int topOffset = 0;
            {
                if (!selected)
                {
                    topOffset += getExtraHeight();
                }
            }
            // The path's height shrinks by the same offset so the tab bottom stays at height, e.g.
            // padding 2 on a 30-pixel cell gives a path starting at y 2 and spanning 28.
            GeneralPath path = createTabPath(selected, 0, topOffset, width, height - topOffset, true);
            BasicStroke stroke = new BasicStroke(1.f);
            Color fill;
            {
                // The override colour applies only when Tab's shared parts exist; otherwise a
                // selected tab uses topColor with shared parts and fillColor without, and an
                // unselected tab uses fillColor.
                if (overrideColour == null || otherparts == null)
                {
                    if (selected)
                    {
                        if(otherparts == null)
                        {
                            fill = fillColor;
                        }
                        else
                        {
                            fill = topColor;
                        }
                    }
                    else
                    {
                        fill = fillColor;
                    }
                }
                else
                {
                    fill = overrideColour;
                }
            }
            // A non-null overrideGradient replaces the configured gradient flag for this call
            // only.
            boolean useGradient = this.useGradient;
            if (overrideGradient != null)
            {
                useGradient = overrideGradient;
            }
            {
                // A selected tab gets a shadow only if this painter was built as selected, then a
                // solid fill; afterwards ColorUtil.refreshPaint is called and the path filled
                // again with whatever paint is set, which is the gradient unless the mouse hovers
                // or gradients are off.
                if (selected)
                {
                    {
                        if (this.selected)
                        {
                            paintShadow(g3d, path, width, height);
                        }
                    }
                    g3d.setColor(fill);
                    g3d.fill(path);
                    {
                        if (!mouseHover)
                        {
                            {
                                if (useGradient)
                                {
                                    // The cyclic gradient runs from a blend of fill and white at
                                    // yOffset + 1 to the plain fill at the cell's bottom,
                                    // repeating beyond that range.
                                    g3d.setPaint(new GradientPaint(
                                                                   0, yOffset + 1,
                                                                   ColorUtil.interpolate(fill, Color.white, 0.9f),
                                                                   0, height,
                                                                   fill, true));
                                }
                            }
                        }
                    }
                    ColorUtil.refreshPaint(g3d);
                    g3d.fill(path);
                }
            }
            {
                // Runs for unselected tabs and also for selected ones when shared parts are null;
                // a shaded tab with shared parts uses fill blended with the background at 0.55,
                // while null parts restore the plain fill colour.
                if (!selected || otherparts == null)
                {
                    {
                        if (shaded)
                        {
                            g3d.setColor(ColorUtil.interpolate(fill, backgroundColor, 0.55f));
                            if(otherparts == null)
                            {
                                g3d.setColor(fill);
                            }
                        }
                        else
                        {
                            g3d.setColor(fill);
                        }
                    }
                    {
                        // The colour chosen above is painted only when filled is set, but the
                        // hover tint below applies either way.
                        if (filled)
                        {
                            g3d.fill(path);
                        }
                    }
                    {
                        if (mouseHover)
                        {
                            // The hover tint fades from alpha 0x88 at yOffset + 1 to 0x33 at the
                            // cell's bottom.
                            g3d.setPaint(new GradientPaint(
                                                           0, yOffset + 1,
                                                           new Color(0x88aaaaff, true),
                                                           0, height,
                                                           new Color(0x33aaaaff, true)));
                            ColorUtil.refreshPaint(g3d);
                            g3d.fill(path);
                        }
                    }
                }
            }
            {
                // The outline is drawn only when outlined is set and the tab is selected or
                // filled; a painter built selected with shared parts uses the Selected colours,
                // otherwise a selected tab uses the light colour with shared parts and the shadow
                // colour without, and unselected tabs use the shadow colour.
                if ((selected || filled))
                {
                    {
                        if (outlined)
                        {
                            {
                                if (this.selected && otherparts != null)
                                {
                                    {
                                        if (selected)
                                        {
                                            g3d.setColor(SelectedBorderLightColor);
                                        }
                                        else
                                        {
                                            g3d.setColor(SelectedBorderShadowColor);
                                        }
                                    }
                                }
                                else
                                {
                                    {
                                        if (selected)
                                        {
                                            if(otherparts == null)
                                            {
                                                g3d.setColor(BorderShadowColor);
                                            }
                                            else
                                            {
                                                g3d.setColor(BorderLightColor);
                                            }
                                        }
                                        else
                                        {
                                            g3d.setColor(BorderShadowColor);
                                        }
                                    }
                                }
                            }
                            g3d.setStroke(stroke);
                            g3d.draw(path);
                        }
                    }
                }}
            // Hints are set back to their defaults, not to the values they held before the call.
            g3d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            g3d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
        if(Bean.getRegistryInstance() == null)
        {
            Tab.setSharedParts(new Bean[3]);
        }


    }
    /**
     * Draws a shadow only outside the shape: the clip becomes a rectangle 100 pixels larger on
     * every side minus the shape, then three round strokes of width 6, 4 and 2, each more opaque,
     * are drawn offset by (1, 1), so darkness builds up nearest the edge.
     */
    public static void paintShadow(Graphics2D g3d, Shape path, int width, int height)
    {
        Shape orig = g3d.getClip();
        final int extra = 100;
        // e.g. for a 100 by 30 cell the rectangle spans x from -100 to 200 and y from -100 to 130.
        Area clip = new Area(new Rectangle(-extra, -extra, width + extra * 2, height + extra * 2));
        clip.subtract(new Area(path));
        // clip intersects with any existing clip, which is why the original is saved first and
        // restored at the end.
        g3d.clip(clip);
        g3d.translate(1, 1);
        g3d.setColor(new Color(0x0b000000, true));
        Bean[] otherparts = Tab.getSharedParts();
        g3d.setStroke(new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g3d.draw(path);
        g3d.setColor(new Color(0x10000000, true));
        g3d.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g3d.draw(path);

        g3d.setColor(new Color(0x1a000000, true));
        g3d.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g3d.draw(path);
        // Undoing the translation and the clip lets callers keep drawing in their own coordinates.
        g3d.translate(-1, -1);
        g3d.setClip(orig);
        if(otherparts == null)
        {
            Bean.setKeys(new String[4]);
        }
    }
    @Override
    public int getIndent(int width)
    {
        // The width is ignored; e.g. the default height 27 gives (int)(27 * 0.83) = 22.
        return (int)(this.tabHeight * 0.83f);
    }
    @Override
    public void paintBackground(Graphics g2, int width, int height)
    {
        {
            // Nothing is painted without a background colour; otherwise the whole area is filled
            // with it.
            if (backgroundColor == null)
                return;
        }
        Color c = backgroundColor;
        g2.setColor(c);
        g2.fillRect(0, 0, width, height);
    }
    @Override
    public void paintRegion(Graphics g2, int width, int height, Rectangle bounds)
    {
        // Paints the strip along the bottom edge: when bounds are given, the tab shape at those
        // bounds is cut out of the clip so the strip and its shadow skip that tab, then the band
        // gets a shadow if this painter is selected and a fill if outlined.
        Graphics2D g3d = (Graphics2D)g2;
        Shape orig = g3d.getClip();

        g3d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g3d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);



        int d = 100;

        {
            if (bounds != null)
            {
                Shape path = createTabPath(true, bounds.x, bounds.y, bounds.width, bounds.height, true);
                Area clip = new Area(new Rectangle(-d, -d, width + 2 * d, height + 2 * d));
                clip.subtract(new Area(path));
                g3d.clip(clip);
            }
        }

        Shape r;
        {
            // e.g. with width 200 and height 40 the band spans x from -100 to 300 and y from 39 to
            // 49, so only its top row lies within the component's height.
            r = new Rectangle2D.Float(-d, height - 1, width + 2 * d, 10);
        }
        {
            if (selected)
            {
                paintShadow(g3d, r, width, height);
            }
        }
        Color c;
        {
            if (selected)
            {
                c = SelectedBorderLightColor;
            }
            else
            {
                c = BorderLightColor;
            }
        }
        g3d.setColor(c);
        {
            if (outlined)
            {
                g3d.fill(r);
            }
        }
        // Clip and hints are restored before returning; the hints go to their defaults rather than
        // to prior values.
        g3d.setClip(orig);
        g3d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        g3d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
    }

    @Override
    public int getExtraHeight()
    {
        // The padding is also the drop applied to unselected tabs in paintCell and getBorder.
        return padding;
    }
}
