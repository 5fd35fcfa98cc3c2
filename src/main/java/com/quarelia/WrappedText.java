/*
 * Lays out a styled string into lines inside a rectangle, with or without wrapping, and then
 * paints, outlines or measures those lines. The constructor fixes the line limit from the font's
 * line height and the space across the lines. Layout is lazy: the first query runs ensureLayout,
 * which calls computeLayout to fill parallel per-line arrays of layouts, iterators, break indices
 * and offsets, along with the text and line-box bounds. Vertical text is laid out in a swapped box
 * and turned by a shared -90 degree rotation when painted or mapped back to device bounds.
 * truncateToFit and ellipsize each shorten the text at most once and clear the laid-out flag, so
 * the next query lays it out again.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FloatList;
import com.quarelia.util.IntList;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThreadLocalValue;

/**
 * WrappedText is a multiline text string which can be sized to a given size bounds and then painted
 * into a given graphics context.
 */
public class WrappedText {

    private static final boolean debug = false;

    private static final int defaultMaxLines = 1;

    /**
     * Text passed into constructor.
     */
    public final String text;

    /**
     * Attributed text passed into constructor.
     */
    public final AttributedString attributedText;

    /**
     * Current text, which may have been truncated or ellipsized.
     */
    private String truncatedText;

    /**
     * Current AttributedString which may have been truncated or ellipsized logically.
     */
    private AttributedString currentAttributed;
    /**
     * When non-null, truncateTo and ellipsize build the shortened text with these attributes
     * applied to the whole string; when null they copy attributes from attributedText instead.
     */
    private final Map attributes; // style attributes
    public final TextFlowLayout settings;
    /**
     * Copy of the layout bounds, shrunk by one pixel along the line direction, so the caller's
     * rectangle is never changed.
     */
    private final Rectangle bounds;

    /**
     * Room along a line (bounds width for horizontal text, bounds height for vertical text);
     * wrapExtent is the room across the lines.
     */
    private final float wrapWidth;
    private final float wrapExtent;

    /**
     * Replaced by truncateTo and ellipsize; computeLayout and the measurer always read from this
     * iterator, not from attributedText.
     */
    private AttributedCharacterIterator iterator; // iterate over text which potentially may have been truncated

    /**
     * Starts at the layout's limit and may only be lowered by limitLinesByHeight and by the
     * single-line retry in ensureLayout.
     */
    private int maxLines;

    /**
     * Once set, computeLayout no longer resets or sets overflowed, so the overflow state measured
     * before truncation is kept.
     */
    private boolean truncated = false;

    // per-thread cache of line height and leading
    private static ThreadLocalValue<HashMap<StyledChar,FloatPair>> cache = new ThreadLocalValue<HashMap<StyledChar,FloatPair>>();

    /**
     * Created on the first layout pass and reused on later passes, including those after
     * truncation.
     */
    private BreakIterator breakIterator;

    /**
     * Cleared by updateWrapFlag; because that method ANDs with the current value, wrapping can be
     * turned off but never back on.
     */
    private boolean wrapping = true;

    private boolean laidOut = false;

    private TextLayout[] layouts;

    /**
     * Parallel to layouts; entry i slices the attributed text for line i, and the printer path
     * draws from it.
     */
    private AttributedCharacterIterator[] lineIterators; // lines after wrapping
    /**
     * For each line, the text index just past its last character; countFittingChars uses the entry
     * of the next-to-last line to turn a line-local index into a text index.
     */
    private int[] breakIndices;
    /**
     * Start of each line along the line direction, relative to the shrunk bounds; yOffsets holds
     * each baseline, including the vertical shift.
     */
    private float[] xOffsets;
    private float[] yOffsets;

    // bounds of the laid out text
    private Rectangle textBounds;

    /**
     * Like textBounds but each line box also includes its leading; it is never clipped to the
     * layout bounds.
     */
    private Rectangle lineBoxBounds;

    /**
     * Amount by which the whole block of lines was moved across the line direction to centre it on
     * the origin.
     */
    private float verticalShift;

    /**
     * Set when a line could not be produced, or in the unwrapped case by the advance test in
     * computeLayout; countFittingChars returns -1 while it is set.
     */
    private boolean overflowed;

    /**
     * Create a WrappedText object.
     */
    WrappedText(TextFlowLayout layout, String text, AttributedString attrText, Map attrs) {
        // The iterator must exist before limitLinesByHeight builds its cache key from it;
        // limitLinesByHeight reads layout.bounds because this.bounds is only assigned afterwards.
        this.settings = layout;
        this.text = text;
        this.attributedText = attrText;
        this.truncatedText = text;
        this.currentAttributed = attrText;
        this.attributes = attrs;
        iterator = currentAttributed.getIterator();

        maxLines = layout.maxLines;
        updateWrapFlag();

        // The line limit is derived from the unshrunk layout bounds, so the one-pixel grow below
        // does not cost a line.
        limitLinesByHeight(layout, text);

        this.bounds = new Rectangle(layout.bounds);
        // reduce the bounding box slightly to account for the rounding in our pixel grid
        // alignment algorithm
        if (layout.horizontal)
            bounds.grow(-1, 0);
        else
            bounds.grow(0, -1);

        wrapWidth = layout.horizontal ? bounds.width : bounds.height;
        wrapExtent = layout.horizontal ? bounds.height : bounds.width;
    }

