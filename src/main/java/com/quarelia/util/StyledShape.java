/*
 * Represents one drawable element: either a path with an optional fill paint, stroke and stroke
 * paint, or a text label with its font and transform. It carries that element through point
 * editing, clipping, simplification, painting and a binary stream format. The constructor works
 * out a bounding rectangle, widened for strokes, and its area once; paint and clipTo cull against
 * these. Until setResolution is called, getLevelShape simplifies the path again on every call;
 * after it, a ladder of 16 scales backs a per-instance cache of SimplifiedPath levels, which
 * emitTo hands to a DefaultSettings collection. write and read share one tag-based layout, so a
 * written shape reads back with the same fields.
 */
package com.quarelia.util;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StyledShape {

    /**
     * Sentinel for an absent glyph advance. It is compared with == and never used as a real
     * spacing, and when it is set write emits version 2 instead of 3.
     */
    public static final float UNSET = Float.MIN_VALUE;

    /**
     * Global switch read by drawText for every instance: when true, the on-screen text size is
     * snapped to a whole number.
     */
    public static boolean roundFontSize = false;

    // END_MARKER must differ from every path segment code:
    private final static int END_MARKER = 127;

    /**
     * read rejects any version byte outside MIN_VERSION..MAX_VERSION before reading anything else.
     */
    private final static byte MIN_VERSION = 1; // Latest version is 3
    private final static byte MAX_VERSION = 3;

    /**
     * Text whose effective pixel size falls below this is not drawn at all by drawText or
     * drawTextFitted.
     */
    private final static float MIN_TEXT_SIZE = 9f;

    /**
     * The tag byte written after the version chooses which optional blocks follow in the stream;
     * read derives its fill and stroke flags from the tag alone.
     */
    private final static byte TAG_PATH_ONLY = 0;
    private final static byte TAG_FILL = 1;
    private final static byte TAG_STROKE = 2;
    private final static byte TAG_FILL_STROKE = 3;
    private final static byte TAG_TEXT = 4;
    /**
     * Text with its own transform; this tag also carries the matrix and font, plus the glyph
     * advance in version 3.
     */
    private final static byte TAG_TEXT_TRANSFORM = 5;

    private final Shape shape;

    private final Paint fillPaint;
    private final Paint strokePaint;

    private final Stroke stroke;

    private final String text;
    /**
     * Fixed spacing added between successive glyphs in drawText, or UNSET to use the font's own
     * glyph positions.
     */
    private final float glyphAdvance;

    /**
     * Integer-aligned box of the shape, grown by twice the stroke width on each side when a stroke
     * exists.
     */
    private final Rectangle2D.Float bounds;
    /**
     * Width times height of bounds; paint uses it to skip shapes that would cover only a few
     * pixels.
     */
    private final float area;

    /**
     * Only text shapes use transform and font, and the text constructor requires both or neither.
     */
    private final AffineTransform transform;
    private final Font font;

    /**
     * Scratch point shared by every instance and used by transformPoint, so no point is allocated
     * per path coordinate.
     */
    private final static Point2D.Float tmpPoint = new Point2D.Float();

    private static final int LEVEL_COUNT = 16;
    /**
     * levelScales[i] holds the target resolution divided by 1.5 i times, and levelCache[i] holds
     * the path simplified for that scale, filled lazily.
     */
    private float[] levelScales = new float[LEVEL_COUNT];
    private SimplifiedPath[] levelCache = new SimplifiedPath[LEVEL_COUNT];
    /**
     * A negative value means setResolution has not run, so getLevelShape bypasses the cache.
     */
    private float levelScale = -1;

    // /////////////////////////////////////////////////////////////////// //
    // Reused temporary point.

    private final static Point2D.Float tmpPoint2 = new Point2D.Float();

    // /////////////////////////////////////////////////////////////////// //

    private static final String[] STRINGS;

    static {
        // The table holds 13 entries, filled by two unpack calls; the second call continues at the
        // index the first one returns.
        String[] table = new String[13];
        int count = unpackStrings("", 7, 69, table, 0);
        unpackStrings("", 9, 93, table, count);
        STRINGS = table;
    }

    // Splits the packed text into length-prefixed chunks, each xor-ed with the seed and a 7-step mask.
    private static int unpackStrings(String packed, int firstLength, int seed, String[] out, int count) {
        // Each chunk is a run of characters whose length is given by the character just before it;
        // the first length is passed in.
        int end = packed.length();
        int chunkLength = firstLength;
        int pos = 0;
        // Empty packed text adds nothing and leaves the count unchanged.
        if (packed.isEmpty()) return count;
        while (true) {
            // substring throws if a length prefix points past the end of the packed text.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 96;
                    break;
                default:
                    mask = 123;
                    break;
                }
                // Each character is xor-ed with the seed combined with the mask for its position
                // within the chunk, modulo 7.
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
            }
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= end) {
                return count;
            }
            // The character after a chunk is the length of the next chunk, and it is skipped
            // before that chunk is read.
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Used by read for a path-only record: an empty path with no paint, so isPaintable is false.
     */
    private StyledShape() {
        this(new GeneralPath(), null, null, null);
    }

    public StyledShape(Shape shape, Stroke stroke, Paint strokePaint, Paint fillPaint) {
        this(shape, stroke, strokePaint, fillPaint, null, null, null, UNSET);
    }

    /**
     * Keeps the styling and text data of the given shape but replaces its geometry, so bounds and
     * area are recomputed for the new shape.
     */
    public StyledShape(StyledShape copyTextDataFrom, Shape shape) {
        this(shape, //
                copyTextDataFrom.stroke, //
                copyTextDataFrom.strokePaint, //
                copyTextDataFrom.fillPaint, //
                copyTextDataFrom.text, //
                copyTextDataFrom.transform, //
                copyTextDataFrom.font, //
                copyTextDataFrom.glyphAdvance);
    }

    /**
     * Every public constructor ends up here. getBounds reads shape, so shape must be non-null when
     * this runs.
     */
    private StyledShape(Shape shape, Stroke stroke, Paint strokePaint, Paint fillPaint, String text, AffineTransform transform, Font font, float glyphAdvance) {
        super();

        this.shape = shape;

        this.strokePaint = strokePaint;
        this.fillPaint = fillPaint;

        this.stroke = stroke;

        this.text = text;
        this.transform = transform;
        this.font = font;

        // The bounds are taken before the glyph advance and stroke are handled, and the stroke
        // padding is then applied to this same rectangle.
        bounds = getBounds();
        this.glyphAdvance = glyphAdvance;

        // Strokes that are not BasicStroke are treated as one unit wide when padding the bounds.
        if (stroke != null) {

            float w = 1;

            if (stroke instanceof BasicStroke) {
                w = ((BasicStroke) stroke).getLineWidth();
            }

            // Padding is twice the line width on each side. For example, width 1.5 gives b = 3, so
            // x moves left by 3 and the width grows by 6.
            float b = w * 2;
            bounds.setFrame(bounds.x - b, bounds.y - b, bounds.width + b * 2, bounds.height + b * 2);
        }

        // Taken after the stroke padding, so stroked shapes count as larger in paint's small-area
        // test.
        area = bounds.width * bounds.height;
    }

    /**
     * Copies every field but scales the alpha of both paints through ColorUtil; shape and stroke
     * objects are shared with the source.
     */
    public StyledShape(StyledShape that, float alpha) {

        this(that.shape, //
                that.stroke, //
                ColorUtil.scalePaintAlpha(that.strokePaint, alpha), //
                ColorUtil.scalePaintAlpha(that.fillPaint, alpha), //
                that.text, //
                that.transform, //
                that.font, //
                that.glyphAdvance);
    }

    /**
     * Rebuilds the path point by point. Each coordinate is handed to the PointHandler, which
     * either moves or selects it depending on isMove, and the possibly updated point goes into a
     * new GeneralPath.
     */
    public StyledShape transformed(PointHandler pointHandler, boolean isMove) {

        final float coords[] = new float[6];
        GeneralPath gp = null;

        if (shape != null) {
            // The identity transform gives the raw segments, so curves stay curves instead of
            // being flattened into lines.
            PathIterator iterator = shape.getPathIterator(new AffineTransform());

            gp = new GeneralPath(iterator.getWindingRule());

            while (!iterator.isDone()) {
                int pointCnt = iterator.currentSegment(coords);

                // currentSegment returns the segment type, not a point count; quads pass two
                // points to the handler and cubics pass three, in path order.
                switch (pointCnt) {
                case PathIterator.SEG_MOVETO:
                    transformPoint(coords, 0, pointHandler, isMove);
                    gp.moveTo(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    transformPoint(coords, 0, pointHandler, isMove);
                    gp.lineTo(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    transformPoint(coords, 0, pointHandler, isMove);
                    transformPoint(coords, 2, pointHandler, isMove);
                    gp.quadTo(coords[0], coords[1], coords[2], coords[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    transformPoint(coords, 0, pointHandler, isMove);
                    transformPoint(coords, 2, pointHandler, isMove);
                    transformPoint(coords, 4, pointHandler, isMove);
                    gp.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    gp.closePath();
                    break;
                }

                iterator.next();
            }

        }

        // Styling and text are carried over unchanged; only the geometry is replaced.
        return new StyledShape(gp, //
                stroke, //
                strokePaint, //
                fillPaint, //
                text, //
                transform, //
                font, //
                glyphAdvance);

    }

    /**
     * Appends this shape's part inside rect to shapes. Nothing is added when the two do not
     * overlap, or when the shape is text or has no path and is only partly inside.
     */
    public void clipTo(Rectangle2D.Float rect, ArrayList<StyledShape> shapes, boolean splitStrokes) {
        if (!rect.intersects(bounds)) {
            return;
        }
        // A shape fully inside rect is added as this very instance, not a copy.
        if (rect.contains(bounds)) {
            shapes.add(this);
            return;
        }
        // Text cannot be cut, so partly covered text is dropped rather than clipped.
        if (hasText()) {
            return;
        }
        if (shape == null) {
            return;
        }
        // Area intersection treats the path as enclosed regions. Filled shapes, and stroked ones
        // when splitStrokes is set, are clipped that way with their paints kept.
        if ((strokePaint != null && splitStrokes) || fillPaint != null) {
            Area area = new Area(shape);
            area.intersect(new Area(rect));
            shapes.add(new StyledShape(area, stroke, strokePaint, fillPaint, text, transform, font, glyphAdvance));
            return;
        }
        // Stroke-only shapes go through ShapeClipper with the rectangle, and the returned path is
        // kept with no fill paint.
        if (strokePaint != null) {
            GeneralPath fillPath = new ShapeClipper(shape.getPathIterator(null), rect).getPath();
            shapes.add(new StyledShape(fillPath, stroke, strokePaint, null, text, transform, font, glyphAdvance));
        }
    }

    /**
     * Copies one x,y pair into the shared point, lets the handler change it in place, then writes
     * the result back into coords at the same offset.
     */
    private void transformPoint(float[] coords, int offset, PointHandler pointHandler, boolean isMove) {
        tmpPoint.setLocation(coords[offset], coords[offset + 1]);

        if (isMove) {
            pointHandler.moveTo(tmpPoint);
        } else {
            pointHandler.selectAt(tmpPoint);
        }

        // Reading tmpPoint back picks up whatever the handler changed.
        coords[offset] = tmpPoint.x;
        coords[offset + 1] = tmpPoint.y;
    }

    /**
     * Prints each non-null attribute to standard error, each preceded by an entry from STRINGS.
     * The stroke line assumes a BasicStroke.
     */
    public void dump() {

        System.err.println(STRINGS[1]);
        if (this.shape != null) {
            System.err.println(STRINGS[5] + this.shape);
        }

        if (this.shape != null) {
            System.err.println(STRINGS[12] + this.shape.getBounds2D());
        }
        if (this.bounds != null) {
            System.err.println(STRINGS[11] + this.bounds);
        }

        if (this.fillPaint != null) {
            System.err.println(STRINGS[2] + this.fillPaint);
        }

        if (this.strokePaint != null) {
            System.err.println(STRINGS[6] + this.strokePaint);
        }

        if (this.stroke != null) {
            System.err.println(STRINGS[9] + ((BasicStroke) this.stroke).getLineWidth());
        }

        if (this.text != null) {
            System.err.println(STRINGS[4] + this.text);
        }

        if (this.font != null) {
            System.err.println(STRINGS[0] + this.font);
        }

        if (this.transform != null) {
            System.err.println(STRINGS[3] + this.transform);
        }

    }

    /**
     * Text constructor: no stroke or stroke paint, just a fill paint for the glyphs and a
     * rectangle that places the label.
     */
    public StyledShape(Rectangle2D shape, Paint fillPaint, String text, AffineTransform transform, Font font, float glyphAdvance) {
        this(shape, (Stroke) null, (Paint) null, fillPaint, text, transform, font, glyphAdvance);

        // The xor is true when exactly one of font and transform is null. For example, a font with
        // no transform throws, while both null falls back to fitted text in paint.
        if (font == null ^ transform == null) {
            throw new IllegalArgumentException(STRINGS[7]);
        }
    }

    /**
     * Gives a fill-only copy of the same path, or null when there is no fill paint or no path.
     */
    public StyledShape fillOutline() {
        if (getFillPaint() != null && getShape() != null) {
            return new StyledShape(getShape(), null, null, getFillPaint());
        }
        return null;
    }

    /**
     * Turns the stroke into its outline region and returns it as a filled shape in the stroke
     * paint, so a stroked line can be drawn with fill alone.
     */
    public StyledShape strokeOutline() {
        if (getStrokePaint() != null && getStroke() != null && getShape() != null) {
            return new StyledShape(getStroke().createStrokedShape(getShape()), null, null, getStrokePaint());
        }
        return null;
    }

    public boolean hasText() {
        return text != null;
    }

    /**
     * Text is never paintable, even with a fill paint. Otherwise a fill paint alone is enough,
     * while a stroke paint also needs a stroke.
     */
    public boolean isPaintable() {
        if (text != null) {
            return false;
        }
        if (fillPaint != null) {
            return true;
        }
        if (strokePaint != null && stroke != null) {
            return true;
        }
        return false;
    }

    public SimplifiedPath toShapeLevels() {
        return buildShapeLevels(null);
    }

    /**
     * Returns null for non-paintable shapes and reuses the path when it is already a
     * SimplifiedPath, so repeated calls on such a shape do not rebuild it.
     */
    public SimplifiedPath buildShapeLevels(ArrayList<?> tmpAreaPath) {
        if (!isPaintable()) {
            return null;
        } else if (shape instanceof SimplifiedPath) {
            return (SimplifiedPath) shape;
        } else {
            return new SimplifiedPath(shape, tmpAreaPath);
        }
    }

    /**
     * Picks the simplified path for targetScale. A non-positive target returns the unsimplified
     * path, and a shape without a resolution is simplified directly with no caching.
     */
    public SimplifiedPath getLevelShape(float targetScale, ArrayList<?> tmpAreaPath, ArrayList<?> tmpSimplePath) {
        if (targetScale <= 0) {
            return buildShapeLevels(tmpAreaPath);
        } else if (levelScale < 0) {
            // buildShapeLevels returns null for non-paintable shapes, so this branch expects a
            // paintable one.
            return buildShapeLevels(tmpAreaPath).simplify(targetScale, tmpAreaPath, tmpSimplePath);
        } else {
            SimplifiedPath shape = null;

            // Each missing level is simplified from the previous, coarser-scale level:
            for (int i = LEVEL_COUNT - 1; i >= 0; i--) {
                // The loop runs from index 15, the smallest scale, up to index 0, the target
                // resolution. Each missing level is simplified from the level reached just before
                // it; the first one is built from the full path.
                final float ds = levelScales[i];

                if (levelCache[i] == null) {
                    if (shape == null) {
                        shape = buildShapeLevels(tmpAreaPath);
                    }

                    levelCache[i] = shape.simplify(ds, tmpAreaPath, tmpSimplePath);
                }

                shape = levelCache[i];

                // Returns the smallest cached scale that is not below the target. With resolution
                // 1.5, the scales are 1.5, 1.0, 0.667 and so on; a target of 0.9 stops at index 1
                // with scale 1.0.
                if (ds >= targetScale) {
                    return shape;
                }
            }

            // Reached only when the target exceeds every scale, such as 2.0 against resolution
            // 1.5, and gives level 0.
            return shape;
        }
    }

    /**
     * Resets the scale ladder and empties the cache. Calling it again with the same value keeps
     * the cached levels.
     */
    public void setResolution(float targetResolution) {
        if (this.levelScale == targetResolution) {
            return;
        }

        this.levelScale = targetResolution;

        Arrays.fill(levelCache, null);

        // Each level is 1.5 times smaller than the one before it, so 16 levels cover a range of
        // about 1.5^15, roughly 438 times.
        float ds = targetResolution;
        for (int i = 0; i < LEVEL_COUNT; i++) {
            levelScales[i] = ds;
            ds /= 1.5f;
        }
    }

    /**
     * Paintable shapes are simplified for pixelResolution and split into fill and stroke shapes.
     * Others, such as text, are added as they are, but only when their larger side reaches
     * pixelResolution.
     */
    public void emitTo(DefaultSettings collection, float pixelResolution, ArrayList<?> areaBuf, ArrayList<?> pathBuf) {

        if (isPaintable()) {

            // areaBuf and pathBuf are scratch lists passed through to the simplification calls.
            SimplifiedPath path = getLevelShape(pixelResolution, areaBuf, pathBuf);

            emitShapes(collection, path, areaBuf);

        } else if (Math.max(bounds.width, bounds.height) >= pixelResolution) {
            // Non-paintable shapes, such as text, go to the layout shapes:
            collection.addLayoutShape(this);
        }

    }

    /**
     * Adds at most one filled shape carrying the simplified path, plus one stroked shape for each
     * piece returned by the path's cached shape.
     */
    public void emitShapes(DefaultSettings collection, SimplifiedPath path, ArrayList<?> areaBuf) {

        // Filled shape:
        if (fillPaint != null) {
            // The filled copy keeps the stroke object but has no stroke paint, so it is only
            // filled when painted.
            StyledShape filledIcon = new StyledShape(path, stroke, null, fillPaint);
            collection.addLayoutShape(filledIcon);
        }

        // Stroked shapes:
        if (strokePaint != null && stroke != null) {
            // The cached shape is either a list of shapes or a single shape. Each piece becomes
            // its own stroke-only StyledShape, with no fill paint.
            final Object cachedShape = path.getCachedShape(areaBuf);

            if (cachedShape instanceof List<?>) {
                for (Shape s : (List<Shape>) cachedShape) {
                    StyledShape strokedIcon = new StyledShape(s, stroke, strokePaint, null);
                    collection.addLayoutShape(strokedIcon);
                }
            } else {
                StyledShape strokedIcon = new StyledShape((Shape) cachedShape, stroke, strokePaint, null);
                collection.addLayoutShape(strokedIcon);
            }
        }

    }

    /**
     * Draws into g2 after culling against the clip c. t maps the shape into device space and
     * scales stroke widths and the small-area test; style may override paints, font and stroke.
     */
    public void paint(Graphics2D g2, Rectangle2D c, AffineTransform t, LineStyle style) {

        // A null clip rectangle disables the bounds test.
        if (c != null && !c.intersects(bounds)) {
            return;
        }

        // The larger absolute scale factor of t serves as its scale. With no transform the scale
        // is 1.
        float scaledWidth = 1;
        if (t != null) {
            scaledWidth = (float) Math.max(Math.abs(t.getScaleX()), Math.abs(t.getScaleY()));
        }

        // Skip shapes whose scaled area is under 6 pixels, unless the transform shears them:
        if (area * scaledWidth * scaledWidth < 6 && // of area
                (t == null || t.getShearX() == 0 && t.getShearY() == 0)) {
            // For example, a bounds area of 4 drawn at scale 2 covers 16 and is drawn, while at
            // scale 1 it covers 4 and is skipped.
            return;
        }

        // The transform is applied to a copy of the shape; this.shape stays unchanged.
        Shape shape = this.shape;

        if (t != null) {
            shape = t.createTransformedShape(shape);
        }

        // Text is drawn with the fill paint, through the same override lookup as fills, and then
        // paint returns, so a text shape is never filled or stroked as a path.
        if (text != null) {
            g2.setPaint(resolvePaint(fillPaint, style, true));
            // With both transforms present, t is applied after the shape's own transform, and
            // drawText uses it as the font transform.
            if (transform != null && t != null) {
                AffineTransform at = new AffineTransform(t);
                at.concatenate(transform);
                drawText(g2, text, shape.getBounds2D(), at, style.label, style.offsetX);
            } else if (style.label != null) {
                g2.setFont(new Font(style.label, Font.PLAIN, 10));
                drawTextFitted(g2, text, shape.getBounds2D(), style.offsetX);
            } else {
                drawTextFitted(g2, text, shape.getBounds2D(), style.offsetX);
            }
            return;
        }

        // A style can switch fill or stroke off; a null resolved paint also skips that part.
        if (fillPaint != null && style.filled) {
            Paint resolvePaint = resolvePaint(fillPaint, style, true);
            if (resolvePaint != null) {
                g2.setPaint(resolvePaint);
                g2.fill(shape);
            }
        }

        if (strokePaint != null && style.stroked) {
            Paint resolvePaint = resolvePaint(strokePaint, style, false);

            // A style stroke can stand in when the shape has none, but a stroke paint must still
            // exist.
            if ((stroke != null || style.stroke != null) && resolvePaint != null) {
                g2.setPaint(resolvePaint);
                drawStroke(g2, shape, scaledWidth, style.visible, style.stroke);
            }
        }
    }

    /**
     * Picks the paint. When forText is true, the style's linePaint or else lineColor replaces the
     * given paint; when false, its fillPaint or else fillColor does. paint passes true for text
     * and fills, and false for strokes.
     */
    private static Paint resolvePaint(Paint icon, LineStyle style, boolean forText) {

        if (forText && style.linePaint != null) {
            icon = style.linePaint;
        } else if (forText && style.lineColor != null) {
            icon = style.lineColor;
        } else if (!forText && style.fillPaint != null) {
            icon = style.fillPaint;
        } else if (!forText && style.fillColor != null) {
            icon = style.fillColor;
        }

        // Only plain Colors go through the HSB and opacity adjustment; gradients and other paints
        // are returned unchanged.
        if (icon instanceof Color) {
            icon = ColorUtil.adjustHsb(//
                    (Color) icon, //
                    style.scaleX, //
                    style.offsetY, //
                    style.scaleY, //
                    style.opacity);
        }

        return icon;
    }

    /**
     * Draws the outline with the override stroke if there is one. Only the shape's own BasicStroke
     * is rebuilt for the current scale.
     */
    private void drawStroke(Graphics2D g2, Shape shape, float scaledWidth, boolean animating, Stroke strokeOverride) {
        Stroke stroke = strokeOverride != null ? strokeOverride : this.stroke;

        // An override stroke is used as given, with no scaling or clamping.
        if (stroke instanceof BasicStroke && strokeOverride == null) {

            final BasicStroke stroke2 = ((BasicStroke) stroke);

            float strokeWidth = stroke2.getLineWidth() * scaledWidth;

            // When animating is false, any width above one pixel is halved and clamped to the
            // range 1 to 2. For example, 3 gives 1.5, 6 gives 2, and 1.5 gives 1.
            if (!animating && strokeWidth > 1) {
                strokeWidth = Math.min(Math.max(strokeWidth / 2, 1), 2);
            }

            // Strokes narrower than a hundredth of a pixel after scaling are not drawn.
            if (strokeWidth < 0.01f) {
                return;
            }

            // Dash lengths and the dash phase are scaled by the transform scale so the pattern
            // keeps its proportions; the width is not clamped for them.
            float[] dash = stroke2.getDashArray();
            if (dash != null) {
                for (int i = 0; i < dash.length; i++) {
                    dash[i] *= scaledWidth;
                }
            }
            float dashPhase = stroke2.getDashPhase() * scaledWidth;

            // Cap, join and miter limit come from the original stroke unchanged.
            stroke = new BasicStroke(strokeWidth, stroke2.getEndCap(), stroke2.getLineJoin(), stroke2.getMiterLimit(), dash, dashPhase);
        }

        g2.setStroke(stroke);
        g2.draw(shape);
    }

    /**
     * Stretches the label so the outline of its glyphs fills bounds. Labels that would come out
     * under MIN_TEXT_SIZE or minTextSize pixels, or boxes whose larger side is under 2, are
     * skipped.
     */
    public void drawTextFitted(Graphics2D g2, String label, Rectangle2D bounds, float minTextSize) {
        final float SIZE = 10;

        if (Math.max(bounds.getWidth(), bounds.getHeight()) < 2) {
            return;
        }

        // Measures at a fixed 10-point size with an identity font transform, so the ratio to
        // bounds gives the scale.
        Font f = g2.getFont().deriveFont(Font.PLAIN, SIZE).deriveFont(new AffineTransform());
        final FontRenderContext frc = g2.getFontRenderContext();
        final GlyphVector gv = f.createGlyphVector(frc, label);

        // The outline's top-left corner is usually above and possibly left of the baseline origin,
        // so its minimum x and y are kept as an offset.
        Rectangle2D glyphRect = gv.getOutline().getBounds2D();

        double dx = glyphRect.getMinX();
        double dy = glyphRect.getMinY();

        // X and y are scaled separately, so the text may be stretched to the box's aspect ratio.
        double sx = bounds.getWidth() / glyphRect.getWidth();
        double sy = bounds.getHeight() / glyphRect.getHeight();
        // The smaller of the two factors decides the size test. For example, sx 3 and sy 1.5 on a
        // 10-point font give size 15.
        float size = (float) (f.getSize2D() * Math.min(sx, sy));
        if (size < MIN_TEXT_SIZE) {
            return;
        }

        if (size < minTextSize) {
            return;
        }

        // The glyph offset is scaled like the glyphs, and subtracting it at drawString puts the
        // outline's corner at the box's corner.
        dx *= sx;
        dy *= sy;

        // deriveFont(Font.PLAIN, SIZE) followed by an identity transform leaves a font transform,
        // so the null check is only a fallback.
        AffineTransform fontTransform = f.getTransform();
        if (fontTransform == null) {
            fontTransform = new AffineTransform();
        }
        fontTransform.concatenate(AffineTransform.getScaleInstance(sx, sy));

        f = f.deriveFont(fontTransform);

        final float TRANSITION_TEXT_SIZE = 20;

        // Opacity falls off as text grows past 20 pixels, with a floor of 0.1. Size 40 gives 0.5,
        // and size 300 gives 20/300, which is raised to 0.1.
        float alpha = Math.max(Math.min(1, TRANSITION_TEXT_SIZE / size), 0.1f);
        Composite original = null;
        // The previous composite is saved and restored only when transparency was applied.
        if (alpha < 1) {
            original = g2.getComposite();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }

        g2.setFont(f);
        g2.drawString(label, (float) (bounds.getX() - dx), (float) (bounds.getY() - dy));

        if (alpha < 1) {
            g2.setComposite(original);
        }
    }

    /**
     * Length of a horizontal vector of ptLength after the linear part of at; translation is
     * ignored by deltaTransform. It uses the shared tmpPoint2.
     */
    private static float scaledLength(final AffineTransform at, final float ptLength) {
        tmpPoint2.setLocation(ptLength, 0);
        at.deltaTransform(tmpPoint2, tmpPoint2);
        return (float) tmpPoint2.distance(0, 0);
    }

    /**
     * Draws the label at the origin with the given transform built into the font, so at places and
     * scales it. The call ends with g2's previous font and composite restored.
     */
    public void drawText(Graphics2D g2, String label, Rectangle2D bounds, AffineTransform at, String fontName, float minTextSize) {
        Font f = font;
        // A style font name keeps the shape font's style and fractional size and changes only the
        // family.
        if (fontName != null) {
            f = new Font(fontName, font.getStyle(), 10).deriveFont(font.getSize2D());
        }

        Font tf = f.deriveFont(at);

        AffineTransform ta = tf.getTransform();
        // The effective pixel size is the font size sent through the font transform. For example,
        // a 12-point font under a scale-2 transform gives 24.
        float size = scaledLength(ta, tf.getSize2D());

        if (size < MIN_TEXT_SIZE) {
            return;
        }

        if (size < minTextSize) {
            return;
        }

        // Rounding rescales the whole transform by round(size)/size. For example, size 12.4 gives
        // the factor 12/12.4, about 0.968, and size is measured again afterwards.
        if (roundFontSize) {
            float size2 = Math.round(size);
            if (size2 != size) {
                float sf = size2 / size;
                ta.concatenate(AffineTransform.getScaleInstance(sf, sf));
                tf = tf.deriveFont(ta);
            }
            size = scaledLength(ta, tf.getSize2D());
        }

        final float TRANSITION_TEXT_SIZE = 20;

        // Same fade as drawTextFitted, but the composite is saved and restored every time.
        float alpha = Math.max(Math.min(1, TRANSITION_TEXT_SIZE / size), 0.1f);
        Composite original = g2.getComposite();
        Font oldFont = g2.getFont();

        g2.setFont(tf);

        Graphics2D rotated = null;

        if (alpha < 1) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }

        // With a glyph advance set, glyphs are moved one by one; otherwise drawString uses the
        // font's normal spacing.
        if (glyphAdvance != UNSET) {
            final FontRenderContext frc = g2.getFontRenderContext();
            final GlyphVector gv = tf.createGlyphVector(frc, label);

            // Apply a fixed advance between glyphs.

            final Point2D.Float gap = new Point2D.Float(glyphAdvance, 0);
            // The advance is in text space, so it goes through the font transform's linear part.
            // On rotated text the gap follows the baseline direction.
            ta.deltaTransform(gap, gap);

            final int n = gv.getNumGlyphs();
            final Point2D.Float p2 = new Point2D.Float();
            float[] glyphPositions = new float[n * 2];
            gv.getGlyphPositions(0, n, glyphPositions);

            final Point2D.Float offset = new Point2D.Float(0, 0);
            // Glyph i is moved by i times the gap from its natural position. For example, an
            // advance of 2 under the identity transform shifts the third glyph by 4 along x.
            for (int i = 0; i < glyphPositions.length; i += 2) {
                final int glyphIndex = i / 2;
                p2.x = glyphPositions[i + 0];
                p2.y = glyphPositions[i + 1];
                p2.x += offset.x;
                p2.y += offset.y;
                gv.setGlyphPosition(glyphIndex, p2);
                offset.x += gap.x;
                offset.y += gap.y;
            }

            // Glyph positions from getGlyphPositions are relative to the vector's origin, so
            // drawing at 0,0 relies on the font transform for placement.
            g2.drawGlyphVector(gv, 0, 0);
        } else {
            g2.drawString(label, 0, 0);
        }

        g2.setComposite(original);

        if (rotated != null) {
            g2.dispose();
            g2 = rotated;
        }

        g2.setFont(oldFont);
    }

    /**
     * Returns the stored shape object itself, not a copy.
     */
    public Shape getShape() {
        return shape;
    }

    /**
     * Shape.getBounds gives the enclosing integer rectangle, so these bounds can be up to one unit
     * larger than the exact float bounds.
     */
    public Rectangle2D.Float getBounds() {
        final Rectangle2D shapeBounds = shape.getBounds();
        return new Rectangle2D.Float((float)shapeBounds.getX(), (float)shapeBounds.getY(), (float)shapeBounds.getWidth(), (float)shapeBounds.getHeight());
    }

    /**
     * Writes the version byte, the tag byte, the optional text, font, fill and stroke blocks, then
     * the path as segment records ended by END_MARKER. Only Color paints are written, and read
     * mirrors this order field by field.
     */
    public void write(DataOutputStream os) throws IOException {

        // Version 3 is needed only to carry a glyph advance, so shapes without one stay readable
        // at version 2.
        final int version = glyphAdvance == StyledShape.UNSET ? 2 : MAX_VERSION;

        os.writeByte(version);

        // Paints that are not Colors, such as gradients, count as absent here and are lost when
        // written.
        final boolean hasColorFill = fillPaint instanceof Color;

        final boolean hasStroke = stroke != null && strokePaint instanceof Color;

        // With neither a color fill nor a color stroke, only the tag byte follows and no path is
        // written; read answers that tag with an empty shape.
        if (!(hasColorFill || hasStroke)) {

            os.writeByte(TAG_PATH_ONLY);
            return;

        } else {

            // Text tags take priority over the fill and stroke tags.
            int tag = 0;

            if (text != null) {
                if (transform != null) {
                    tag = TAG_TEXT_TRANSFORM;
                } else {
                    tag = TAG_TEXT;
                }
            } else if (hasColorFill && !hasStroke) {
                tag = TAG_FILL;
            } else if (hasColorFill && hasStroke) {
                tag = TAG_FILL_STROKE;
            } else {
                tag = TAG_STROKE;
            }

            os.writeByte(tag);

            // The glyph advance comes right after the tag, and only for transformed text in
            // version 3; read checks the same two conditions.
            if (version >= 3 && tag == TAG_TEXT_TRANSFORM) {
                os.writeFloat(glyphAdvance);
            }

            if (text != null) {
                os.writeUTF(text);
            }

            // The six matrix values in AffineTransform.getMatrix order are followed by the font's
            // localized family name, its style byte and its float size.
            if (transform != null) {
                double[] values = new double[6];
                transform.getMatrix(values);
                for (double value : values) {
                    os.writeDouble(value);
                }
                os.writeUTF(font.getFamily(Locales.locale));
                os.writeByte(font.getStyle());
                os.writeFloat(font.getSize2D());
            }

            if (hasColorFill) {
                os.writeInt(((Color) fillPaint).getRGB());
            }

            if (hasStroke) {

                os.writeInt(((Color) strokePaint).getRGB());

                // For strokes that are not BasicStroke, these defaults are written: width 1, dash
                // array {1}, end cap 0 and line join 2.
                float width = 1;
                float dashPhase = 0;
                float miterLimit = 0;
                float[] dashes = new float[] {
 1
                };
                byte endCap = 0;
                byte lineJoin = 2;

                if (stroke instanceof BasicStroke) {
                    width = ((BasicStroke) stroke).getLineWidth();
                    dashes = ((BasicStroke) stroke).getDashArray();
                    dashPhase = ((BasicStroke) stroke).getDashPhase();
                    miterLimit = ((BasicStroke) stroke).getMiterLimit();
                    endCap = (byte) ((BasicStroke) stroke).getEndCap();
                    lineJoin = (byte) ((BasicStroke) stroke).getLineJoin();
                }

                os.writeFloat(width);
                os.writeFloat(dashPhase);
                os.writeFloat(miterLimit);
                // A null dash array is written as count 0, which read turns back into null.
                os.writeShort(dashes == null ? 0 : dashes.length);
                if (dashes != null) {
                    for (float d : dashes) {
                        os.writeFloat(d);
                    }
                }
                os.writeByte(endCap);
                os.writeByte(lineJoin);
            }

        }

        // The identity transform gives raw segments, including curves, without flattening.
        final PathIterator pi = shape.getPathIterator(new AffineTransform());

        // Read passes this byte straight to the GeneralPath constructor as the winding rule.
        os.writeByte(pi.getWindingRule());

        final float[] c = new float[6];

        while (!pi.isDone()) {
            // Each record is the segment code followed by its coordinates in reverse order, last y
            // first; read fills the same indices in the same reverse order.
            final int code = pi.currentSegment(c);
            os.writeByte(code);
            myswitch: switch (code) {
            case PathIterator.SEG_CLOSE: {
                break myswitch;
            }
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO: {
                os.writeFloat(c[1]);
                os.writeFloat(c[0]);
                break myswitch;
            }
            case PathIterator.SEG_QUADTO: {
                os.writeFloat(c[3]);
                os.writeFloat(c[2]);
                os.writeFloat(c[1]);
                os.writeFloat(c[0]);
                break myswitch;
            }
            case PathIterator.SEG_CUBICTO: {
                os.writeFloat(c[5]);
                os.writeFloat(c[4]);
                os.writeFloat(c[3]);
                os.writeFloat(c[2]);
                os.writeFloat(c[1]);
                os.writeFloat(c[0]);
                break myswitch;
            }
            }
            pi.next();
        }

        // 127 lies outside the segment codes 0 to 4, so read can tell the end marker from a
        // segment.
        os.writeByte(END_MARKER);
    }

    /**
     * Rebuilds a shape from the layout that write produces. It returns null when the stream ends
     * right after the version byte, and an empty path-only shape for tag 0.
     */
    public static StyledShape read(DataInputStream is) throws IOException {

        byte version = is.readByte();

        // The message is put together from the STRINGS table and the rejected version number.
        if (version > MAX_VERSION || version < MIN_VERSION) {
            throw new LocalizedException2(Messages.format(STRINGS[8]) + STRINGS[10] + version + "");
        }

        // read() gives -1 at end of stream instead of throwing, which the next check relies on.
        int tag = is.read();

        if (tag < 0) { // Stream ended
            return null;
        }

        if (tag == TAG_PATH_ONLY) {
            return new StyledShape();
        }

        // Both text tags imply a fill color, since text is drawn with the fill paint.
        final boolean hasColorFill = tag == TAG_TEXT || tag == TAG_TEXT_TRANSFORM || tag == TAG_FILL || tag == TAG_FILL_STROKE;
        final boolean hasStroke = tag == TAG_STROKE || tag == TAG_FILL_STROKE;

        String text = null;
        float glyphAdvance = StyledShape.UNSET;

        AffineTransform transform = null;
        Font font = null;

        Color fillPaint = null;

        Color strokePaint = null;
        Stroke stroke = null;

        // Versions 1 and 2 never carry a glyph advance, so it stays UNSET for them.
        if (version >= 3 && tag == TAG_TEXT_TRANSFORM) {
            glyphAdvance = is.readFloat();
        }

        if (tag == TAG_TEXT || tag == TAG_TEXT_TRANSFORM) {
            text = is.readUTF();
        }

        if (tag == TAG_TEXT_TRANSFORM) {
            double[] values = new double[6];
            for (int i = 0; i < values.length; i++) {
                values[i] = is.readDouble();
            }
            transform = new AffineTransform(values);
            String name = is.readUTF();
            byte style = is.readByte();
            float size = is.readFloat();
            // The integer constructor followed by deriveFont(float) keeps a fractional size such
            // as 10.5.
            font = new Font(name, style, (int) size).deriveFont(size);
        }

        if (hasColorFill) {
            fillPaint = new Color(is.readInt());
        }

        if (hasStroke) {
            strokePaint = new Color(is.readInt());
            float strokeWidth = is.readFloat();
            float dashPhase = is.readFloat();
            float miterLimit = is.readFloat();
            float[] dashes = null;
            short nDashes = is.readShort();
            // A count of zero or less leaves dashes null, giving a solid stroke.
            if (nDashes > 0) {
                dashes = new float[nDashes];
                for (int i = 0; i < dashes.length; i++) {
                    dashes[i] = is.readFloat();
                }
            }
            byte endCap = is.readByte();
            byte lineJoin = is.readByte();
            // endCap and lineJoin are the bytes written from BasicStroke's constants, so the
            // constructor sees the same values.
            stroke = new BasicStroke(strokeWidth, endCap, lineJoin, miterLimit, dashes, dashPhase);
        }

        // The winding byte comes before the first segment record.
        final GeneralPath path = new GeneralPath(is.readByte()); // Winding rule

        final float[] c = new float[6];

        readLoop: while (true) {
            final int code = is.readByte();

            // END_MARKER is checked before any coordinates are read, since it has none.
            if (code == END_MARKER) {
                break;
            }

            // The first switch reads the coordinates into the same reversed indices that write
            // used, and the second switch adds the segment to the path.
            switch (code) {
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO: {
                c[1] = is.readFloat();
                c[0] = is.readFloat();
                break;
            }
            case PathIterator.SEG_QUADTO: {
                c[3] = is.readFloat();
                c[2] = is.readFloat();
                c[1] = is.readFloat();
                c[0] = is.readFloat();
                break;
            }
            case PathIterator.SEG_CUBICTO: {
                c[5] = is.readFloat();
                c[4] = is.readFloat();
                c[3] = is.readFloat();
                c[2] = is.readFloat();
                c[1] = is.readFloat();
                c[0] = is.readFloat();
                break;
            }
            }

            // Any code other than 0 to 4 and END_MARKER stops reading, and the path collected so
            // far is kept.
            switch (code) {
            case PathIterator.SEG_MOVETO: {
                path.moveTo(c[0], c[1]);
                break;
            }
            case PathIterator.SEG_LINETO: {
                path.lineTo(c[0], c[1]);
                break;
            }
            case PathIterator.SEG_QUADTO: {
                path.quadTo(c[0], c[1], c[2], c[3]);
                break;
            }
            case PathIterator.SEG_CUBICTO: {
                path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                break;
            }
            case PathIterator.SEG_CLOSE: {
                path.closePath();
                break;
            }
            default: {
                // An unknown segment code ends the path.
                break readLoop;
            }
            }
        }

        // The path is a GeneralPath, so getLevelShape builds a new SimplifiedPath from it when
        // levels are requested.
        return new StyledShape(path, stroke, strokePaint, fillPaint, text, transform, font, glyphAdvance);
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Stroke getStroke() {
        return stroke;
    }

}
