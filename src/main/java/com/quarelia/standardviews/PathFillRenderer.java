/*
 * Fills the owning stack box's outline shape as an opaque, clipped, cached item. paintShape skips
 * work when the shape is missing or outside the clip, and getFillPaint chooses the paint from
 * selection state and the NamedItemSet switch. The fill may be faded by a weighted score. When the
 * fill colour is close to the parent overlay's secondary colour, a thin contrasting border is
 * drawn.
 */
package com.quarelia.standardviews;


import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

public class PathFillRenderer extends com.quarelia.standardviews.common.azalea.ItemRenderer {
    private static final Color borderColour = new Color(200, 200, 200);
    /**
     * Kept with its StackBoxView type so the outline, plot and fill colour are reachable.
     */
    private final StackBoxView owner;

    public PathFillRenderer(StackBoxView owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected boolean isOpaque() {
        return true;
    }

    @Override
    protected Paint getOutlinePaint(Graphics2D g, int slop, Paint fillPaint) {
        return Color.BLACK;
    }

    @Override
    protected boolean isClipped() {
        return true;
    }

    @Override
    protected boolean isCached() {
        return true;
    }

    @Override
    protected void paintShape(Graphics2D g, Rectangle viewBounds, Rectangle clipBounds, Paint fillPaint, Paint[] rgFillPaints, boolean filled, boolean outlined, boolean forceFraming) {
        Shape path = this.owner.outline.getShape();
        // Returning here, before the composite is touched, means nothing needs restoring.
        if (path == null || !clipBounds.intersects(path.getBounds())) {
            return;
        }
        // Saved because the fade branch replaces the composite, so later painting is not left
        // faded.
        Composite originalComposite = g.getComposite();
        Paint paint = getFillPaint(fillPaint);
        g.setPaint(paint);
        if (getOptions().tagOptions.fadeByOptions.breakdownType != BreakdownType.NONE) {
            double alpha = this.owner.getPlot().getFadeBy().weightedScore(getItem());
            TagStyleOptions tagStyle = getOptions().tagOptions.styleOptions;
            // Maps the score linearly into the fade range; for example, lower 0.2, upper 1.0 and
            // score 0.5 give 0.6. AlphaComposite.getInstance rejects values outside 0 to 1.
            double alphaValue = tagStyle.lowerTagFadeRange + (alpha * (tagStyle.upperTagFadeRange - tagStyle.lowerTagFadeRange));
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alphaValue));
        }
        g.fill(path);
        // Only a Color can be compared; the 0.5 border keeps the shape visible against a similar
        // background.
        if (paint instanceof Color) {
            OverlayLabelView stackboxOverlay = this.owner.findParentView();
            Color secondaryColor = stackboxOverlay.getSecondaryColor();
            if (com.quarelia.util.ColorUtil.isCloseEnough(secondaryColor, (Color) paint)) {
                g.setColor(com.quarelia.util.ColorUtil.ensureContrastWithDistance(secondaryColor, borderColour, 10.0f));
                g.setStroke(new BasicStroke(0.5f));
                g.draw(path);
            }
        }
        g.setComposite(originalComposite);
    }

    private Paint getFillPaint(Paint fillPaint) {
        OverlayLabelView stackboxOverlay = this.owner.findParentView();
        // Selection blends 10% black into the secondary colour, falling back to 20% white when
        // that result is almost the same as the secondary colour.
        if (getItem().isSelected()) {
            Color blendedSelection = stackboxOverlay.blendSecondary(com.quarelia.util.ColorUtil.scaleAlpha(Color.BLACK, 0.10000000149011612));
            if (com.quarelia.util.ColorUtil.isAlmostSame(stackboxOverlay.getSecondaryColor(), blendedSelection)) {
                blendedSelection = stackboxOverlay.blendSecondary(com.quarelia.util.ColorUtil.scaleAlpha(Color.WHITE, 0.20000000298023224));
            }
            return blendedSelection;
        } else if (NamedItemSet.instance.isEnabled()) {
            return fillPaint;
        } else {
            return this.owner.getFillColor();
        }
    }
}