    /**
     * Caps maxLines at the number of whole lines that fit across the box. Example: an extent of 50
     * with line height 16 and leading 2 gives floor((50 + 2) / 16) = 3 lines, and the result is
     * never below 1 or above the layout's limit.
     */
    private void limitLinesByHeight(TextFlowLayout layout, String text) {

        // no line limiting for very large bounds
        final int maxLines = 4 * 1024 * 1024;

        // The space across lines is the height for horizontal text and the width for rotated text.
        final int height = layout.horizontal
            ? layout.bounds.height : layout.bounds.width;

        if (height >= maxLines) {
            return;
        }

        // The key is built from the iterator, which is still at its first character, and the
        // render context; each distinct key is measured once per thread.
        final StyledChar key = new StyledChar(iterator, layout.renderContext);
                
        final float lineHeight;
        final float leading;

        // FloatPair is reused here, with width holding the full line height (ascent + descent +
        // leading) and height holding the leading alone.
        HashMap<StyledChar,FloatPair> map = cache.get();
        if (map == null) {
            map = new HashMap<StyledChar,FloatPair>();
            cache.set(map);

            final TextLayout tl = new TextLayout(key.createIterator(), layout.renderContext);
            lineHeight = tl.getAscent() + tl.getDescent() + tl.getLeading();
            leading = tl.getLeading();
            map.put(key, new FloatPair(lineHeight, leading));
        } else {
            final FloatPair value = map.get(key);
            if (value != null) {
                lineHeight = value.width;
                leading = value.height;
            } else {
                final TextLayout tl = new TextLayout(key.createIterator(), layout.renderContext);
                lineHeight = tl.getAscent() + tl.getDescent() + tl.getLeading();
                leading = tl.getLeading();
                map.put(key, new FloatPair(lineHeight, leading));
            }
        }
                
        // A font with no measurable height leaves the line limit unchanged, which avoids dividing
        // by zero below.
        if (lineHeight <= 0)
            return;

        this.maxLines = Math.min(
            Math.max(1, (int) Math.floor((height + leading) / lineHeight)), this.maxLines);
    }

    /**
     * Wrapping stays enabled only when more than one line is allowed or the text has at least 50
     * characters. Example: a 30-character string limited to one line is laid out as a single
     * unwrapped line.
     */
    private void updateWrapFlag() {
        wrapping = (
            wrapping
            && (
                maxLines > 1
                || text.length() >= 50
                )
            );
    }

    /**
     * Triggers layout; false when layout was skipped because the box was too small or no line fit.
     */
    public boolean hasLayouts() {
        ensureLayout();
        return layouts != null && layouts.length > 0;
    }

    public boolean isOverflowed() {
        ensureLayout();
        return overflowed;
    }

    public int getLineCount() {
        ensureLayout();
        return hasLayouts() ? layouts.length : 0;
    }

    /**
     * Sum of the rounded-up visual widths of all lines, not the width of the widest line.
     */
    public int getTextWidth() {
        ensureLayout();
        if (!hasLayouts()) return 0;
        int w = 0;
        for (TextLayout layout : layouts)
            w += (int) Math.ceil(layout.getBounds().getWidth());
        return w;
    }

    public TextLayout getLastLayout() {
        ensureLayout();
        return hasLayouts() ? layouts[layouts.length - 1] : null;
    }

    public boolean isMultiLine() {
        return getLineCount() > 1;
    }

    /**
     * laidOut is set before computeLayout runs so that the isOverflowed and getLineCount calls
     * below return at once instead of recursing.
     */
    private void ensureLayout() {
        if (laidOut) return;

        laidOut = true;

        computeLayout();

        // With fractional metrics, text that fits on one line without overflow is laid out again
        // with a limit of one line, which can also turn wrapping off for text shorter than 50
        // characters.
        if (settings.fractionalMetrics) {
            if (!isOverflowed() && getLineCount() == 1 && maxLines > 1) {
                maxLines = 1;
                updateWrapFlag();
                computeLayout();
            }
        }
    }

