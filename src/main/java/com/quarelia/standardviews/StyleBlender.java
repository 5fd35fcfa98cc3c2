/*
 * Writes a destination view's style from a source and a target at an interpolation t, for animated
 * transitions. A null source means the target fades in by t, a null target means the source fades
 * out by 1 - t, t at or beyond 0 or 1 copies that end, and anything in between blends the two.
 * Each path dispatches on the destination's runtime type: StyledShape fill, stroke, line colors
 * and widths (plus extra for ExtendedView), and RoundedRectangleView fill and border (plus label
 * text for LabelPlacement). Source and target are cast to the destination's type, so they must be
 * at least that type. Subclasses override single protected steps to change one part.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Interpolator;
import java.awt.Color;

public class StyleBlender {
    public void blend(AbstractBinaryOperation source, AbstractBinaryOperation target, double interpolation, AbstractBinaryOperation result) {
        // With both ends null there is nothing to draw, and the destination is left unchanged.
        if (source == null && target == null) {
            return;
        }
        if (source == null) {
            // The target is passed in the source slot, and t is used directly as the mix, so t = 0
            // gives white or zero width and t = 1 gives the full target.
            this.applyWhiteMixedStyle(target, interpolation, result);
        } else if (target == null) {
            // Fade-out path: the helpers use 1 - t, so the source is at full strength at t = 0.
            this.applyInvertedStyle(source, interpolation, result);
        } else if (interpolation <= 0.0) {
            this.applyStyle(source, result);
        } else if (interpolation >= 1.0) {
            this.applyStyle(target, result);
        } else {
            this.blendStyles(source, target, interpolation, result);
        }
    }
    
    protected void applyStyle(AbstractBinaryOperation source, AbstractBinaryOperation destination) {
        final String[] strings = AbstractBinaryOperation.getStrings();
        // The destination's runtime type picks the branch; the source is cast to the same type,
        // and a source of another type throws ClassCastException.
        if (destination instanceof StyledShape) {
            this.applyTextStyle((StyledShape)source, (StyledShape)destination);
            if (strings != null) {
                return;
            }
        }
        if (destination instanceof RoundedRectangleView) {
            this.copyShapeStyle((RoundedRectangleView)source, (RoundedRectangleView)destination);
        }
    }
    
    protected void applyTextStyle(StyledShape source, StyledShape destination) {
        this.copyTextFields(source, destination);
        if (destination instanceof ExtendedView) {
            this.copyBorderStyle((ExtendedView)source, (ExtendedView)destination);
        }
    }
    
    protected void copyTextFields(StyledShape source, StyledShape destination) {
        // Straight field copy of colors and widths, with no interpolation.
        destination.fillColor = source.fillColor;
        destination.strokeColor = source.strokeColor;
        destination.lineColor = source.lineColor;
        destination.strokeWidth = source.strokeWidth;
        destination.outlineWidth = source.outlineWidth;
    }
    
    protected void copyBorderStyle(ExtendedView source, ExtendedView destination) {
        destination.extra = source.extra;
    }
    
    protected void copyShapeStyle(RoundedRectangleView source, RoundedRectangleView destination) {
        destination.fillColor = source.fillColor;
        destination.borderColor = source.borderColor;
        // Label text is copied only when the destination is a LabelPlacement, which also requires
        // the source to be one.
        if (destination instanceof LabelPlacement) {
            this.copyLineStyle((LabelPlacement)source, (LabelPlacement)destination);
        }
    }
    
    protected void copyLineStyle(LabelPlacement source, LabelPlacement destination) {
        destination.text = source.text;
    }
    
    /**
     * whiteMix is t from blend: 0 is fully faded and 1 is the full source.
     */
    protected void applyWhiteMixedStyle(AbstractBinaryOperation source, double whiteMix, AbstractBinaryOperation destination) {
        final String[] strings = AbstractBinaryOperation.getStrings();
        if (destination instanceof StyledShape) {
            this.applyWhiteMixedTextStyle((StyledShape)source, whiteMix, (StyledShape)destination);
            if (strings != null) {
                return;
            }
        }
        if (destination instanceof RoundedRectangleView) {
            this.applyShapeScale((RoundedRectangleView)source, whiteMix, (RoundedRectangleView)destination);
        }
    }
    
    protected void applyWhiteMixedTextStyle(StyledShape source, double whiteMix, StyledShape destination) {
        this.mixTextWithWhite(source, whiteMix, destination);
        if (destination instanceof ExtendedView) {
            this.applyBorderScale((ExtendedView)source, whiteMix, (ExtendedView)destination);
        }
    }
    
    protected void mixTextWithWhite(StyledShape source, double whiteMix, StyledShape destination) {
        AbstractBinaryOperation.getStrings();
        // A null source color leaves the destination's color as it was rather than clearing it.
        if (source.fillColor != null) {
            // The color is mixed between white and the source color by whiteMix.
            destination.fillColor = ColorUtil.interpolate(Color.WHITE, source.fillColor, (float)whiteMix);
        }
        if (source.strokeColor != null) {
            destination.strokeColor = ColorUtil.interpolate(Color.WHITE, source.strokeColor, (float)whiteMix);
        }
        if (source.lineColor != null) {
            destination.lineColor = ColorUtil.interpolate(Color.WHITE, source.lineColor, (float)whiteMix);
        }
        // Widths scale linearly from zero: a stroke width of 2 at whiteMix 0.25 becomes 0.5.
        destination.strokeWidth = source.strokeWidth * (float)whiteMix;
        destination.outlineWidth = source.outlineWidth * (float)whiteMix;
        if (Bean.getRegistryInstance() == null) {
            AbstractBinaryOperation.setStrings(new String[2]);
        }
    }
    
    protected void applyBorderScale(ExtendedView source, double visualScale, ExtendedView destination) {
        // extra is interpolated from null toward the source's extra by the scale.
        destination.extra = Interpolator.interpolateExtra(null, source.extra, visualScale);
    }
    
    protected void applyShapeScale(RoundedRectangleView source, double visualScale, RoundedRectangleView destination) {
        // Only the fill's alpha is scaled; the border color is copied as is.
        destination.fillColor = ColorUtil.scaleAlpha(source.fillColor, (double)(float)visualScale);
        destination.borderColor = source.borderColor;
        if (destination instanceof LabelPlacement) {
            this.clearLineStyle((LabelPlacement)source, visualScale, (LabelPlacement)destination);
        }
    }
    
    protected void clearLineStyle(LabelPlacement source, double visualScale, LabelPlacement destination) {
        // Label text is always cleared here; both the source and the scale are ignored.
        destination.text = null;
    }
    
    protected void applyInvertedStyle(AbstractBinaryOperation source, double whiteMix, AbstractBinaryOperation destination) {
        final String[] strings = AbstractBinaryOperation.getStrings();
        if (destination instanceof StyledShape) {
            this.applyInvertedTextStyle((StyledShape)source, whiteMix, (StyledShape)destination);
            if (strings != null) {
                return;
            }
        }
        if (destination instanceof RoundedRectangleView) {
            this.invertShapeStyle((RoundedRectangleView)source, whiteMix, (RoundedRectangleView)destination);
        }
    }
    
    protected void applyInvertedTextStyle(StyledShape source, double whiteMix, StyledShape destination) {
        this.invertTextStyle(source, whiteMix, destination);
        if (destination instanceof ExtendedView) {
            this.invertBorderStyle((ExtendedView)source, whiteMix, (ExtendedView)destination);
        }
    }
    
    protected void invertTextStyle(StyledShape source, double whiteMix, StyledShape destination) {
        // Passes 1 - whiteMix so the source fades toward white as t rises: at t = 0.25 colors sit
        // at 0.75 and a width of 2 becomes 1.5.
        this.mixTextWithWhite(source, 1.0 - whiteMix, destination);
    }
    
    protected void invertBorderStyle(ExtendedView source, double whiteMix, ExtendedView destination) {
        // Not inverted like the other fade-out steps; instead the ends are swapped, so whiteMix 0
        // gives the source's extra and 1 the interpolation toward null.
        destination.extra = Interpolator.interpolateExtra(source.extra, null, whiteMix);
    }
    
    protected void invertShapeStyle(RoundedRectangleView source, double whiteMix, RoundedRectangleView destination) {
        // Fill alpha is scaled by 1 - t, for example 0.75 at t = 0.25.
        this.applyShapeScale(source, 1.0 - whiteMix, destination);
    }
    
    protected void blendStyles(AbstractBinaryOperation source, AbstractBinaryOperation target, double interpolation, AbstractBinaryOperation destination) {
        final String[] strings = AbstractBinaryOperation.getStrings();
        if (destination instanceof StyledShape) {
            this.blendTextStyles((StyledShape)source, (StyledShape)target, interpolation, (StyledShape)destination);
            if (strings != null) {
                return;
            }
        }
        if (destination instanceof RoundedRectangleView) {
            this.interpolateShapeStyle((RoundedRectangleView)source, (RoundedRectangleView)target, interpolation, (RoundedRectangleView)destination);
        }
    }
    
    protected void blendTextStyles(StyledShape source, StyledShape target, double interpolation, StyledShape destination) {
        this.interpolateTextStyle(source, target, interpolation, destination);
        if (destination instanceof ExtendedView) {
            this.interpolateBorderStyle((ExtendedView)source, (ExtendedView)target, interpolation, (ExtendedView)destination);
        }
    }
    
    protected void interpolateTextStyle(StyledShape source, StyledShape target, double interpolation, StyledShape destination) {
        final String[] strings = AbstractBinaryOperation.getStrings();
        // Each color is interpolated between the two ends by t.
        destination.fillColor = ColorUtil.interpolate(source.fillColor, target.fillColor, (float)interpolation);
        destination.strokeColor = ColorUtil.interpolate(source.strokeColor, target.strokeColor, (float)interpolation);
        destination.lineColor = ColorUtil.interpolate(source.lineColor, target.lineColor, (float)interpolation);
        // Linear blend: a source width of 1 and a target width of 3 at t = 0.5 give 2.
        destination.strokeWidth = source.strokeWidth + (target.strokeWidth - source.strokeWidth) * (float)interpolation;
        destination.outlineWidth = source.outlineWidth + (target.outlineWidth - source.outlineWidth) * (float)interpolation;
        final String[] array = strings;
        if (array == null) {
            Bean.setStrings(new String[2]);
        }
    }
    
    protected void interpolateBorderStyle(ExtendedView source, ExtendedView target, double interpolation, ExtendedView destination) {
        // extra is interpolated between both non-null ends.
        destination.extra = Interpolator.interpolateExtra(source.extra, target.extra, interpolation);
    }
    
    protected void interpolateShapeStyle(RoundedRectangleView source, RoundedRectangleView target, double interpolation, RoundedRectangleView destination) {
        destination.fillColor = ColorUtil.interpolate(source.fillColor, target.fillColor, (float)interpolation);
        // Fill and border are both interpolated; label text follows only for LabelPlacement
        // destinations.
        destination.borderColor = ColorUtil.interpolate(source.borderColor, target.borderColor, (float)interpolation);
        if (destination instanceof LabelPlacement) {
            this.interpolateLineStyle((LabelPlacement)source, (LabelPlacement)target, interpolation, (LabelPlacement)destination);
        }
    }
    
    protected void interpolateLineStyle(LabelPlacement source, LabelPlacement target, double interpolation, LabelPlacement destination) {
        final StyledText text2;
        final StyledText text = text2 = source.text;
        final String[] strings = AbstractBinaryOperation.getStrings();
        final StyledText text4;
        final StyledText text3 = text4 = target.text;
        final String[] array = strings;
        // If either end has no label, the destination's label text is left as it was.
        if (text2 == null || text4 == null) {
            return;
        }
        // When either label is a TextLabel the target's text is used as is, since text cannot be
        // interpolated.
        if (text instanceof TextLabel || text3 instanceof TextLabel) {
            destination.text = text3;
            if (array != null) {
                return;
            }
        }
        // Both ends are cast to NumberLabel, so any other label type throws ClassCastException
        // here.
        final double value = ((NumberLabel)text).value;
        final double value2 = ((NumberLabel)text3).value;
        boolean showDecimals = false;
        // The flag is set when either end is within 1e-7 of a whole number, so a move from 2 to 3
        // sets it.
        if (Math.abs(value - Math.round(value)) < 1.0E-7 || Math.abs(value2 - Math.round(value2)) < 1.0E-7) {
            showDecimals = true;
        }
        // Equal ends clear the flag: 5 to 5 passes false whatever the values are.
        if (value == value2) {
            showDecimals = false;
        }
        // The value moves linearly and the target label builds the result: 2 to 3 at t = 0.5 gives
        // 2.5 with the flag set.
        destination.text = ((NumberLabel)text3).withValue(value + (value2 - value) * interpolation, showDecimals);
    }
}
