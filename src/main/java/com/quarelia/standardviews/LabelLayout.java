/*
 * Works out the margins a chart needs around its plot for axis scale labels. The constructor reads
 * the view's shared layout once. It counts the explicit measures on each side, zero to two per
 * side, and takes the base font height as the label unit. getInsets turns those counts into the
 * four margins.
 */
package com.quarelia.standardviews;

import com.quarelia.FontHeightCache;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.AxisSide;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.Font;
import java.awt.Insets;

public class LabelLayout {
    final boolean labelsEnabled;
    final int labelWidth;
    final boolean hasLabels;
    final int rightCount;
    final int leftCount;
    final AbstractBreakdownView source;
    final SharedView style;
    /** The width of the gap between the axis and its labels, where the axis draws its ticks (see {@link #getGap()}). */
    final int gapWidth = getGap();

    public LabelLayout(AbstractBreakdownView abstractBreakdownView) {
        this.source = abstractBreakdownView;
        this.style = abstractBreakdownView.getLayout();
        int left = 0;
        if (this.style.hasMeasureOfKind(AxisSide.EXPLICIT_LEFT)) {
            left++;
        }
        if (this.style.hasMeasureOfKind(AxisSide.EXPLICIT_LEFT_2)) {
            left++;
        }
        this.leftCount = left;
        int right = 0;
        if (this.style.hasMeasureOfKind(AxisSide.EXPLICIT_RIGHT)) {
            right++;
        }
        if (this.style.hasMeasureOfKind(AxisSide.EXPLICIT_RIGHT_2)) {
            right++;
        }
        this.rightCount = right;
        this.hasLabels = this.leftCount > 0 || this.rightCount > 0;
        this.labelsEnabled = this.hasLabels;
        // This is a font height, not a measured text width, and it is the unit for both label
        // widths and vertical spacing.
        this.labelWidth = FontHeightCache.fontHeight(this.style.getBaseFont());
    }

    public Insets getInsets() {
        Insets insets = new Insets(0, 0, 0, 0);
        String currentKey = ChartValueLabel.getCurrentKey();
        // This is the floor for the top and bottom margins. With a 12-pixel unit and a minimum
        // pane height of 200, it is min(6, 20) = 6.
        int minMargin = Math.min(this.labelWidth / 2, (int)(this.style.getMinPaneHeight(50) * 0.1f));
        insets.top += Math.max(Math.max(this.leftCount, this.rightCount) * this.labelWidth / 2, minMargin);
        insets.bottom += Math.max(Math.max(this.leftCount, this.rightCount) * this.labelWidth / 2, minMargin);
        if (!this.hasLabels) {
            return insets;
        }
        int leftWidth;
        int rightWidth;
        // With an empty layout, widths come from the character width times each side's scale
        // factor. When there is no current key, both sides fall back to one label unit.
        if (this.source.isLayoutEmpty()) {
            Font font = this.style.getBaseFont();
            if (this.style.isColourCodeScaleLabels()) {
                font = font.deriveFont(Font.BOLD);
            }
            leftWidth = (int)(this.source.getCharWidth(font) * this.style.layout.scaleLabelWidthWhenUnflippedLeft);
            rightWidth = (int)(this.source.getCharWidth(font) * this.style.layout.scaleLabelWidthWhenUnflippedRight);
            if (currentKey == null) {
                rightWidth = this.labelWidth;
                leftWidth = this.labelWidth;
            }
        } else {
            rightWidth = this.labelWidth;
            leftWidth = this.labelWidth;
        }
        if (this.style.showsScaleNameLabels()) {
            leftWidth += this.labelWidth;
            rightWidth += this.labelWidth;
        }
        // A side without axes keeps a zero inset, even when the other side has axes.
        if (this.leftCount > 0) {
            insets.left += leftWidth + this.getGap();
        }
        if (this.rightCount > 0) {
            insets.right += rightWidth + this.getGap();
        }
        return insets;
    }

    /**
     * Returns true when the two layouts differ in having an explicit left side or an explicit
     * right side, or when their base fonts are not equal.
     */
    public static boolean hasLayoutChanged(SharedView lhs, SharedView rhs) {
        return lhs.hasExplicitLeft() != rhs.hasExplicitLeft() || lhs.hasExplicitRight() != rhs.hasExplicitRight() || !lhs.getBaseFont().equals(rhs.getBaseFont());
    }

    public int getGap() {
        return 3;
    }
}