    /*
     * Lays out the text into lines within the wrap bounds.
     */
    private void computeLayout() {

        if (!truncated)
            overflowed = false;

        // Returning here leaves layouts and the other arrays as they were, so on a first pass they
        // stay null and hasLayouts reports false.
        if (wrapExtent < 6) // essentially very small
            return;
        if (wrapWidth < 3)
            return;

        final FontRenderContext renderContext = settings.renderContext;
        final List<TextLayout> lines = new ArrayList<TextLayout>();
        final List<AttributedCharacterIterator> iterators = new ArrayList<AttributedCharacterIterator>();
        final IntList breaks = new IntList();
        final FloatList loffsets = new FloatList();
        final FloatList voffsets = new FloatList();

        // calculated below
        textBounds = null;
        lineBoxBounds = null;

        // Origin relative to the shrunk bounds; it is used to centre lines along the wrap
        // direction and the block across it.
        float x0 = (float) settings.origin.getX() - bounds.x;
        float y0 = (float) settings.origin.getY() - bounds.y;
        float y = 0;
        if (breakIterator == null)
            breakIterator = settings.createBreakIterator();
        // Indices of hard line breaks; when several lines are allowed, each one limits how far the
        // measurer may take a single line.
        final int[] forcedBreaks = findLineBreaks(iterator);

        final LineBreakMeasurer measurer
            = wrapping
            ? new LineBreakMeasurer(iterator, breakIterator, renderContext)
            : null;

        final int end = iterator.getEndIndex();
        int forcedBreakIndex = 0;

        boolean noHyphens = false;
        while (!noHyphens) {

            // create new layout line
            TextLayout newLayout;
            AttributedCharacterIterator newIterator = null;

            int newBreak = 0;
            if (wrapping) {

                if (measurer.getPosition() < text.length()) {
                    if (wrapExtent - y < 6 || wrapWidth < 3)
                        break;
                }

                int newEnd;

                final int oldStart = measurer.getPosition();
                int limit = end; // where to stop wrapping, but not necessarily where to draw!

                // stop at the next hard line break when several lines are allowed
                if (maxLines > 1 && forcedBreakIndex < forcedBreaks.length) {
                    // The limit is one past the break character, so the newline ends its own line
                    // and the next line starts after it.
                    limit = forcedBreaks[forcedBreakIndex] + 1;
                }

                final int start = measurer.getPosition();
                // The third argument is requireNextWord: when it is true, the measurer returns
                // null instead of splitting a word that does not fit.
                newLayout = measurer.nextLayout(wrapWidth, limit, !settings.flagO);
                // The per-line iterator is a slice of attributedText from this line's start to the
                // measurer's new position, and is left unchanged when the layout is null.
                newIterator = sliceAttributes(measurer, newLayout, newIterator, start);

                // Retries with word splitting allowed, so an oversized word is broken inside
                // itself.
                if (newLayout == null && !settings.flagO) {
                    final int start2 = measurer.getPosition();
                    newLayout = measurer.nextLayout(wrapWidth, limit, false);
                    newIterator = sliceAttributes(measurer, newLayout, newIterator, start2);
                    // a word had to be broken, so this is the last line
                    noHyphens = true;
                }
                
                if (newLayout == null) {
                    if (!truncated)
                        overflowed = true;
                    break;
                }

                // The measurer has already advanced past this line, but the line is not stored
                // once the limit is reached.
                if (lines.size() >= maxLines)
                    break;

                newEnd = measurer.getPosition();

                if (newEnd == oldStart) {
                    // failed to wrap a long line!
                    break;
                }

                // The forced-break index moves on only when this line ended exactly after the
                // break character; a line wrapped earlier keeps the same limit for the next pass.
                if (maxLines > 1 && forcedBreakIndex < forcedBreaks.length) {
                    int currentForcedBreak = forcedBreaks[forcedBreakIndex] + 1;
                    if (measurer.getPosition() == currentForcedBreak) {
                        forcedBreakIndex++;
                    }
                }

                newBreak = newEnd;
            } else {
                // Without wrapping, the whole text becomes a single layout and the second pass
                // ends the loop.
                if (lines.size() > 0)
                    break;

                newLayout = new TextLayout(iterator, settings.renderContext);
                newIterator = (AttributedCharacterIterator) this.iterator.clone();
                newBreak = iterator.getEndIndex();
            }

            // A line whose ascent plus descent would pass the wrap extent is dropped along with
            // all lines after it.
            if (y + newLayout.getAscent() + newLayout.getDescent() > wrapExtent)
                break;

            final float advance = newLayout.getVisibleAdvance();

            // reject a first line that is wider than the wrap width
            if (wrapping && measurer.getPosition() - 1 <= 0 &&
                GraphicsUtil.roundIfEnabled(advance) > GraphicsUtil.roundIfEnabled(wrapWidth))
                break;

            // allow some rounding error before declaring overflow
            if (!wrapping && GraphicsUtil.roundIfEnabled(advance) <= GraphicsUtil.roundIfEnabled(wrapWidth)) {
                if (!truncated) {
                    overflowed = true;
                }
            }

            iterators.add(newIterator);
            lines.add(newLayout);
            breaks.add(newBreak);

            float xOffset;
            float yOffset;

            // y is the top of the current line; the baseline is one ascent below it.
            float lineTop = y;

            float used = y;
            used += newLayout.getAscent();

            yOffset = used;
            
            // Centres the line on the origin where it fits, clamped to the free space. Example:
            // wrapWidth 100, advance 40 and x0 50 give slack 60 and xOffset min(60, max(0, 30)) =
            // 30, so the line spans 30 to 70.
            float slack = wrapWidth - advance;
            if (slack > 0) {
                float mid = advance / 2;
                if (settings.horizontal) {
                    xOffset = Math.min(slack, Math.max(0, x0 - mid));
                } else {
                    // Rotated text runs upward from the bottom of the box, so the position
                    // measured from the top with y0 is mirrored into a distance from the bottom.
                    xOffset = Math.max(0, y0 - mid);
                    xOffset = bounds.height - advance - Math.min(slack, xOffset);
                }
            } else {
                xOffset = 0;
            }

            loffsets.add(xOffset);
            voffsets.add(yOffset);

            {
                // for text box calculation
                used += newLayout.getDescent();
                int ty0 = (int) Math.floor(lineTop);
                int ty1 = (int) Math.ceil(used);
                int tx0 = (int) Math.floor(xOffset);
                int tx1 = (int) Math.ceil(xOffset + advance);
                final Rectangle box = new Rectangle(tx0, ty0, tx1 - tx0, ty1 - ty0);
                if (textBounds == null) {
                    textBounds = box;
                } else {
                    textBounds.add(box);
                }
            }
            used += newLayout.getLeading();
            {
                // for text box calculation
                int ty0 = (int) Math.floor(lineTop);
                int ty1 = (int) Math.ceil(used);
                int tx0 = (int) Math.floor(xOffset);
                int tx1 = (int) Math.ceil(xOffset + advance);
                final Rectangle box = new Rectangle(tx0, ty0, tx1 - tx0, ty1 - ty0);
                if (lineBoxBounds == null) {
                    lineBoxBounds = box;
                } else {
                    lineBoxBounds.add(box);
                }
            }
            // The next line starts below this line's ascent, descent and leading.
            y = used;
        }

        // The toArray calls leave the per-line arrays the same length; paintText and getOutline
        // index all of them by the same line number.
        layouts = lines.toArray(new TextLayout[lines.size()]);
        lineIterators = iterators.toArray(new AttributedCharacterIterator[iterators.size()]);
        breakIndices = breaks.getArray();
        xOffsets = loffsets.getArray();
        yOffsets = voffsets.getArray();

        if (textBounds == null) // no layouts
            return;

        // vertically position the text block around the origin if it is smaller than the extent
        float textHeight = textBounds.height; // floor/ceil not necessary as they're already ints
        float excess = wrapExtent - textHeight;
        verticalShift = 0;
        if (excess > 0) {
            float yOffset = textHeight / 2;
            if (settings.horizontal) {
                yOffset = y0 - yOffset;
            } else {
                yOffset = x0 - yOffset;
            }
            yOffset = Math.max(0, yOffset);
            float shift = Math.min(excess, yOffset);

            verticalShift += shift;
        }

        textBounds.y += verticalShift;
        lineBoxBounds.y += verticalShift;

        // to counter the grow(-1,0) we applied to wrap bounds, we simply grow the text bounds in w.
        textBounds.grow(1, 0);
        
        // transform back to actual position
        if (settings.horizontal) {
            textBounds.translate(bounds.x, bounds.y);
            lineBoxBounds.translate(bounds.x, bounds.y);
        } else {
            // Rotated bounds are turned by -90 degrees about the wrap origin and then moved to the
            // box's bottom-left corner, which is where paintText places that origin.
            textBounds = rotation.createTransformedShape(textBounds).getBounds();
            textBounds.translate(bounds.x, bounds.y + bounds.height);

            lineBoxBounds = rotation.createTransformedShape(lineBoxBounds).getBounds();
            lineBoxBounds.translate(bounds.x, bounds.y + bounds.height);
        }

        // apply the vertical shift to the line baselines
        for (int i = 0; i < layouts.length; i++) {
            yOffsets[i] += verticalShift;
        }

        // The final text bounds never extend past the layout's own bounds.
        if (!settings.bounds.contains(textBounds)) {
            Rectangle.intersect(textBounds, settings.bounds, textBounds);
        }
    }

