/*
 * Renderer for a TriStateBox that overrides the accent, base and frame colors while the box is
 * animating with a non-null state; otherwise the ComponentBase colors apply.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.JComponent;

class TriStateBoxRenderer extends ComponentBase {

    final /* package */ TriStateBox triStateBox;

    TriStateBoxRenderer(final TriStateBox triStateBox, final PointResolver box, final JComponent scalable, final int r, final int st) {
        super(box, scalable, r, st);
        this.triStateBox = triStateBox;
    }

    @Override
    protected Color getAccentColor() {
        // With state false and Settings3 enabled, the accent comes from the palette and the base
        // is a fixed color; any other non-null state gets the fixed accent and the palette's
        // default base.
        if (triStateBox.animate && triStateBox.state != null) {
            if (!triStateBox.state && Settings3.instance.isEnabled()) {
                return getPalette().colorFor(0.64444447f);
            }
            return new Color(13421772);
        }
        return super.getAccentColor();
    }

    @Override
    protected Color getBaseColor() {
        if (triStateBox.animate && triStateBox.state != null) {
            if (!triStateBox.state && Settings3.instance.isEnabled()) {
                return new Color(13421772);
            }
            return getPalette().getDefaultColor();
        }
        return super.getBaseColor();
    }

    @Override
    protected Color getFrameColor() {
        // The frame uses the same palette color for both non-null states.
        if (triStateBox.animate && triStateBox.state != null) {
            return getPalette().colorFor(0.76666665f);
        }
        return super.getFrameColor();
    }

}
