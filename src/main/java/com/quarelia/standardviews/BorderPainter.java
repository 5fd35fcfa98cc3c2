/*
 * Paints the border edges, corners and fill of a StackLevelView, then draws the owner's active
 * popup arrow on top. Painting happens only when the layout bounds are at least 3 by 2 and either
 * the style is raised or the display skew is negative. createBorderPaints supplies the three
 * stroke paints that paintBorder indexes: 0 and 2 for edges, 1 for corners. paintBorder chooses
 * which edges to draw from the sign of the owner's extent, whether it is highlighted, whether
 * start is zero and how a neighbour in the same column lines up. drawArrow restores any transform
 * it changes.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

class BorderPainter extends com.quarelia.standardviews.common.azalea.ItemRenderer {
    
    /**
     * Kept alongside the reference handed to the superclass so this class can read the owner's
     * layout and view bounds, extent, start, parent3 neighbour and active popup directly.
     */
    public final StackLevelView owner;

    BorderPainter(final StackLevelView owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected boolean shouldPaint() {
        // The size check comes first, so a view under 3 by 2 is never painted, whatever the style
        // or skew.
        if (!isLargeEnough()) return false;
        return getStyle().getOptions().isRaised()
            || getDisplay().getSkew() < 0;
    }
    
    /**
     * When extent is zero only the arrow is drawn, and an unhighlighted view only gets its view
     * bounds filled. A highlighted view at start zero gets a border open at one end: with negative
     * extent the top edge is left out, otherwise the bottom edge. Any other highlighted view gets
     * a full border, less a top or bottom edge where a neighbour continues it. Every path ends in
     * drawArrow, either at the bottom or just before an early return.
     */
    @Override
    protected void paintBorder(final Graphics2D g, final Rectangle innerBounds, final Rectangle outerBounds, final Paint fillPaint, final Paint[] strokePaints, final boolean isHighlighted, final boolean isError, final boolean active) {
        // The string table decides several branches below. When it is non-null, the horizontal
        // edge set replaces the vertical one and the start-zero cases return early. When it is
        // null, painting falls through into the later blocks as well.
        String[] s = StackLevelView.getStringTable();
        
        if (owner.extent != 0.0) {
            if (isHighlighted) {
                if (owner.start == 0.0) {
                    if (owner.extent < 0.0) {
                        // No top edge is drawn here; the left, bottom and right edges with the
                        // corners outline a shape open at the top.
                        negativeEdges: {
                            if (isHorizontal()) {
                                drawLeftEdge(g, owner.layoutBounds, true, false, strokePaints[0]);
                                drawBottomEdge(g, owner.layoutBounds, false, true, strokePaints[2]);
                                drawRightEdge(g, owner.layoutBounds, true, false, strokePaints[2]);
                                drawCorners(g, owner.layoutBounds, false, true, false, false, strokePaints[1]);
                                if (s != null)
                                    break negativeEdges;
                            }
                            drawLeftEdge(g, owner.layoutBounds, true, true, strokePaints[0]);
                            drawBottomEdge(g, owner.layoutBounds, false, false, strokePaints[0]);
                            drawRightEdge(g, owner.layoutBounds, true, false, strokePaints[2]);
                            drawCorners(g, owner.layoutBounds, false, false, false, true, strokePaints[1]);
                        }
                        // The fill starts at layoutBounds.y rather than y+1 because there is no
                        // top edge row to leave clear; bounds 0,0,10,6 give a fill of 1,0,8,5.
                        com.quarelia.PaintFiller.fillArea(g, fillPaint,
                                                   toGlobal(new Rectangle(owner.layoutBounds.x + 1, 
                                                                        owner.layoutBounds.y, 
                                                                        owner.layoutBounds.width - 2, 
                                                                        owner.layoutBounds.height - 1)));
                        // With a null table this case does not return, so it continues into the
                        // positive-extent block and then the general block, painting over what it
                        // just drew.
                        if (s != null) {
                            drawArrow(g, active);
                            return;
                        }
                    }
                    // Reached for start zero with positive extent, and by fallthrough from the
                    // negative case; no bottom edge is drawn.
                    positiveEdges: {
                        if (isHorizontal()) {
                            drawLeftEdge(g, owner.layoutBounds, true, true, strokePaints[0]);
                            drawTopEdge(g, owner.layoutBounds, false, false, strokePaints[0]);
                            drawRightEdge(g, owner.layoutBounds, false, true, strokePaints[2]);
                            drawCorners(g, owner.layoutBounds, false, false, true, false, strokePaints[1]);
                            if (s != null)
                                break positiveEdges;
                        }
                        drawLeftEdge(g, owner.layoutBounds, false, true, strokePaints[0]);
                        drawTopEdge(g, owner.layoutBounds, false, true, strokePaints[2]);
                        drawRightEdge(g, owner.layoutBounds, false, true, strokePaints[2]);
                        drawCorners(g, owner.layoutBounds, true, false, false, false, strokePaints[1]);
                    }
                    // Inset one pixel from the top and sides but extended over the bottom row,
                    // since no bottom edge is drawn: bounds 0,0,10,6 give 1,1,8,5.
                    com.quarelia.PaintFiller.fillArea(g, fillPaint, 
                                               toGlobal(new Rectangle(owner.layoutBounds.x + 1, 
                                                                    owner.layoutBounds.y + 1, 
                                                                    owner.layoutBounds.width - 2, 
                                                                    owner.layoutBounds.height - 1)));
                    if (s != null) {
                        drawArrow(g, active);
                        return;
                    }
                }
                // Interior inset by one pixel on every side, so layout bounds 0,0,10,6 give
                // 1,1,8,4; the neighbour checks below may grow it over an omitted edge row.
                final Rectangle r = new Rectangle(owner.layoutBounds.x + 1, 
                                                  owner.layoutBounds.y + 1, 
                                                  owner.layoutBounds.width - 2, 
                                                  owner.layoutBounds.height - 2);
                boolean drawTop = true;
                boolean drawBottom = true;
                // An edge is left out only when drawing is enabled and parent3 exists with the
                // same bounds.x as the owner.
                if (getDisplay().isDrawingEnabled()) {
                    if (owner.parent3 != null) {
                        if (owner.parent3.bounds.x == owner.bounds.x) {
                            // Negative extent with the neighbour starting later drops the top
                            // edge; the fill moves up one row and grows by one, so 1,1,8,4 becomes
                            // 1,0,8,5.
                            if (owner.extent < 0.0)
                                if (owner.parent3.start > owner.start) {
                                    drawTop = false;
                                    r.height++;
                                    r.y--;
                                }
                            // Positive extent with the neighbour starting earlier drops the bottom
                            // edge; only the height grows, so 1,1,8,4 becomes 1,1,8,5.
                            if (owner.extent > 0.0)
                                if (owner.parent3.start < owner.start) {
                                    drawBottom = false;
                                    r.height++;
                                }
                        }
                    }
                }

                edges: {
                    if (isHorizontal()) {
                        drawLeftEdge(g, owner.layoutBounds, true, false, strokePaints[0]);
                        if (drawTop)
                            drawTopEdge(g, owner.layoutBounds, false, false, strokePaints[0]);
                        if (drawBottom)
                            drawBottomEdge(g, owner.layoutBounds, false, true, strokePaints[2]);
                        drawRightEdge(g, owner.layoutBounds, false, true, strokePaints[2]);
                        drawCorners(g, owner.layoutBounds, false, true, true, false, strokePaints[1]);
                        if (s != null)
                            break edges;
                    }
                    drawLeftEdge(g, owner.layoutBounds, false, true, strokePaints[0]);
                    if (drawTop)
                        drawTopEdge(g, owner.layoutBounds, false, true, strokePaints[2]);
                    if (drawBottom)
                        drawBottomEdge(g, owner.layoutBounds, false, false, strokePaints[0]);
                    drawRightEdge(g, owner.layoutBounds, true, false, strokePaints[2]);
                    drawCorners(g, owner.layoutBounds, true, false, false, true, strokePaints[1]);
                }

                com.quarelia.PaintFiller.fillArea(g, fillPaint, toGlobal(r));
                // With a null table the whole view bounds are filled as well, after the inset
                // area.
                if (s == null)
                    com.quarelia.PaintFiller.fillBounds(g, fillPaint, owner.viewBounds);
            } else 
                com.quarelia.PaintFiller.fillBounds(g, fillPaint, owner.viewBounds);
        }
        // Reached for zero extent, for unhighlighted views and for the general highlighted case,
        // so the popup arrow is painted over the border.
        drawArrow(g, active);
    }

    /**
     * A view one pixel wide gets a solid colour 20% of the way from c1 to black. With gradient
     * style the paint runs horizontally across the layout width, in global coordinates. When
     * active, the start moves right by one and the end left by two: x=0 and width 10 give a
     * gradient from x=1 to x=8. Otherwise c1 is returned as a plain colour.
     */
    @Override
    protected Paint createBorderPaint(final Color c1, final boolean active) {
        if (owner.layoutBounds.width == 1)
            return com.quarelia.util.ColorUtil.interpolate(c1, Color.BLACK, 0.2f);
        if (getStyle().isGradient()) {
            int delta = active ? 1 : 0;
            Color c2 = com.quarelia.util.ColorUtil.shadeByDepth(c1, owner.layoutBounds.width);
            return new GradientPaint(toGlobal(new Point(owner.layoutBounds.x + delta, 
                                                        owner.layoutBounds.y + delta)), c1,
                                     toGlobal(new Point(owner.layoutBounds.x + owner.layoutBounds.width - delta * 2, 
                                                        owner.layoutBounds.y + delta)), c2);
        } else
            return c1;
    }

    @Override
    protected Paint createFillPaint(final Graphics2D g2, final int svgId, final Paint fillPaint) {
        // Sizes the fill paint from the owner's view bounds, not the layout bounds that the border
        // paints use.
        return createFillPaint(g2, svgId, owner.viewBounds.getWidth(), fillPaint, owner.viewBounds.getHeight());
    }

    /**
     * Without gradient style the superclass paints are returned unchanged. Otherwise a three-entry
     * array is built, indexed by paintBorder as 0 and 2 for edges and 1 for corners, and each
     * gradient spans the layout width horizontally.
     */
    @Override
    protected Paint[] createBorderPaints(final Color c1, final Paint fillPaint, final boolean active) {
        String[] s = StackLevelView.getStringTable();
        if (!getStyle().isGradient())
            return super.createBorderPaints(c1, fillPaint, active);
        Paint[] paints = new Paint[3];
        // c2 is c1 shaded by the layout width and gives the far end of every gradient.
        Color c2 = com.quarelia.util.ColorUtil.shadeByDepth(c1, owner.layoutBounds.width);
        Color c3 = lighten(c1, active);
        Color c4 = lighten(c2, active);
        paints[0] = new GradientPaint(toGlobal(new Point(owner.layoutBounds.x, 
                                                         owner.layoutBounds.y)), c3,
                                      toGlobal(new Point(owner.layoutBounds.x + owner.layoutBounds.width, 
                                                         owner.layoutBounds.y)), c4);
        // With raised outlines, corners use the fill paint and index 2 gets a darkened gradient.
        // When the table is null these entries are overwritten below, leaving all three equal to
        // the lightened gradient.
        if (getDisplay().style.paintRaisedOutlines) {
            Color c5 = darken(c1, active);
            Color c6 = darken(c2, active);
            paints[1] = fillPaint;
            paints[2] = new GradientPaint(toGlobal(new Point(owner.layoutBounds.x, 
                                                             owner.layoutBounds.y)), c5,
                                          toGlobal(new Point(owner.layoutBounds.x + owner.layoutBounds.width, 
                                                             owner.layoutBounds.y)), c6);
            if (s != null)
                return paints;
        }
        // This is also the path without raised outlines: one lightened gradient serves every edge
        // and corner.
        paints[1] = paints[0];
        paints[2] = paints[0];
        return paints;
    }

    /**
     * Paints the owner's active popup only when it exists and has non-null bounds. The colour is
     * the shadow colour when active, otherwise a subtle shade of the fill. The fill is plainColor
     * for a visible owner with a non-null table, else the fallback colour refreshed just before
     * use.
     */
    private void drawArrow(final Graphics2D g, final boolean active) {
        String[] s = StackLevelView.getStringTable();
        if (owner.activePopup == null)
            return;

        Rectangle r = owner.activePopup.getBounds();
        if (r == null)
            return;

        Color fill;
        if (owner.visibility.isVisible()) {
            fill = com.quarelia.ColorStyle.plainColor;
            if (s == null) {
                updateFallbackColor();
                fill = fallbackColor;
            }
        } else {
            updateFallbackColor();
            fill = fallbackColor;
        }
        Color color = active
            ? com.quarelia.util.Palette.SHADOW
            : com.quarelia.util.ColorUtil.shadeSubtle(fill);

        // Save the transform
        AffineTransform transform = g.getTransform();

        // A dirty owner gets its arrow mirrored. Each translate-scale-translate reflects about a
        // centre line of the popup bounds: with r.y 10 and height 20 the line is y=20, so y=25
        // maps to 15.
        if (owner.isDirty()) {
            if (isHorizontal()) {
                float y = r.y + r.height / 2f;
                g.translate(0, y);
                // The vertical flip is skipped when GraphicsUtil reports the graphics as already
                // flipped.
                if (!com.quarelia.GraphicsUtil.isFlipped(g))
                    g.scale(1, -1);
                g.translate(0, -y);
                // With a non-null table, a horizontal view is painted here with only the vertical
                // flip and returns after restoring the transform; otherwise it is mirrored
                // left-right as well.
                if (s != null) {
                    owner.activePopup.paint(g, color, null);
                    // Restore the original transform
                    g.setTransform(transform);
                    return;
                }
            }
            // Mirrors left-right about the popup's centre x; reached for dirty vertical views and,
            // with a null table, for dirty horizontal ones.
            float x = r.x + r.width / 2f;
            g.translate(x, 0);
            g.scale(-1, 1);
            g.translate(-x, 0);
        }

        owner.activePopup.paint(g, color, null);

        // Restores the saved transform so the mirroring does not carry into later painting on the
        // same Graphics2D.
        g.setTransform(transform);
    }

    @Override
    protected boolean isLargeEnough() {
        // Width 3 is the least that leaves a one-column fill inside the left and right edges,
        // since the fill width is width - 2.
        return owner.layoutBounds.width >= 3 && owner.layoutBounds.height >= 2;
    }
    
    @Override
    protected boolean drawsEdges() {
        // Reported true because paintBorder draws the edges itself.
        return true;
    }
    
    @Override
    protected boolean drawsOuterLine() {
        return false;
    }
    
    @Override
    protected boolean drawsFill() {
        // Reported false; paintBorder does its own filling through PaintFiller.
        return false;
    }
}