    /**
     * Returns the slice of attributedText that the just-made layout covers, from start to the
     * measurer's current position, carrying every attribute key of the current iterator.
     */
    private AttributedCharacterIterator
        sliceAttributes(LineBreakMeasurer measurer, TextLayout newLayout,
                        AttributedCharacterIterator newIterator, final int start) {
        if (newLayout != null) {
            Collection keys = iterator.getAllAttributeKeys();
            AttributedCharacterIterator.Attribute[] keyarr
                = (AttributedCharacterIterator.Attribute[]) keys
                    .toArray(new AttributedCharacterIterator.Attribute[keys.size()]);
            newIterator = attributedText.getIterator(keyarr, start, measurer.getPosition());
        }

        return newIterator;
    }

    /**
     * Returns the indices of hard line breaks, treating CR, LF and CR LF as one break each.
     * Example: "a\r\nb" yields only index 1, because the LF right after a CR is skipped; the
     * shared empty array is returned when there are none.
     */
    private static int[] findLineBreaks(AttributedCharacterIterator text) {

        boolean wasCr = false;
        IntList breaks = null;
        for (char ch = text.first(); ch != CharacterIterator.DONE; ch = text.next()) {

            if (ch == '\r' || ch == '\n' && !wasCr) {
                // lazily create break list
                if (breaks == null) {
                    breaks = new IntList();
                }
                breaks.add(text.getIndex());
            }

            if (ch == '\r') {
                wasCr = true;
            } else {
                wasCr = false;
            }
        }

        return breaks == null ? emptyIndices : breaks.getArray();
    }

