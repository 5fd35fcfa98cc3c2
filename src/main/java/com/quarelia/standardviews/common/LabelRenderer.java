/*
 * Overlay that makes the text labels for report fields. clear() resets the overlay and, when
 * labels are enabled, builds a padded label fitter over the eight candidate positions, hooks it to
 * the view's shared occupancy and derives a scaled font. createLabel then fits a field's text next
 * to its painter shape, marks the label's bounds in the painter and counts it, up to 500 labels.
 */
package com.quarelia.standardviews.common;

import com.quarelia.WrappedText;
import com.quarelia.util.TextUtil;
import com.quarelia.UiScale;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;

public class LabelRenderer extends ShapeOverlay {
    /**
     * The eight candidate positions given to the fitter through setRegions each time clear() runs.
     */
    private static final List<AbstractShapeHitTester> labelTypes = Arrays.asList(new AbstractShapeHitTester[]{
        RectangleHitTester.topRight, RectangleHitTester.right3,
        RectangleHitTester.topLeft, RectangleHitTester.top3,
        RectangleHitTester.bottomRight, RectangleHitTester.bottom,
        RectangleHitTester.bottomLeft, RectangleHitTester.left2
    });
    /**
     * Counts only labels that were placed; clear() sets it back to zero.
     */
    private int labelCount = 0;
    private AbstractStandardView context;
    private LabelFitter renderer = null;
    private Font font = null;

    public LabelRenderer(AbstractStandardView context) {
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
        renderer = null;
        font = null;
        labelCount = 0;
        if (enabled) {
            int pad = context.context.getSettings().labelPadding.get().intValue();
            // Padding comes from the view settings. The fitter is rebuilt on every clear, so it
            // measures its line height again with the new font.
            renderer = new PaddedLabelFitter(this, painter, 1, pad, pad, 1000, false);

            if (context.overlayView != null) {
                // The shared occupancy is emptied before this fitter starts adding label bounds to
                // it.
                context.overlayView.occupancy.reset();
                renderer.setOccupancy(context.overlayView.occupancy);
            }
            renderer.setRegions(labelTypes);

            font = context.context.getSettings().fontHolder.getFont(); // base size
            // The settings font size is divided by 11 before UI scaling, so a base size of 22
            // passes 2.0 to scaleSize.
            float adjustedSize = UiScale.scaleSize(font.getSize2D() / 11.0F);
            font = font.deriveFont(adjustedSize);
        }
    }

    /**
     * Relies on clear() having run while enabled, since that is where the fitter and font are
     * made. Returns null when disabled, when the field has no text, once 500 labels exist, or when
     * the fitter finds no place; when truncation is on, the text is first cut to the maximum label
     * length in the settings.
     */
    public WrappedText createLabel(ReportField field) {
        WrappedText text = null;
        if (enabled) {
            final int MAX_LABELS = 500;
            String s = field.getText();
            if (s != null && labelCount < MAX_LABELS) {
                if (context.context.getSettings().truncateLabels.get().booleanValue()) {
                    s = TextUtil.truncate(s, context.context.getSettings().maxLabelLength.get().intValue());
                }
                text = renderer.fitLabel(s, field.createPainter().getShape(), field, font);
                if (text != null) {
                    painter.markShapeWith(text.getBounds(), text);
                    ++labelCount;
                }
            }
        }
        return text;
    }

    public Font getFont() {
        return font;
    }
}
