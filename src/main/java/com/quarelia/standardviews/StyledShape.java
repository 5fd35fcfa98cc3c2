/*
 * Paints a geometry with an optional fill and then an optional stroke, reports widened bounds,
 * hit-tests points and prints its state. paint fills first and strokes second, so the stroke lies
 * on top. The stroke has two widths: strokeWidth sets the band inside the edge and outlineWidth
 * the band outside. When they match, one centred BasicStroke is drawn; otherwise each band is
 * built once as an Area, cached and filled. Hit tests count only filled shapes.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.BeanRegistry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape painted with an optional fill and an optional stroke.
 */
public abstract class StyledShape extends AbstractBinaryOperation {

    /**
     * Null skips the fill and also makes containsPoint report no hit.
     */
    public Color fillColor;
    public Color strokeColor;
    /**
     * Sets the inner band; the band painted inside the edge is half this wide, since a stroke
     * spans its width centred on the edge.
     */
    public float strokeWidth = 1;
    /**
     * Its outer half is painted outside the edge; 0 paints no outer band and leaves the bounds
     * ungrown.
     */
    public float outlineWidth = 1;
    /** If non-null, line shapes use this color; other shapes use strokeColor. */
    public Color lineColor;
    /** Cached stroke areas inside and outside the geometry. */
    private Shape innerArea, outerArea;
    private static final String[] strings;

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // setStrokeWidth(4) gives widths 4 and 0, so paintStroke takes the area branch and fills
        // only a band 2 wide inside the edge, and getBounds6 adds nothing; setStrokeWidth(0)
        // leaves both at 0, which counts as uniform.
        this.outlineWidth = 0;
    }
    public void setUniformStroke(float strokeWidth) {
        this.strokeWidth = this.outlineWidth = strokeWidth;
    }

    protected StyledShape(Object item, StyleBlender blender) { super(item, blender); }

    public abstract ShapeItem getGeometry();
    /**
     * Used by toString and logMessage; painting, bounds and hit tests call getGeometry directly.
     */
    protected ShapeItem resolveGeometry() { return getGeometry(); }

    @Override
    protected void paint(Graphics2D g) {
        paintFill(g);
        paintStroke(g);
    }

    private void paintFill(Graphics2D g) {
        if (fillColor == null) return;
        if (getGeometry() == null) return;
        if (!getGeometry().isVisible(g, 0)) return;

        g.setColor(fillColor);
        g.fill(getGeometry().shape);
    }

    private void paintStroke(Graphics2D g) {
        if (strokeColor == null) return;
        if (getGeometry() == null) return;
        if (!getGeometry().isVisible(g, outlineWidth)) return;

        // lineColor applies only when the shape is a Line2D; other shapes, and lines with a null
        // lineColor, use strokeColor, and the colour set here also fills the bands below.
        g.setColor((getGeometry().shape instanceof Line2D && lineColor != null) ? lineColor : strokeColor);
        if (strokeWidth == outlineWidth) {
            // Uniform stroke: draw the outline centred on the shape.
            g.setStroke(createStroke(strokeWidth));
            g.draw(getGeometry().shape);
        } else {
            // Non-uniform stroke: fill the inner and outer halves via cached areas.
            if (strokeWidth > 0) {
                // Built on the first paint and reused afterwards; neither setter clears it, so it
                // keeps the geometry and width it was built with.
                if (innerArea == null) {
                    Shape strokedInner = createStroke(strokeWidth).createStrokedShape(getGeometry().shape);
                    Area inner = new Area(strokedInner);
                    // Keeping only the part of the stroked outline inside the shape leaves a band
                    // half of strokeWidth wide.
                    inner.intersect(new Area(getGeometry().shape));
                    innerArea = inner;
                }
                g.fill(innerArea);
            }
            if (outlineWidth > 0) {
                if (outerArea == null) {
                    Shape strokedOuter = createStroke(outlineWidth).createStrokedShape(getGeometry().shape);
                    Area outer = new Area(strokedOuter);
                    // Removing the shape leaves the part outside the edge, outlineWidth/2 wide.
                    outer.subtract(new Area(getGeometry().shape));
                    outerArea = outer;
                }
                g.fill(outerArea);
            }
        }
    }

    private BasicStroke createStroke(float width) {
        // Butt caps end open paths exactly at their endpoints and round joins smooth corners; the
        // same style builds the drawn outline and both cached bands.
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    }

    @Override
    public String toString() {
        // Appends geometry, colours and widths after labels from the string table; with equal
        // widths and a bean registry present one width is written, otherwise the pair is appended
        // as well.
        String text = strings[15];
        Bean[] beans = BeanRegistry.getBeans();
        text = text + strings[2] + resolveGeometry()
                + strings[13] + fillColor
                + strings[7] + strokeColor
                + strings[9] + lineColor;
        widths: {
            if (strokeWidth == outlineWidth) {
                text = text + strings[14] + strokeWidth;
                if (beans != null) break widths;
            }
            text = text + strings[16] + strokeWidth + strings[11] + outlineWidth;
        }
        return text + strings[10];
    }

    @Override
    public void logMessage(String indent) {
        System.err.println(indent + strings[0]);
        Bean[] beans = BeanRegistry.getBeans();
        System.err.println(indent + strings[12] + getPath());
        System.err.println(indent + strings[4] + resolveGeometry());
        System.err.println(indent + strings[8] + fillColor);
        System.err.println(indent + strings[1] + strokeColor);
        System.err.println(indent + strings[17] + lineColor);
        widths: {
            if (strokeWidth == outlineWidth) {
                System.err.println(indent + strings[3] + strokeWidth);
                if (beans != null) break widths;
                Bean.setFlags(new String[4]);
            }
            System.err.println(indent + strings[5] + strokeWidth);
            System.err.println(indent + strings[6] + outlineWidth);
        }
        System.err.println(indent + "");
    }

    @Override
    public Rectangle2D getBounds6() {
        if (getGeometry() == null) return null;
        Rectangle2D.Float b = new Rectangle2D.Float();
        b.setFrame(getGeometry().getBounds());
        // Grow the bounds by the outline width when a stroke is drawn.
        if (outlineWidth > 0 && strokeColor != null) {
            // Each side grows by half the outline width to cover the outer band: bounds
            // 10,10,20,20 with outlineWidth 4 become 8,8,24,24.
            b.x -= outlineWidth/2;
            b.width += outlineWidth;
            b.y -= outlineWidth/2;
            b.height += outlineWidth;
        }
        return b;
    }

    @Override
    public boolean containsPoint(Point2D pixel) {
        if (getGeometry() == null) return false;
        // A shape without a fill never reports a hit, even where its stroke is painted.
        if (fillColor == null) return false;
        if (!getGeometry().contains3(pixel)) return false;
        return true;
    }

    @Override
    public Object findAt(Point2D pt) {
        if (!containsPoint(pt)) return null;
        // A hit returns the inherited value; a miss returns null.
        return value;
    }

    static {
        // Decodes the packed, length-prefixed string table.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 7;
        int offset = -1;
        int key = 42;
        boolean lastPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 63;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) break;
            packed = "";
            packedLength = packed.length();
            chunkLength = 16;
            offset = -1;
            key = 61;
            lastPart = true;
        }
        strings = decoded;
    }
}