    /**
     * Text with no layout never intersects, and a null clip is taken to mean everything is
     * visible.
     */
    public boolean intersects(Rectangle clip) {
        ensureLayout();
        if (textBounds == null)
            return false;
        if (clip == null)
            return true;
        return textBounds.intersects(clip);
    }

    /**
     * Returns a copy, so callers cannot move the cached bounds; null when nothing was laid out.
     */
    public Rectangle getBounds() {
        ensureLayout();
        return textBounds == null ? null : new Rectangle(textBounds);
    }

    public Rectangle getLineBoxBounds() {
        ensureLayout();
        return lineBoxBounds == null ? null : new Rectangle(lineBoxBounds);
    }

    /**
     * Builds the union of one rectangle per line, padded by pad on each side (plus one extra pixel
     * of width) and snapped to whole pixels. The rectangle's width comes from the glyph bounds and
     * its height from the line's ascent, descent and leading, and it is shifted by the line
     * offsets and the layout bounds' origin. When options are set, only the first line
     * contributes.
     */
    public Shape getHighlightShape(int pad) {

        boolean rotate = getOptions() != null;

        if (!hasLayouts())
            return null;

        AffineTransform t = AffineTransform.getTranslateInstance(0, 0);
        if (settings.horizontal) {
            t.translate(bounds.x, bounds.y);
            if (rotate) {
                t.translate(bounds.x, bounds.y + bounds.height);
                t.concatenate(rotation);
            }
        } else {
            t.translate(bounds.x, bounds.y + bounds.height);
            t.concatenate(rotation);
        }

        Shape shape = null;

        for (int i = 0; i < layouts.length; i++) {
            // use text line metrics
            Rectangle2D.Float r = ShapeGeometry.toRectangle2DFloat(layouts[i].getBounds());

            // set vertical bounds to the bounds of the respective text line layout - the above is
            // useful for horizontal bounds only
            r.y = -layouts[i].getAscent();
            r.height = layouts[i].getAscent() + layouts[i].getDescent() + layouts[i].getLeading();

            r.x += xOffsets[i] + settings.bounds.x;
            r.y += yOffsets[i] + settings.bounds.y;

            if (pad != 0) {
                r.x -= pad;
                r.y -= pad;
                r.width += 2 * pad + 1;
                r.height += 2 * pad;
            }

            // snap to pixel grid
            r.x = (float) Math.round(r.x);
            r.y = (float) Math.round(r.y);
            r.width = (float) Math.round(r.width);
            r.height = (float) Math.round(r.height);
            
            // The first rectangle is kept as it is unless rotate is set; later rectangles turn the
            // shape into an Area and are added to it.
            if (shape == null) {
                shape = r;
                if (!rotate)
                    continue;
            }
            if (shape instanceof Area) {
                ((Area)shape).add(toArea(r));
                if (rotate) {
                    shape = toArea(shape);
                    ((Area)shape).add(toArea(r));
                }
            } else {
                shape = toArea(shape);
                ((Area)shape).add(toArea(r));
            }
            if (rotate)
                break;
        }

        return shape;
    }

    /**
     * Does nothing if drawing is already marked as overridden; otherwise it sets the mark for the
     * duration of the call and restores the previous value in finally, even on an exception. The
     * background fill covers textBounds, and the bounds outline is drawn only when flagG is set.
     */
    public final void paint(Graphics g, Paint fg, Paint bg) {
        if (GraphicsUtil.isOverridden())
            return;
        final boolean wasOverridden = GraphicsUtil.setOverridden(true);
        try {
            Graphics2D g2 = (Graphics2D) g;
            if (bg != null) {
                g2.setPaint(bg);
                fillBounds(g2);
            }
            if (fg != null) {
                g2.setPaint(fg);
                paintText(g2);
            }
            if (settings.flagG) {
                drawBounds(g2);
            }
        } finally {
            GraphicsUtil.setOverridden(wasOverridden);
        }
    }

