/*
 * Scroll bar whose preferred size is enlarged through UiScale while scaling is enabled, with the
 * width scaled only if requested at construction.
 */
package com.quarelia;

import java.awt.Dimension;

class ScaledSizePanel extends ViewportScrollBar
{
    final boolean scaleWidth;

    ScaledSizePanel(final int scrollBarPolicy, final boolean scaleWidth)
    {
        super(scrollBarPolicy);
        this.scaleWidth = scaleWidth;
    }

    @Override
    public Dimension getPreferredSize()
    {
    	final int[] temp = ExpandablePanel.getGuard();
        final Dimension result = super.getPreferredSize();

        if (Settings3.scaling.isEnabled()) {
            if (scaleWidth) {
                result.width = UiScale.getLargeLayoutSize(result.width);
                // Returning here skips height scaling, but only when width was scaled and the
                // ExpandablePanel guard is non-null.
                if (temp != null) return result;
            }

            result.height = UiScale.getSmallLayoutSize(result.height);
        }

        return result;
    }

}
