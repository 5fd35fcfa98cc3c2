/*
 * Places a text label near a reference shape. It asks the RegionPlacer base for a free area with
 * placeShape, lays the text out in that area with TextFlowLayout, and, when wrapping is allowed,
 * tries a second placement sized to the first layout and keeps whichever overflows less. An
 * accepted label's bounds are added to the shared occupancy, if one is set, so later labels keep
 * clear of them. The line height is measured once, on the first call, and cached in the fitter.
 */
package com.quarelia.standardviews.common;

import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ObjectGrid;
import com.quarelia.TextFlowLayout;
import com.quarelia.RenderHints2;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

public class LabelFitter extends RegionPlacer {

    /**
     * The value -1 means not measured yet. After the first fitLabel it holds the height measured
     * with that call's font, and later calls reuse it whatever font they pass.
     */
    private int lineHeight = -1;
    /**
     * Handed to both layouts in fitLabel as their line limit.
     */
    private final int maxLines;
    private final boolean requireFit;
    /**
     * On by default. When turned off, fitLabel keeps the first acceptable layout and skips the
     * second placement.
     */
    private boolean allowWrap = true;
    /**
     * Printed in front of the label text when the single-line measurement fails.
     */
    private static final String loge;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 21;
        boolean decoding = length <= 1 && length > 0;
        while (true) {
            if (decoding) {
                int decodeKey = key;
                char[] target = chars;
                int at = index;
                while (true) {
                    char ch = target[at];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 10;
                            break;
                        case 1:
                            mask = 83;
                            break;
                        case 2:
                            mask = 118;
                            break;
                        case 3:
                            mask = 25;
                            break;
                        case 4:
                            mask = 58;
                            break;
                        case 5:
                            mask = 61;
                            break;
                        default:
                            mask = 27;
                            break;
                    }
                    target[at] = (char) (ch ^ (decodeKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    decodeKey = key;
                    target = chars;
                    at = key;
                }
                decoding = false;
                continue;
            }
            if (length <= index) {
                loge = new String(chars).intern();
                break;
            }
            decoding = true;
        }
    }

    /**
     * The first four arguments go to RegionPlacer; the line limit and fit flag stay here for the
     * layouts and isAcceptable.
     */
    public LabelFitter(ObjectGrid annotator, int leftG, int rightG, int edgeG, int maxLines, boolean requireFit) {
        super(annotator, leftG, rightG, edgeG);
        this.maxLines = maxLines;
        this.requireFit = requireFit;
    }

    public void setAllowWrap(boolean allowWrap) {
        this.allowWrap = allowWrap;
    }

    /** Keeps the labels that this fitter places clear of the places taken in the occupancy, and adds them to it. */
    public void setOccupancy(LabelOccupancy occupancy) {
        this.occupancy = occupancy;
    }

    /**
     * Returns null when the text or reference shape is null, when the first measurement fails,
     * when no area can be found even for one line, or when the layout is not acceptable. Otherwise
     * it returns the chosen layout after recording its bounds in the occupancy.
     */
    public WrappedText fitLabel(String text, Shape refBounds, Object source, Font font) {
        Bean[] beans = RegionPlacer.getBeanCache();

        if (text == null) {
            return null;
        }
        if (refBounds == null) {
            return null;
        }

        // measure a single line once to get the line height
        if (lineHeight < 0) {
            // A 1000 by 1000 box at the origin with a one-line limit, used only to read the height
            // of one laid-out line.
            final Rectangle rmin = new Rectangle(1000, 1000);
            TextFlowLayout tr = new TextFlowLayout(rmin, new Point(0, 0), true, 1, false, false, false, RenderHints2.create(true, false), font, false, false, false);
            final WrappedText singleLine = tr.layoutText(text);
            if (singleLine == null || !singleLine.hasLayouts()) {
                System.err.println(loge + text);
                return null;
            }
            Rectangle bs = singleLine.getLineBoxBounds();
            lineHeight = bs.height;
        }

        // find best fit for number of lines available
        int lineCount = TextUtil.countLines(text);
        CellBounds cellRange = placeShape(refBounds, source, lineHeight * 2, lineCount * lineHeight, Integer.MAX_VALUE, Integer.MAX_VALUE, false);
        while (cellRange == null && lineCount > 1) {
            --lineCount;
            cellRange = placeShape(refBounds, source, lineHeight * 2, lineCount * lineHeight, Integer.MAX_VALUE, Integer.MAX_VALUE, false);
            if (beans != null) {
                break;
            }
        }
        if (cellRange == null) {
            return null;
        }

        // The text is laid out inside the area that was found, starting from that area's point,
        // with at most maxLines lines.
        WrappedText tr = new TextFlowLayout(cellRange.getBounds(), cellRange.toPoint(), true, maxLines, false, false, false, RenderHints2.create(true, false), font, false, true, false).layoutText(text);

        // is it good enough?
        if (!isAcceptable(tr)) {
            return null;
        }

        if (allowWrap) {
            // The second request passes the first layout's width and height as its limits. The new
            // area is used only if it differs from the first, gives an acceptable layout and
            // overflows no more than the first; on a tie the new layout wins.
            CellBounds better = placeShape(refBounds, source, lineHeight * 2, lineHeight, tr.getBounds().width, tr.getBounds().height, true);
            if (better != null && !better.sameContent(cellRange)) {
                WrappedText tr2 = new TextFlowLayout(better.getBounds(), better.toPoint(), true, maxLines, false, font, false, true).layoutText(text);
                if (isAcceptable(tr2)) {
                    if (tr2.getOverflowLength() <= tr.getOverflowLength())
                    {
                        tr = tr2;
                    }
                }
            }
        }

        if (occupancy != null && tr != null) {
            occupancy.add(tr.getBounds());
        }
        return tr;
    }

    /**
     * Null layouts and layouts without any line layout are rejected.
     */
    private boolean isAcceptable(WrappedText tr) {
        if (tr == null) {
            return false;
        }
        if (!tr.hasLayouts()) {
            return false;
        }
        if (requireFit && !tr.isOverflowed()) {
            return false;
        }
        return true;
    }
}