    /** The text that the label shows. */
    public String getValueText() {
        return text;
    }

    /** Paints the text again in the overlay colour, over the background where one is given (see {@link #paint}). */
    public void paintOverlay(Graphics2D g, Color overlay, Paint bg) {
        paint(g, overlay, bg);
    }

    /**
     * Draws textBounds in device coordinates with a fixed light red, as an aid to seeing the
     * laid-out area.
     */
    public void drawBounds(Graphics g) {
        if (!hasLayouts())
            return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(new Color(0xff8888));

        g2.draw(textBounds);
    }

    public void fillBounds(Graphics g) {
        if (!hasLayouts())
            return;
        ((Graphics2D) g).fill(textBounds);
    }

    /**
     * Shifts the graphics by (x, y) for the duration of paintText and shifts it back afterwards.
     */
    public void paintAt(Graphics g, int x, int y) {
        g.translate(x, y);
        paintText(g);
        g.translate(-x, -y);
    }

    // draw text
    // does not set color or transparency, just draws
    public void paintText(Graphics g) {

        // A non-null static options array makes every drawing path here stop after the first line.
        boolean rotate = getOptions() != null;

        if (!hasLayouts())
            return;

        if (GraphicsUtil.isOverridden()) {
            return;
        }
        final boolean wasOverridden = GraphicsUtil.setOverridden(true);
        try {
            Graphics2D g2 = (Graphics2D) g;
            RenderHints2.apply(g2, settings.renderContext.isAntiAliased(), !settings.horizontal,
                               settings.font.getSize2D() > 20);

            // The clip and transform are saved here so they can be restored after drawing.
            Shape clip = g2.getClip();

            AffineTransform t = g2.getTransform();
            // Printer output is not clipped to the layout bounds; screen output is.
            if (!GraphicsUtil.isPrinter(g)) {
                g2.clip(settings.bounds);
            }

            if (settings.horizontal) {
                g2.translate(bounds.x, bounds.y);
                if (rotate) {
                    g2.translate(bounds.x, bounds.y + bounds.height);
                    g2.transform(rotation);
                    if (settings.flagJ) {
                        // rotate 270 degrees
                        g2.transform(rotation);
                        g2.transform(rotation);
                        g2.translate(-bounds.height, -bounds.width);
                    }
                }
            } else {
                // Moves the origin to the bottom-left of the box and turns by -90 degrees, so the
                // lines laid out along x run upward on screen.
                g2.translate(bounds.x, bounds.y + bounds.height);
                g2.transform(rotation);
                if (settings.flagJ) {
                    // rotate 270 degrees
                    g2.transform(rotation);
                    g2.transform(rotation);
                    g2.translate(-bounds.height, -bounds.width);
                }
            }

            // draw with text layouts
            final boolean printing = GraphicsUtil.isPrinter(g) && lineIterators != null;
            // The printer path draws from the per-line attributed iterators rather than the cached
            // layouts, either through a ListEditor or through a fresh layout built without
            // antialiasing and with fractional metrics.
            if (printing) {
                for (int i = 0; i < lineIterators.length; i++) {

                    if (lineIterators[i] == null) {
                        if (rotate)
                            break;
                        continue;
                    }

                    if (g2 instanceof ListEditor) {
                        ((ListEditor)g2).drawLayout(lineIterators[i],
                                                    xOffsets[i],
                                                    yOffsets[i],
                                                    settings.horizontal ? null : new Rectangle(0, 0, getBounds().height, getBounds().width));
                    }
                    if (!(g2 instanceof ListEditor) || rotate) {
                        TextLayout tl = new TextLayout(
                            lineIterators[i], new FontRenderContext(
                                        settings.renderContext.getTransform(), false, true
                                        ));
                        tl.draw(g2, xOffsets[i], yOffsets[i]);
                    }
                    if (rotate)
                        break;
                }
            }
            // On screen, the cached layouts are drawn at their stored offsets in the transformed
            // space.
            if (!printing || rotate) {
                for (int i = 0; i < layouts.length; i++) {
                    layouts[i].draw(g2, xOffsets[i], yOffsets[i]);
                    if (rotate)
                        break;
                }
            }

            g2.setTransform(t);
            g2.setClip(clip);
        } finally {
            GraphicsUtil.setOverridden(wasOverridden);
        }
    }

    public Shape getOutline() {
        return getOutline(0, 0);
    }

    public Shape getOutline(int x, int y) {
        return getOutline(x, y, 1.0);
    }

    /**
     * Unions the glyph outlines of all lines into one shape in device space, moved by (x, y). The
     * scale is applied after each line is moved to its baseline, so each line is scaled about its
     * own start point.
     */
    public Shape getOutline(int x, int y, double scale) {

        boolean rotate = getOptions() != null;

        if (!hasLayouts())
            return null;

        AffineTransform t0 = AffineTransform.getTranslateInstance(x, y);
        if (settings.horizontal) {
            t0.translate(bounds.x, bounds.y);
            if (rotate) {
                t0.translate(bounds.x, bounds.y + bounds.height);
                t0.concatenate(rotation);
            }
        } else {
            t0.translate(bounds.x, bounds.y + bounds.height);
            t0.concatenate(rotation);
        }

        Shape shape = null;

        for (int i = 0; i < layouts.length; i++) {
            // Each line gets its own copy of the base transform, so per-line translations do not
            // build up.
            AffineTransform t = new AffineTransform(t0);
            t.translate(xOffsets[i], yOffsets[i]);
            if (scale != 1.0)
                t.scale(scale, scale);
            Shape outline = layouts[i].getOutline(t);

            if (shape == null) {
                shape = outline;
                if (!rotate)
                    continue;
            }
            if (shape instanceof Area) {
                ((Area)shape).add(toArea(outline));
                if (rotate) {
                    shape = toArea(shape);
                    ((Area)shape).add(toArea(outline));
                }
            } else {
                shape = toArea(shape);
                ((Area)shape).add(toArea(outline));
            }
            if (rotate)
                break;
        }
        
        return shape;
    }

    /**
     * new Area can throw InternalError for some shapes; in that case the error is reported along
     * with the shape and its bounds, and an empty Area is returned so callers can keep taking
     * unions.
     */
    public static Area toArea(Shape shape) {
        try {
            return new Area(shape);
        } catch (InternalError e) {
            Rectangle2D r = shape.getBounds2D();
            ErrorReporter2.report(e, messageParts[0] + shape + messageParts[1] + r + "");
            return new Area();
        }
    }

    // negative rotation of 90 degrees
    private static final AffineTransform rotation = AffineTransform.getRotateInstance(- Math.PI / 2);

    /**
     * Bounds of the last line's glyphs in wrap coordinates, without the device translation; adding
     * the float offsets to int fields truncates them toward zero.
     */
    public Rectangle getLastLineBounds() {

        ensureLayout();

        if (layouts == null || layouts.length == 0)
            return null;
        final int n = layouts.length - 1;
        Rectangle box = layouts[n].getBounds().getBounds();
        box.x += xOffsets[n];
        box.y += yOffsets[n];
        return box;
    }

    private static final int[] emptyIndices = new int[] {};

    /**
     * Only an unwrapped, not yet truncated text is cut, to the number of characters that fit the
     * wrap width; a count of -1 (empty or overflowed) or 0 (no layout) leaves it unchanged.
     */
    public void truncateToFit() {

        if (truncated)
            return;

        if (wrapping)
            return;

        int n = countFittingChars(wrapWidth);
        if (n == 0) {
            return;
        }

        if (n < 0) {
            return;
        }

        n = Math.max(1, n);
        truncateTo(n);
    }

    // truncate the text to n characters
    private void truncateTo(int n) {

        // A count that covers the whole text changes nothing and leaves truncated false.
        if (n >= text.length())
            return;

        // Without shared attributes, the original attributed text is sliced so each character
        // keeps its own styles; with them, the substring is trimmed and restyled as a whole, and
        // only this branch updates truncatedText.
        if (this.attributes == null) {

            // create new iterator for n partial text
            Set keys = iterator.getAllAttributeKeys();
            AttributedCharacterIterator.Attribute[] a
                = (AttributedCharacterIterator.Attribute[]) keys.toArray(
                        new AttributedCharacterIterator.Attribute[keys.size()]);
            iterator = attributedText.getIterator(a, 0, n);
        } else {
            truncatedText = text.substring(0, n).trim();
            currentAttributed = new AttributedString(truncatedText, this.attributes);
            iterator = currentAttributed.getIterator();
        }

        // Clearing laidOut makes the next query lay out the shorter text again.
        laidOut = false;

        truncated = true;

    }

    /**
     * Number of characters beyond those that fit; 0 when the text is empty or has overflowed.
     */
    public int getOverflowLength() {
        int i = countFittingChars(wrapWidth);
        if (i < 0) {
            return 0;
        }
        return text.length() - i;
    }

    /**
     * Returns the number of characters from the text that fit in the given width, or -1 if the text
     * is empty or has overflowed.
     */
    private int countFittingChars(final float width) {

        // Calling isOverflowed makes sure the text has been laid out before the layouts are
        // examined.
        if (text.length() == 0 || isOverflowed()) {
            return -1;
        }
        if (!hasLayouts())
            return 0;

        // when wrapping, test the last line
        final TextLayout layout = wrapping ? layouts[layouts.length - 1] : layouts[0];
        // Indices found in the last line are line-local, so the break index of the line before it
        // is added. Example: a last line starting at text index 40 with 12 fitting characters
        // gives 52.
        final int offset = wrapping && layouts.length > 1 ? breakIndices[layouts.length - 2] : 0;

        // Starts from the larger character index hit at x = 0 or x = width, then steps back until
        // the trailing caret of that character ends within the width; the index is clamped to the
        // line's last character.
        TextHitInfo hit1 = layout.hitTestChar(0, 0);
        TextHitInfo hit2 = layout.hitTestChar(width, 0);
        int n = Math.max(hit1.getCharIndex(), hit2.getCharIndex());
        for (; n > 0; n--) {
            final Rectangle2D r = layout.getCaretShape(TextHitInfo
                .trailing(Math.min(n, layout.getCharacterCount() - 1))).getBounds2D();
            if (r.getX() + r.getWidth() <= width)
                break;
        }

        n += offset;

        // A result of 0 is raised to 1, so this path never returns 0; a 0 from this method
        // therefore means no layout exists.
        if (n == 0)
            n = 1;

        return n;
    }

    /**
     * Truncates the text to fit the wrap width, appending an ellipsis unless custom truncation is
     * used.
     */
    public void ellipsize() {

        if (truncated)
            return;

        int n = countFittingChars(wrapWidth);
        if (n == 0) {
            return;
        }

        if (n < 0) {
            return;
        }

        // Without shared attributes, the ellipsis takes the styles of the text's last character,
        // or none when the text is empty.
        Map attrs = attributes;
        if (attrs == null) {
            AttributedCharacterIterator eit = attributedText.getIterator();
            if (eit.last() == CharacterIterator.DONE) {
                attrs = new HashMap();
            } else {
                attrs = eit.getAttributes();
            }
        }

        // use Unicode standard ellipse
        String ellipse = "\u2026";
        TextLayout ellipse_layout = new TextLayout(
            (new AttributedString(ellipse, attrs)).getIterator(), settings.renderContext);
        float width = ellipse_layout.getAdvance();

        // Counts again with the ellipsis width reserved. Example: a wrap width of 100 and an
        // ellipsis advance of 8 leave 92 for the text.
        n = countFittingChars(Math.max(0, wrapWidth - width));
        n = Math.max(1, n);

        // With flagL the cut is made by TextUtil.truncate and no ellipsis is appended.
        if (settings.flagL) {
            truncatedText = TextUtil.truncate(text, n);
        } else {
            truncatedText = text.substring(0, n).trim();
        }

        // n is now the length of the kept text, before any ellipsis, and marks where the ellipsis
        // styles begin.
        n = truncatedText.length();
        if (!settings.flagL) {
            truncatedText = truncatedText + ellipse;
        }

        // create an attributed string and clone the styles of the relevant part of the input text
        // string
        if (attributes != null) {
            currentAttributed = new AttributedString(truncatedText, attributes);
        } else {
            currentAttributed = new AttributedString(truncatedText);
            AttributedCharacterIterator it = attributedText.getIterator();
            // Copies the styles of the first n characters one character at a time, then gives the
            // ellipsis the styles chosen above.
            for (char c = it.first(); c != CharacterIterator.DONE && it.getIndex() < n; c = it.next()) {
                currentAttributed.addAttributes(it.getAttributes(), it.getIndex(), it.getIndex() + 1);
            }
            if (!settings.flagL)
                currentAttributed.addAttributes(attrs, n, n + ellipse.length());
        }

        iterator = currentAttributed.getIterator();
        laidOut = false;

        truncated = true;

    }

    /**
     * The copy starts from the original text and is not laid out or truncated, so earlier
     * truncation or ellipsizing does not carry over.
     */
    public WrappedText withSettings(TextFlowLayout newSettings) {
        return new WrappedText(newSettings, text, attributedText, attributes);
    }

    /**
     * Two strings that toArea places before the shape and before its bounds in the error report.
     */
    private static final String[] messageParts;
    
    static {
        setOptions(null);

        // decode the message parts
        String encoded = "";
        int encodedLength = encoded.length();
        int partLength = 20;
        int offset = -1;
        String[] parts = new String[2];
        int count = 0;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 36;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 47;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (122 ^ key));
            }
            parts[count++] = new String(chars).intern();
            offset += partLength;
            if (offset >= encodedLength)
                break;
            partLength = encoded.charAt(offset);
        }
        messageParts = parts;
    }

    /**
     * Static and shared by every instance; any non-null array makes painting, outlines and
     * highlight shapes use only the first line.
     */
    private static String[] options;

    public static void setOptions(String[] options) {
        WrappedText.options = options;
    }

    public static String[] getOptions() {
        return options;
    }

}
