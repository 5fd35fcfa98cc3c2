/*
 * Holds the settings for a round dial: centre, radii, angular proportions, colours, font sizes and
 * line widths, all as public fields. When a dial is built for data, createDialForClass hands this
 * style to a new RadialDialView. The bean support walks the same list of fields in the same order:
 * two forms of field-by-field equality, a matching hash, a copy constructor and an in-place copy.
 * The rectangle and point accessors pack groups of float fields into java.awt.geom objects and
 * unpack them again, and the three preset-named setters forward to them. Interpolating between two
 * styles blends only the two circle-proportion fields on top of what the superclass produces.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Alignment;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;
import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Each tunable is a public mutable field with no validation, so any value is stored as given:
 * negatives, NaN, or a start radius larger than its end radius. A new field has to be added to
 * isEqualToFiltered, isEqualTo, hashCode, the copy constructor and copyValuesFrom. Leave it out of
 * the copies and copied styles fall back to its declared default. Leave it out of the equality
 * checks and styles that differ only in that field compare equal.
 */
@TypeInfo("radialDialStyle")
@TypeLabel("Radial dial style")
public class RadialDialStyle extends DialStyle {
    /**
     * Both radius proportions default to 0.5 and the centre to (0.5, 0.5). The X and Y values are
     * stored, compared, hashed and copied on their own, so nothing forces the two axes to match.
     */
    public float radiusProportionX = 0.5f;
    public float radiusProportionY = 0.5f;
    public float centreX = 0.5f;
    public float centreY = 0.5f;
    /**
     * Only this field and faceProportionOfFullCircle are blended by interpolate. Every other field
     * of this class keeps whatever value the superclass's interpolation result carries. The
     * default of 0.7 here is below the face's 1.
     */
    public float dataProportionOfFullCircle = 0.7f;
    public float faceProportionOfFullCircle = 1f;
    /**
     * The face spans radii 0 to 1 by default. Every other radius default in this class, from the
     * 0.1 hand circle to the 0.96 major tick end, lies inside that range.
     */
    public float faceRadiusStart = 0f;
    public float faceRadiusEnd = 1f;
    /**
     * With the default hand tip at 0.8, a hand reaches 0.7 beyond this 0.1 circle.
     */
    public float centreHandCircleRadius = 0.1f;
    public float handTipRadius = 0.8f;
    /**
     * By default the tip width of 0.02 is a third of the base width of 0.06. Nothing here requires
     * the tip to be the narrower of the two.
     */
    public float handWidthAtTip = 0.02f;
    public float handWidthAtBase = 0.06f;
    /**
     * All ticks start at 0.9 by default. Major ticks end at 0.96 and minor ticks at 0.94, so a
     * default minor tick is 0.04 long, two thirds of a major tick's 0.06.
     */
    public float markingStartRadius = 0.9f;
    public float markingEndRadius = 0.96f;
    public float minorMarkingEndRadius = 0.94f;
    /**
     * Marking text occupies 0.5 to 0.89 by default and is anchored at 0.89, just inside the 0.9
     * where ticks start.
     */
    public float markingTextStartRadius = 0.5f;
    public float markingTextEndRadius = 0.89f;
    public float markingTextAnchorRadius = 0.89f;
    /**
     * The current-value box is stored as four loose floats so it can be compared, hashed and
     * copied like the other primitives. getCurrentValuePosition and setCurrentValuePosition pack
     * and unpack it. With the defaults, x = -0.4 and width 0.8 give a horizontal span of -0.4 to
     * 0.4, centred on 0, and y = 0.2 and height 0.6 give 0.2 to 0.8.
     */
    public float currentValuePositionX = -0.4f;
    public float currentValuePositionY = 0.2f;
    public float currentValuePositionWidth = 0.8f;
    public float currentValuePositionHeight = 0.6f;
    /**
     * The main-label box defaults to x from -0.4 to 0.4 and y from -0.55 to -0.1 (-0.55 + 0.45).
     * It ends below 0.2, where the default current-value box starts, so the two default boxes do
     * not overlap.
     */
    public float mainLabelPositionX = -0.4f;
    public float mainLabelPositionY = -0.55f;
    public float mainLabelPositionWidth = 0.8f;
    public float mainLabelPositionHeight = 0.45f;
    /**
     * Defaults to (0, 0), the same x on which both default boxes are centred.
     * getAlertLabelAnchorPosition and setAlertLabelAnchorPosition pack and unpack it.
     */
    public float alertLabelAnchorPositionX = 0;
    public float alertLabelAnchorPositionY = 0;
    public float bezelWidth = 0.02f;
    /**
     * bezelColor starts as black but may be set to null; equality and hashing accept null in every
     * Color field.
     */
    public Color bezelColor = Color.BLACK;
    public float bezelGrow = 0.02f;
    /**
     * The four background colours and handColor start as null. Two styles that both hold null
     * count as equal in that field, and a null adds 0 to the hash.
     */
    public Color faceBackground;
    public Color faceBackgroundTop;
    public Color markingsBackground;
    public Color markingsBackgroundTop;
    /**
     * The zone band defaults to radii 0.55 to 0.75, inside the 0.5 to 0.89 marking-text band.
     * zoneStrengthActive defaults to 0.9, above the plain zoneStrength of 0.7.
     */
    public float zoneRadiusStart = 0.55f;
    public float zoneRadiusEnd = 0.75f;
    public float zoneStrength = 0.7f;
    public float zoneStrengthActive = 0.9f;
    public float zoneOutlineWidth = 0.01f;
    /**
     * The font sizes are small fractions kept at full float precision. Equality compares exact bit
     * patterns, so a size re-entered as a rounded decimal will not equal these defaults.
     */
    public float zoneLabelFontSize = 0.005f;
    public float majorMarkingFontSize = 0.0076923077f;
    public float currentValueFontSize = 0.02f;
    public float mainDialLabelFontSize = 0.014285714f;
    public float alertLabelFontSize = 0.033333335f;
    /**
     * The two hand alphas default to 0.6 and 0.2. Like every float here they are compared by bit
     * pattern, not within a tolerance.
     */
    public float highlightHandAlpha = 0.6f;
    public float unbrushedHandAlpha = 0.2f;
    /**
     * markingsColor must be declared above labelTextColor. Field initialisers run in declaration
     * order, and labelTextColor's initialiser reads markingsColor.
     */
    public Color markingsColor = Alignment.HsbColor.fromHsb(0.25555557f, 1f, 0.6f);
    /**
     * labelTextColor is derived from markingsColor and black with ColorUtil.interpolate at
     * fraction 0.3, once, when the object is constructed. Assigning markingsColor later leaves
     * labelTextColor as it was. Both copy paths take the two colours as stored and never derive
     * one from the other.
     */
    public Color labelTextColor = ColorUtil.interpolate(this.markingsColor, Color.BLACK, 0.3f);
    /**
     * The defaults give major ticks 0.03, minor ticks 0.02 and the marking ring 0.05.
     */
    public float majorMarkingsLineWidth = 0.03f;
    public float minorMarkingsLineWidth = 0.02f;
    public float markingRingLineWidth = 0.05f;
    /**
     * handOutline and handOutlineWhenHitZone share the default 0.007, but each is stored, compared
     * and hashed as its own field.
     */
    public float handOutline = 0.007f;
    public float handOutlineWhenHitZone = 0.007f;
    /**
     * handColor has no default and stays null unless set.
     */
    public Color handColor;
    /**
     * The alert indicator defaults are a line width of 0.01, a span of 0.2 and a height proportion
     * of 0.4, with a white fill and a black line.
     */
    public float alertLabelBgAlpha = 0.7f;
    public float alertIndicatorLineWidth = 0.01f;
    public float alertIndicatorSpan = 0.2f;
    public float alertIndicatorHeightProp = 0.4f;
    public Color alertIndicatorFill = Color.WHITE;
    /**
     * alertPositionFillWhenAlerted and currentValBgWhenAlerted are each built from the same packed
     * RGB integer. They start with equal colour values but are separate Color instances, so the
     * equality checks reach Color.equals for them instead of stopping at the reference test.
     */
    public Color alertPositionFillWhenAlerted = new Color(13369344);
    public Color alertIndicatorLine = Color.BLACK;
    /**
     * Built with the same hue and saturation arguments as markingsColor, but brightness 0.5
     * instead of 0.6.
     */
    public Color currentValBg = Alignment.HsbColor.fromHsb(0.25555557f, 1f, 0.5f);
    public Color currentValBgWhenAlerted = new Color(13369344);
    public Color currentValOutline = Color.WHITE;
    /**
     * Built with ColorUtil.midpoint from red and black, unlike currentValOutline, which is plain
     * white.
     */
    public Color currentValOutlineWhenAlerted = ColorUtil.midpoint(Color.RED, Color.BLACK);
    public Color currentValShadow = Color.BLACK;
    public Color currentValFg = Color.WHITE;
    public Color currentValFgWhenAlerted = Color.WHITE;
    /**
     * The only boolean among this class's fields. It is compared last in both equality methods and
     * hashed as 1231 or 1237.
     */
    public boolean showCurrentValueLabel = true;

    /**
     * Returns a new rectangle on each call, so changing the returned object does not change the
     * style; pass it back through setCurrentValuePosition to apply it.
     */
    public Rectangle2D.Float getCurrentValuePosition() {
        return new Rectangle2D.Float(this.currentValuePositionX, this.currentValuePositionY, this.currentValuePositionWidth, this.currentValuePositionHeight);
    }

    /**
     * Copies the four components out of rect, so later changes to rect are not seen here. A null
     * rect throws NullPointerException before any field is written.
     */
    public void setCurrentValuePosition(Rectangle2D.Float rect) {
        this.currentValuePositionX = rect.x;
        this.currentValuePositionY = rect.y;
        this.currentValuePositionWidth = rect.width;
        this.currentValuePositionHeight = rect.height;
    }

    /**
     * A new rectangle built from the four main-label floats on each call; changing it has no
     * effect on the style.
     */
    public Rectangle2D.Float getMainLabelPosition() {
        return new Rectangle2D.Float(this.mainLabelPositionX, this.mainLabelPositionY, this.mainLabelPositionWidth, this.mainLabelPositionHeight);
    }

    /**
     * Copies x, y, width and height out of rect into the main-label fields. A null rect throws
     * NullPointerException before any field is written.
     */
    public void setMainLabelPosition(Rectangle2D.Float rect) {
        this.mainLabelPositionX = rect.x;
        this.mainLabelPositionY = rect.y;
        this.mainLabelPositionWidth = rect.width;
        this.mainLabelPositionHeight = rect.height;
    }

    /**
     * A new point on each call, built from the two anchor floats.
     */
    public Point2D.Float getAlertLabelAnchorPosition() {
        return new Point2D.Float(this.alertLabelAnchorPositionX, this.alertLabelAnchorPositionY);
    }

    /**
     * Copies x and y out of the point. A null argument throws NullPointerException before either
     * field changes.
     */
    public void setAlertLabelAnchorPosition(Point2D.Float alertLabelAnchorPosition) {
        this.alertLabelAnchorPositionX = alertLabelAnchorPosition.x;
        this.alertLabelAnchorPositionY = alertLabelAnchorPosition.y;
    }

    /** The box of the dial's main label, under the name the dial presets set it by (see {@link #setMainLabelPosition}). */
    public void setLabelArea(Rectangle2D.Float rect) {
        // Delegating instead of assigning here means the preset name and the plain setter always
        // write the same four fields.
        setMainLabelPosition(rect);
    }

    /** The box of the current value, under the name the dial presets set it by (see {@link #setCurrentValuePosition}). */
    public void setValueArea(Rectangle2D.Float rect) {
        setCurrentValuePosition(rect);
    }

    /** The point the value's alert label is anchored at, under the name the dial presets set it by (see {@link #setAlertLabelAnchorPosition}). */
    public void setValueAnchor(Point2D.Float anchor) {
        setAlertLabelAnchorPosition(anchor);
    }

    /**
     * Builds the blended style in two steps. The superclass produces the result object with its
     * own fields blended, then this method overwrites dataProportionOfFullCircle and
     * faceProportionOfFullCircle on it. The cast of that result relies on the superclass returning
     * a RadialDialStyle when called on one; any other type throws ClassCastException. Throws
     * DataException when the superclass does.
     */
    @Override
    public DialStyle interpolate(DialStyle other, double fraction, boolean isFirst) throws DataException {
        // otherDial is null when other is some other DialStyle type. Both blends then run toward
        // 0.0f instead of toward a matching field.
        RadialDialStyle otherDial = other instanceof RadialDialStyle ? (RadialDialStyle)other : null;
        // The superclass gets the fraction and isFirst exactly as passed in. The reversal below
        // applies only to the two blends done in this method.
        RadialDialStyle result = (RadialDialStyle)super.interpolate(other, fraction, isFirst);
        // The fraction is measured from the other end when this is not the first style
        if (!isFirst) {
            fraction = 1.0 - fraction;
        }
        // Worked case: with fraction 0.3 and isFirst false, Interpolator.interpolate receives 0.7
        // for both fields. With isFirst true it receives 0.3 unchanged.
        result.dataProportionOfFullCircle = Interpolator.interpolate(this.dataProportionOfFullCircle, otherDial == null ? 0.0f : otherDial.dataProportionOfFullCircle, fraction);
        result.faceProportionOfFullCircle = Interpolator.interpolate(this.faceProportionOfFullCircle, otherDial == null ? 0.0f : otherDial.faceProportionOfFullCircle, fraction);
        // Returns the superclass's object with the two fields replaced; this style and other are
        // not modified by this method.
        return result;
    }

    /**
     * Hands this style itself, not a copy, to the new RadialDialView along with the data, model
     * and bounds.
     */
    @Override
    protected ViewNode createDialForClass(Object data, DialModel range, Rectangle2D.Float bounds) {
        return new RadialDialView(data, range, bounds, this);
    }

    /**
     * Leaves every field at its declared default, including labelTextColor derived from the
     * default markingsColor.
     */
    public RadialDialStyle() {
    }

    /**
     * Passes the label to the superclass; this class's fields keep their declared defaults.
     */
    public RadialDialStyle(String label) {
        super(label);
    }

    /**
     * Returns false as soon as the superclass check fails or any field of this class differs.
     * filterForNested is passed only to the superclass; every field of this class is compared
     * whatever its value.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // This call has to come first: the cast below relies on the superclass returning false for
        // objects that are not RadialDialStyle, or it throws ClassCastException.
        if (!super.isEqualToFiltered(obj, filterForNested)) {
            return false;
        }
        RadialDialStyle other = (RadialDialStyle)obj;
        // Comparing floatToIntBits values instead of using == makes any two NaNs equal and 0.0f
        // and -0.0f unequal. This matches how hashCode folds the same fields, so equal styles get
        // equal hashes.
        if (Float.floatToIntBits(this.radiusProportionX) != Float.floatToIntBits(other.radiusProportionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.radiusProportionY) != Float.floatToIntBits(other.radiusProportionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.centreX) != Float.floatToIntBits(other.centreX)) {
            return false;
        }
        if (Float.floatToIntBits(this.centreY) != Float.floatToIntBits(other.centreY)) {
            return false;
        }
        if (Float.floatToIntBits(this.dataProportionOfFullCircle) != Float.floatToIntBits(other.dataProportionOfFullCircle)) {
            return false;
        }
        if (Float.floatToIntBits(this.faceProportionOfFullCircle) != Float.floatToIntBits(other.faceProportionOfFullCircle)) {
            return false;
        }
        if (Float.floatToIntBits(this.faceRadiusStart) != Float.floatToIntBits(other.faceRadiusStart)) {
            return false;
        }
        if (Float.floatToIntBits(this.faceRadiusEnd) != Float.floatToIntBits(other.faceRadiusEnd)) {
            return false;
        }
        if (Float.floatToIntBits(this.centreHandCircleRadius) != Float.floatToIntBits(other.centreHandCircleRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.handTipRadius) != Float.floatToIntBits(other.handTipRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.handWidthAtTip) != Float.floatToIntBits(other.handWidthAtTip)) {
            return false;
        }
        if (Float.floatToIntBits(this.handWidthAtBase) != Float.floatToIntBits(other.handWidthAtBase)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingStartRadius) != Float.floatToIntBits(other.markingStartRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingEndRadius) != Float.floatToIntBits(other.markingEndRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.minorMarkingEndRadius) != Float.floatToIntBits(other.minorMarkingEndRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingTextStartRadius) != Float.floatToIntBits(other.markingTextStartRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingTextEndRadius) != Float.floatToIntBits(other.markingTextEndRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingTextAnchorRadius) != Float.floatToIntBits(other.markingTextAnchorRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionX) != Float.floatToIntBits(other.currentValuePositionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionY) != Float.floatToIntBits(other.currentValuePositionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionWidth) != Float.floatToIntBits(other.currentValuePositionWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionHeight) != Float.floatToIntBits(other.currentValuePositionHeight)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionX) != Float.floatToIntBits(other.mainLabelPositionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionY) != Float.floatToIntBits(other.mainLabelPositionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionWidth) != Float.floatToIntBits(other.mainLabelPositionWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionHeight) != Float.floatToIntBits(other.mainLabelPositionHeight)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelAnchorPositionX) != Float.floatToIntBits(other.alertLabelAnchorPositionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelAnchorPositionY) != Float.floatToIntBits(other.alertLabelAnchorPositionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.bezelWidth) != Float.floatToIntBits(other.bezelWidth)) {
            return false;
        }
        // The Color test passes when both references are the same, including both null. Otherwise
        // both must be non-null, of the same runtime class and equal by Color.equals. A Color
        // subclass instance therefore never matches a plain Color with the same RGB.
        if (this.bezelColor != other.bezelColor && (this.bezelColor == null || other.bezelColor == null || this.bezelColor.getClass() != other.bezelColor.getClass() || !this.bezelColor.equals(other.bezelColor))) {
            return false;
        }
        if (Float.floatToIntBits(this.bezelGrow) != Float.floatToIntBits(other.bezelGrow)) {
            return false;
        }
        if (this.faceBackground != other.faceBackground && (this.faceBackground == null || other.faceBackground == null || this.faceBackground.getClass() != other.faceBackground.getClass() || !this.faceBackground.equals(other.faceBackground))) {
            return false;
        }
        if (this.faceBackgroundTop != other.faceBackgroundTop && (this.faceBackgroundTop == null || other.faceBackgroundTop == null || this.faceBackgroundTop.getClass() != other.faceBackgroundTop.getClass() || !this.faceBackgroundTop.equals(other.faceBackgroundTop))) {
            return false;
        }
        if (this.markingsBackground != other.markingsBackground && (this.markingsBackground == null || other.markingsBackground == null || this.markingsBackground.getClass() != other.markingsBackground.getClass() || !this.markingsBackground.equals(other.markingsBackground))) {
            return false;
        }
        if (this.markingsBackgroundTop != other.markingsBackgroundTop && (this.markingsBackgroundTop == null || other.markingsBackgroundTop == null || this.markingsBackgroundTop.getClass() != other.markingsBackgroundTop.getClass() || !this.markingsBackgroundTop.equals(other.markingsBackgroundTop))) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneRadiusStart) != Float.floatToIntBits(other.zoneRadiusStart)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneRadiusEnd) != Float.floatToIntBits(other.zoneRadiusEnd)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneStrength) != Float.floatToIntBits(other.zoneStrength)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneStrengthActive) != Float.floatToIntBits(other.zoneStrengthActive)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneOutlineWidth) != Float.floatToIntBits(other.zoneOutlineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneLabelFontSize) != Float.floatToIntBits(other.zoneLabelFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.majorMarkingFontSize) != Float.floatToIntBits(other.majorMarkingFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValueFontSize) != Float.floatToIntBits(other.currentValueFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainDialLabelFontSize) != Float.floatToIntBits(other.mainDialLabelFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelFontSize) != Float.floatToIntBits(other.alertLabelFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.highlightHandAlpha) != Float.floatToIntBits(other.highlightHandAlpha)) {
            return false;
        }
        if (Float.floatToIntBits(this.unbrushedHandAlpha) != Float.floatToIntBits(other.unbrushedHandAlpha)) {
            return false;
        }
        // markingsColor and labelTextColor are checked independently, since labelTextColor is not
        // re-derived after construction.
        if (this.markingsColor != other.markingsColor && (this.markingsColor == null || other.markingsColor == null || this.markingsColor.getClass() != other.markingsColor.getClass() || !this.markingsColor.equals(other.markingsColor))) {
            return false;
        }
        if (this.labelTextColor != other.labelTextColor && (this.labelTextColor == null || other.labelTextColor == null || this.labelTextColor.getClass() != other.labelTextColor.getClass() || !this.labelTextColor.equals(other.labelTextColor))) {
            return false;
        }
        if (Float.floatToIntBits(this.majorMarkingsLineWidth) != Float.floatToIntBits(other.majorMarkingsLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.minorMarkingsLineWidth) != Float.floatToIntBits(other.minorMarkingsLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingRingLineWidth) != Float.floatToIntBits(other.markingRingLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.handOutline) != Float.floatToIntBits(other.handOutline)) {
            return false;
        }
        if (Float.floatToIntBits(this.handOutlineWhenHitZone) != Float.floatToIntBits(other.handOutlineWhenHitZone)) {
            return false;
        }
        if (this.handColor != other.handColor && (this.handColor == null || other.handColor == null || this.handColor.getClass() != other.handColor.getClass() || !this.handColor.equals(other.handColor))) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelBgAlpha) != Float.floatToIntBits(other.alertLabelBgAlpha)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertIndicatorLineWidth) != Float.floatToIntBits(other.alertIndicatorLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertIndicatorSpan) != Float.floatToIntBits(other.alertIndicatorSpan)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertIndicatorHeightProp) != Float.floatToIntBits(other.alertIndicatorHeightProp)) {
            return false;
        }
        if (this.alertIndicatorFill != other.alertIndicatorFill && (this.alertIndicatorFill == null || other.alertIndicatorFill == null || this.alertIndicatorFill.getClass() != other.alertIndicatorFill.getClass() || !this.alertIndicatorFill.equals(other.alertIndicatorFill))) {
            return false;
        }
        if (this.alertPositionFillWhenAlerted != other.alertPositionFillWhenAlerted && (this.alertPositionFillWhenAlerted == null || other.alertPositionFillWhenAlerted == null || this.alertPositionFillWhenAlerted.getClass() != other.alertPositionFillWhenAlerted.getClass() || !this.alertPositionFillWhenAlerted.equals(other.alertPositionFillWhenAlerted))) {
            return false;
        }
        if (this.alertIndicatorLine != other.alertIndicatorLine && (this.alertIndicatorLine == null || other.alertIndicatorLine == null || this.alertIndicatorLine.getClass() != other.alertIndicatorLine.getClass() || !this.alertIndicatorLine.equals(other.alertIndicatorLine))) {
            return false;
        }
        if (this.currentValBg != other.currentValBg && (this.currentValBg == null || other.currentValBg == null || this.currentValBg.getClass() != other.currentValBg.getClass() || !this.currentValBg.equals(other.currentValBg))) {
            return false;
        }
        if (this.currentValBgWhenAlerted != other.currentValBgWhenAlerted && (this.currentValBgWhenAlerted == null || other.currentValBgWhenAlerted == null || this.currentValBgWhenAlerted.getClass() != other.currentValBgWhenAlerted.getClass() || !this.currentValBgWhenAlerted.equals(other.currentValBgWhenAlerted))) {
            return false;
        }
        if (this.currentValOutline != other.currentValOutline && (this.currentValOutline == null || other.currentValOutline == null || this.currentValOutline.getClass() != other.currentValOutline.getClass() || !this.currentValOutline.equals(other.currentValOutline))) {
            return false;
        }
        if (this.currentValOutlineWhenAlerted != other.currentValOutlineWhenAlerted && (this.currentValOutlineWhenAlerted == null || other.currentValOutlineWhenAlerted == null || this.currentValOutlineWhenAlerted.getClass() != other.currentValOutlineWhenAlerted.getClass() || !this.currentValOutlineWhenAlerted.equals(other.currentValOutlineWhenAlerted))) {
            return false;
        }
        if (this.currentValShadow != other.currentValShadow && (this.currentValShadow == null || other.currentValShadow == null || this.currentValShadow.getClass() != other.currentValShadow.getClass() || !this.currentValShadow.equals(other.currentValShadow))) {
            return false;
        }
        if (this.currentValFg != other.currentValFg && (this.currentValFg == null || other.currentValFg == null || this.currentValFg.getClass() != other.currentValFg.getClass() || !this.currentValFg.equals(other.currentValFg))) {
            return false;
        }
        if (this.currentValFgWhenAlerted != other.currentValFgWhenAlerted && (this.currentValFgWhenAlerted == null || other.currentValFgWhenAlerted == null || this.currentValFgWhenAlerted.getClass() != other.currentValFgWhenAlerted.getClass() || !this.currentValFgWhenAlerted.equals(other.currentValFgWhenAlerted))) {
            return false;
        }
        // The boolean is the last field checked, so reaching this line means every earlier field
        // matched.
        return this.showCurrentValueLabel == other.showCurrentValueLabel;
    }

    /**
     * Same field checks in the same order as isEqualToFiltered. The one difference is that the
     * superclass is asked through isEqualTo, with no nested filter.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Must run before the cast below, for the same reason as in isEqualToFiltered.
        if (!super.isEqualTo(obj)) {
            return false;
        }
        RadialDialStyle other = (RadialDialStyle)obj;
        if (Float.floatToIntBits(this.radiusProportionX) != Float.floatToIntBits(other.radiusProportionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.radiusProportionY) != Float.floatToIntBits(other.radiusProportionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.centreX) != Float.floatToIntBits(other.centreX)) {
            return false;
        }
        if (Float.floatToIntBits(this.centreY) != Float.floatToIntBits(other.centreY)) {
            return false;
        }
        if (Float.floatToIntBits(this.dataProportionOfFullCircle) != Float.floatToIntBits(other.dataProportionOfFullCircle)) {
            return false;
        }
        if (Float.floatToIntBits(this.faceProportionOfFullCircle) != Float.floatToIntBits(other.faceProportionOfFullCircle)) {
            return false;
        }
        if (Float.floatToIntBits(this.faceRadiusStart) != Float.floatToIntBits(other.faceRadiusStart)) {
            return false;
        }
        if (Float.floatToIntBits(this.faceRadiusEnd) != Float.floatToIntBits(other.faceRadiusEnd)) {
            return false;
        }
        if (Float.floatToIntBits(this.centreHandCircleRadius) != Float.floatToIntBits(other.centreHandCircleRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.handTipRadius) != Float.floatToIntBits(other.handTipRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.handWidthAtTip) != Float.floatToIntBits(other.handWidthAtTip)) {
            return false;
        }
        if (Float.floatToIntBits(this.handWidthAtBase) != Float.floatToIntBits(other.handWidthAtBase)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingStartRadius) != Float.floatToIntBits(other.markingStartRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingEndRadius) != Float.floatToIntBits(other.markingEndRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.minorMarkingEndRadius) != Float.floatToIntBits(other.minorMarkingEndRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingTextStartRadius) != Float.floatToIntBits(other.markingTextStartRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingTextEndRadius) != Float.floatToIntBits(other.markingTextEndRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingTextAnchorRadius) != Float.floatToIntBits(other.markingTextAnchorRadius)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionX) != Float.floatToIntBits(other.currentValuePositionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionY) != Float.floatToIntBits(other.currentValuePositionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionWidth) != Float.floatToIntBits(other.currentValuePositionWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValuePositionHeight) != Float.floatToIntBits(other.currentValuePositionHeight)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionX) != Float.floatToIntBits(other.mainLabelPositionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionY) != Float.floatToIntBits(other.mainLabelPositionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionWidth) != Float.floatToIntBits(other.mainLabelPositionWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainLabelPositionHeight) != Float.floatToIntBits(other.mainLabelPositionHeight)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelAnchorPositionX) != Float.floatToIntBits(other.alertLabelAnchorPositionX)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelAnchorPositionY) != Float.floatToIntBits(other.alertLabelAnchorPositionY)) {
            return false;
        }
        if (Float.floatToIntBits(this.bezelWidth) != Float.floatToIntBits(other.bezelWidth)) {
            return false;
        }
        // Same null-safe, class-checked Color comparison as the filtered form. Both methods have
        // to change together when a field is added.
        if (this.bezelColor != other.bezelColor && (this.bezelColor == null || other.bezelColor == null || this.bezelColor.getClass() != other.bezelColor.getClass() || !this.bezelColor.equals(other.bezelColor))) {
            return false;
        }
        if (Float.floatToIntBits(this.bezelGrow) != Float.floatToIntBits(other.bezelGrow)) {
            return false;
        }
        if (this.faceBackground != other.faceBackground && (this.faceBackground == null || other.faceBackground == null || this.faceBackground.getClass() != other.faceBackground.getClass() || !this.faceBackground.equals(other.faceBackground))) {
            return false;
        }
        if (this.faceBackgroundTop != other.faceBackgroundTop && (this.faceBackgroundTop == null || other.faceBackgroundTop == null || this.faceBackgroundTop.getClass() != other.faceBackgroundTop.getClass() || !this.faceBackgroundTop.equals(other.faceBackgroundTop))) {
            return false;
        }
        if (this.markingsBackground != other.markingsBackground && (this.markingsBackground == null || other.markingsBackground == null || this.markingsBackground.getClass() != other.markingsBackground.getClass() || !this.markingsBackground.equals(other.markingsBackground))) {
            return false;
        }
        if (this.markingsBackgroundTop != other.markingsBackgroundTop && (this.markingsBackgroundTop == null || other.markingsBackgroundTop == null || this.markingsBackgroundTop.getClass() != other.markingsBackgroundTop.getClass() || !this.markingsBackgroundTop.equals(other.markingsBackgroundTop))) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneRadiusStart) != Float.floatToIntBits(other.zoneRadiusStart)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneRadiusEnd) != Float.floatToIntBits(other.zoneRadiusEnd)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneStrength) != Float.floatToIntBits(other.zoneStrength)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneStrengthActive) != Float.floatToIntBits(other.zoneStrengthActive)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneOutlineWidth) != Float.floatToIntBits(other.zoneOutlineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.zoneLabelFontSize) != Float.floatToIntBits(other.zoneLabelFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.majorMarkingFontSize) != Float.floatToIntBits(other.majorMarkingFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.currentValueFontSize) != Float.floatToIntBits(other.currentValueFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.mainDialLabelFontSize) != Float.floatToIntBits(other.mainDialLabelFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelFontSize) != Float.floatToIntBits(other.alertLabelFontSize)) {
            return false;
        }
        if (Float.floatToIntBits(this.highlightHandAlpha) != Float.floatToIntBits(other.highlightHandAlpha)) {
            return false;
        }
        if (Float.floatToIntBits(this.unbrushedHandAlpha) != Float.floatToIntBits(other.unbrushedHandAlpha)) {
            return false;
        }
        if (this.markingsColor != other.markingsColor && (this.markingsColor == null || other.markingsColor == null || this.markingsColor.getClass() != other.markingsColor.getClass() || !this.markingsColor.equals(other.markingsColor))) {
            return false;
        }
        if (this.labelTextColor != other.labelTextColor && (this.labelTextColor == null || other.labelTextColor == null || this.labelTextColor.getClass() != other.labelTextColor.getClass() || !this.labelTextColor.equals(other.labelTextColor))) {
            return false;
        }
        if (Float.floatToIntBits(this.majorMarkingsLineWidth) != Float.floatToIntBits(other.majorMarkingsLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.minorMarkingsLineWidth) != Float.floatToIntBits(other.minorMarkingsLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.markingRingLineWidth) != Float.floatToIntBits(other.markingRingLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.handOutline) != Float.floatToIntBits(other.handOutline)) {
            return false;
        }
        if (Float.floatToIntBits(this.handOutlineWhenHitZone) != Float.floatToIntBits(other.handOutlineWhenHitZone)) {
            return false;
        }
        if (this.handColor != other.handColor && (this.handColor == null || other.handColor == null || this.handColor.getClass() != other.handColor.getClass() || !this.handColor.equals(other.handColor))) {
            return false;
        }
        if (Float.floatToIntBits(this.alertLabelBgAlpha) != Float.floatToIntBits(other.alertLabelBgAlpha)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertIndicatorLineWidth) != Float.floatToIntBits(other.alertIndicatorLineWidth)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertIndicatorSpan) != Float.floatToIntBits(other.alertIndicatorSpan)) {
            return false;
        }
        if (Float.floatToIntBits(this.alertIndicatorHeightProp) != Float.floatToIntBits(other.alertIndicatorHeightProp)) {
            return false;
        }
        if (this.alertIndicatorFill != other.alertIndicatorFill && (this.alertIndicatorFill == null || other.alertIndicatorFill == null || this.alertIndicatorFill.getClass() != other.alertIndicatorFill.getClass() || !this.alertIndicatorFill.equals(other.alertIndicatorFill))) {
            return false;
        }
        if (this.alertPositionFillWhenAlerted != other.alertPositionFillWhenAlerted && (this.alertPositionFillWhenAlerted == null || other.alertPositionFillWhenAlerted == null || this.alertPositionFillWhenAlerted.getClass() != other.alertPositionFillWhenAlerted.getClass() || !this.alertPositionFillWhenAlerted.equals(other.alertPositionFillWhenAlerted))) {
            return false;
        }
        if (this.alertIndicatorLine != other.alertIndicatorLine && (this.alertIndicatorLine == null || other.alertIndicatorLine == null || this.alertIndicatorLine.getClass() != other.alertIndicatorLine.getClass() || !this.alertIndicatorLine.equals(other.alertIndicatorLine))) {
            return false;
        }
        if (this.currentValBg != other.currentValBg && (this.currentValBg == null || other.currentValBg == null || this.currentValBg.getClass() != other.currentValBg.getClass() || !this.currentValBg.equals(other.currentValBg))) {
            return false;
        }
        if (this.currentValBgWhenAlerted != other.currentValBgWhenAlerted && (this.currentValBgWhenAlerted == null || other.currentValBgWhenAlerted == null || this.currentValBgWhenAlerted.getClass() != other.currentValBgWhenAlerted.getClass() || !this.currentValBgWhenAlerted.equals(other.currentValBgWhenAlerted))) {
            return false;
        }
        if (this.currentValOutline != other.currentValOutline && (this.currentValOutline == null || other.currentValOutline == null || this.currentValOutline.getClass() != other.currentValOutline.getClass() || !this.currentValOutline.equals(other.currentValOutline))) {
            return false;
        }
        if (this.currentValOutlineWhenAlerted != other.currentValOutlineWhenAlerted && (this.currentValOutlineWhenAlerted == null || other.currentValOutlineWhenAlerted == null || this.currentValOutlineWhenAlerted.getClass() != other.currentValOutlineWhenAlerted.getClass() || !this.currentValOutlineWhenAlerted.equals(other.currentValOutlineWhenAlerted))) {
            return false;
        }
        if (this.currentValShadow != other.currentValShadow && (this.currentValShadow == null || other.currentValShadow == null || this.currentValShadow.getClass() != other.currentValShadow.getClass() || !this.currentValShadow.equals(other.currentValShadow))) {
            return false;
        }
        if (this.currentValFg != other.currentValFg && (this.currentValFg == null || other.currentValFg == null || this.currentValFg.getClass() != other.currentValFg.getClass() || !this.currentValFg.equals(other.currentValFg))) {
            return false;
        }
        if (this.currentValFgWhenAlerted != other.currentValFgWhenAlerted && (this.currentValFgWhenAlerted == null || other.currentValFgWhenAlerted == null || this.currentValFgWhenAlerted.getClass() != other.currentValFgWhenAlerted.getClass() || !this.currentValFgWhenAlerted.equals(other.currentValFgWhenAlerted))) {
            return false;
        }
        // Because the field list matches isEqualToFiltered, the two methods differ only in the
        // superclass call that starts each.
        return this.showCurrentValueLabel == other.showCurrentValueLabel;
    }

    /**
     * Starts from the superclass hash and folds in each field in declaration order. Each step
     * multiplies the running value by 31 and adds the field's contribution, and int overflow
     * simply wraps. Floats contribute their floatToIntBits value and colours their hashCode, the
     * same forms the equality checks compare. Styles equal under isEqualTo therefore hash alike,
     * provided the superclass hash is itself consistent with its own equality.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        Bean[] _CachedMapping = RadialDialView.getMappingCache();
        // Seeding from the superclass keeps inherited fields part of the hash without repeating
        // them here.
        int hash = super.hashCode();
        // The float bits are added unchanged, so all NaN values of a field hash alike and 0.0f and
        // -0.0f hash differently, exactly as equality treats them.
        hash = 31 * hash + Float.floatToIntBits(this.radiusProportionX);
        hash = 31 * hash + Float.floatToIntBits(this.radiusProportionY);
        hash = 31 * hash + Float.floatToIntBits(this.centreX);
        hash = 31 * hash + Float.floatToIntBits(this.centreY);
        hash = 31 * hash + Float.floatToIntBits(this.dataProportionOfFullCircle);
        hash = 31 * hash + Float.floatToIntBits(this.faceProportionOfFullCircle);
        hash = 31 * hash + Float.floatToIntBits(this.faceRadiusStart);
        hash = 31 * hash + Float.floatToIntBits(this.faceRadiusEnd);
        hash = 31 * hash + Float.floatToIntBits(this.centreHandCircleRadius);
        hash = 31 * hash + Float.floatToIntBits(this.handTipRadius);
        hash = 31 * hash + Float.floatToIntBits(this.handWidthAtTip);
        hash = 31 * hash + Float.floatToIntBits(this.handWidthAtBase);
        hash = 31 * hash + Float.floatToIntBits(this.markingStartRadius);
        hash = 31 * hash + Float.floatToIntBits(this.markingEndRadius);
        hash = 31 * hash + Float.floatToIntBits(this.minorMarkingEndRadius);
        hash = 31 * hash + Float.floatToIntBits(this.markingTextStartRadius);
        hash = 31 * hash + Float.floatToIntBits(this.markingTextEndRadius);
        hash = 31 * hash + Float.floatToIntBits(this.markingTextAnchorRadius);
        hash = 31 * hash + Float.floatToIntBits(this.currentValuePositionX);
        hash = 31 * hash + Float.floatToIntBits(this.currentValuePositionY);
        hash = 31 * hash + Float.floatToIntBits(this.currentValuePositionWidth);
        hash = 31 * hash + Float.floatToIntBits(this.currentValuePositionHeight);
        hash = 31 * hash + Float.floatToIntBits(this.mainLabelPositionX);
        hash = 31 * hash + Float.floatToIntBits(this.mainLabelPositionY);
        hash = 31 * hash + Float.floatToIntBits(this.mainLabelPositionWidth);
        hash = 31 * hash + Float.floatToIntBits(this.mainLabelPositionHeight);
        hash = 31 * hash + Float.floatToIntBits(this.alertLabelAnchorPositionX);
        hash = 31 * hash + Float.floatToIntBits(this.alertLabelAnchorPositionY);
        hash = 31 * hash + Float.floatToIntBits(this.bezelWidth);
        // A null colour adds 0, so any two styles holding null in the same field get the same
        // contribution, as equality requires.
        hash = 31 * hash + (this.bezelColor == null ? 0 : this.bezelColor.hashCode());
        hash = 31 * hash + Float.floatToIntBits(this.bezelGrow);
        hash = 31 * hash + (this.faceBackground == null ? 0 : this.faceBackground.hashCode());
        hash = 31 * hash + (this.faceBackgroundTop == null ? 0 : this.faceBackgroundTop.hashCode());
        hash = 31 * hash + (this.markingsBackground == null ? 0 : this.markingsBackground.hashCode());
        hash = 31 * hash + (this.markingsBackgroundTop == null ? 0 : this.markingsBackgroundTop.hashCode());
        hash = 31 * hash + Float.floatToIntBits(this.zoneRadiusStart);
        hash = 31 * hash + Float.floatToIntBits(this.zoneRadiusEnd);
        hash = 31 * hash + Float.floatToIntBits(this.zoneStrength);
        hash = 31 * hash + Float.floatToIntBits(this.zoneStrengthActive);
        hash = 31 * hash + Float.floatToIntBits(this.zoneOutlineWidth);
        hash = 31 * hash + Float.floatToIntBits(this.zoneLabelFontSize);
        hash = 31 * hash + Float.floatToIntBits(this.majorMarkingFontSize);
        hash = 31 * hash + Float.floatToIntBits(this.currentValueFontSize);
        hash = 31 * hash + Float.floatToIntBits(this.mainDialLabelFontSize);
        hash = 31 * hash + Float.floatToIntBits(this.alertLabelFontSize);
        hash = 31 * hash + Float.floatToIntBits(this.highlightHandAlpha);
        hash = 31 * hash + Float.floatToIntBits(this.unbrushedHandAlpha);
        hash = 31 * hash + (this.markingsColor == null ? 0 : this.markingsColor.hashCode());
        hash = 31 * hash + (this.labelTextColor == null ? 0 : this.labelTextColor.hashCode());
        hash = 31 * hash + Float.floatToIntBits(this.majorMarkingsLineWidth);
        hash = 31 * hash + Float.floatToIntBits(this.minorMarkingsLineWidth);
        hash = 31 * hash + Float.floatToIntBits(this.markingRingLineWidth);
        hash = 31 * hash + Float.floatToIntBits(this.handOutline);
        hash = 31 * hash + Float.floatToIntBits(this.handOutlineWhenHitZone);
        hash = 31 * hash + (this.handColor == null ? 0 : this.handColor.hashCode());
        hash = 31 * hash + Float.floatToIntBits(this.alertLabelBgAlpha);
        hash = 31 * hash + Float.floatToIntBits(this.alertIndicatorLineWidth);
        hash = 31 * hash + Float.floatToIntBits(this.alertIndicatorSpan);
        hash = 31 * hash + Float.floatToIntBits(this.alertIndicatorHeightProp);
        hash = 31 * hash + (this.alertIndicatorFill == null ? 0 : this.alertIndicatorFill.hashCode());
        hash = 31 * hash + (this.alertPositionFillWhenAlerted == null ? 0 : this.alertPositionFillWhenAlerted.hashCode());
        hash = 31 * hash + (this.alertIndicatorLine == null ? 0 : this.alertIndicatorLine.hashCode());
        hash = 31 * hash + (this.currentValBg == null ? 0 : this.currentValBg.hashCode());
        hash = 31 * hash + (this.currentValBgWhenAlerted == null ? 0 : this.currentValBgWhenAlerted.hashCode());
        hash = 31 * hash + (this.currentValOutline == null ? 0 : this.currentValOutline.hashCode());
        hash = 31 * hash + (this.currentValOutlineWhenAlerted == null ? 0 : this.currentValOutlineWhenAlerted.hashCode());
        hash = 31 * hash + (this.currentValShadow == null ? 0 : this.currentValShadow.hashCode());
        hash = 31 * hash + (this.currentValFg == null ? 0 : this.currentValFg.hashCode());
        hash = 31 * hash + (this.currentValFgWhenAlerted == null ? 0 : this.currentValFgWhenAlerted.hashCode());
        // 1231 for true and 1237 for false are the values Boolean.hashCode uses.
        hash = 31 * hash + (this.showCurrentValueLabel ? 1231 : 1237);
        if (_CachedMapping == null) {
            Bean.init(new String[5]);
        }
        // Order matters to the result: swapping two fields in this sequence changes the hash of
        // most styles, though not their equality.
        return hash;
    }

    /**
     * Copy constructor behind copy(). It first lets the superclass copy its part, then assigns
     * every field of this class from copyFrom in the same order as the other methods. Floats and
     * the boolean are copied by value. Colours are copied by reference, so the copy shares Color
     * instances with the source. A null copyFrom throws NullPointerException at the latest at the
     * first field read.
     */
    public RadialDialStyle(RadialDialStyle copyFrom, ArgumentHolder marker) {
        // The superclass copies its own fields before any of this class's fields are read from
        // copyFrom.
        super(copyFrom, null);
        // Field initialisers have already run at this point, so each assignment replaces a
        // declared default with the source's current value.
        this.radiusProportionX = copyFrom.radiusProportionX;
        this.radiusProportionY = copyFrom.radiusProportionY;
        this.centreX = copyFrom.centreX;
        this.centreY = copyFrom.centreY;
        this.dataProportionOfFullCircle = copyFrom.dataProportionOfFullCircle;
        this.faceProportionOfFullCircle = copyFrom.faceProportionOfFullCircle;
        this.faceRadiusStart = copyFrom.faceRadiusStart;
        this.faceRadiusEnd = copyFrom.faceRadiusEnd;
        this.centreHandCircleRadius = copyFrom.centreHandCircleRadius;
        this.handTipRadius = copyFrom.handTipRadius;
        this.handWidthAtTip = copyFrom.handWidthAtTip;
        this.handWidthAtBase = copyFrom.handWidthAtBase;
        this.markingStartRadius = copyFrom.markingStartRadius;
        this.markingEndRadius = copyFrom.markingEndRadius;
        this.minorMarkingEndRadius = copyFrom.minorMarkingEndRadius;
        this.markingTextStartRadius = copyFrom.markingTextStartRadius;
        this.markingTextEndRadius = copyFrom.markingTextEndRadius;
        this.markingTextAnchorRadius = copyFrom.markingTextAnchorRadius;
        this.currentValuePositionX = copyFrom.currentValuePositionX;
        this.currentValuePositionY = copyFrom.currentValuePositionY;
        this.currentValuePositionWidth = copyFrom.currentValuePositionWidth;
        this.currentValuePositionHeight = copyFrom.currentValuePositionHeight;
        this.mainLabelPositionX = copyFrom.mainLabelPositionX;
        this.mainLabelPositionY = copyFrom.mainLabelPositionY;
        this.mainLabelPositionWidth = copyFrom.mainLabelPositionWidth;
        this.mainLabelPositionHeight = copyFrom.mainLabelPositionHeight;
        this.alertLabelAnchorPositionX = copyFrom.alertLabelAnchorPositionX;
        this.alertLabelAnchorPositionY = copyFrom.alertLabelAnchorPositionY;
        this.bezelWidth = copyFrom.bezelWidth;
        // java.awt.Color has no mutators, so the shared reference cannot be altered through either
        // style; reassigning the field on one style leaves the other untouched.
        this.bezelColor = copyFrom.bezelColor;
        this.bezelGrow = copyFrom.bezelGrow;
        this.faceBackground = copyFrom.faceBackground;
        this.faceBackgroundTop = copyFrom.faceBackgroundTop;
        this.markingsBackground = copyFrom.markingsBackground;
        this.markingsBackgroundTop = copyFrom.markingsBackgroundTop;
        this.zoneRadiusStart = copyFrom.zoneRadiusStart;
        this.zoneRadiusEnd = copyFrom.zoneRadiusEnd;
        this.zoneStrength = copyFrom.zoneStrength;
        this.zoneStrengthActive = copyFrom.zoneStrengthActive;
        this.zoneOutlineWidth = copyFrom.zoneOutlineWidth;
        this.zoneLabelFontSize = copyFrom.zoneLabelFontSize;
        this.majorMarkingFontSize = copyFrom.majorMarkingFontSize;
        this.currentValueFontSize = copyFrom.currentValueFontSize;
        this.mainDialLabelFontSize = copyFrom.mainDialLabelFontSize;
        this.alertLabelFontSize = copyFrom.alertLabelFontSize;
        this.highlightHandAlpha = copyFrom.highlightHandAlpha;
        this.unbrushedHandAlpha = copyFrom.unbrushedHandAlpha;
        this.markingsColor = copyFrom.markingsColor;
        this.labelTextColor = copyFrom.labelTextColor;
        this.majorMarkingsLineWidth = copyFrom.majorMarkingsLineWidth;
        this.minorMarkingsLineWidth = copyFrom.minorMarkingsLineWidth;
        this.markingRingLineWidth = copyFrom.markingRingLineWidth;
        this.handOutline = copyFrom.handOutline;
        this.handOutlineWhenHitZone = copyFrom.handOutlineWhenHitZone;
        this.handColor = copyFrom.handColor;
        this.alertLabelBgAlpha = copyFrom.alertLabelBgAlpha;
        this.alertIndicatorLineWidth = copyFrom.alertIndicatorLineWidth;
        RadialDialView.getMappingCache();
        this.alertIndicatorSpan = copyFrom.alertIndicatorSpan;
        this.alertIndicatorHeightProp = copyFrom.alertIndicatorHeightProp;
        this.alertIndicatorFill = copyFrom.alertIndicatorFill;
        this.alertPositionFillWhenAlerted = copyFrom.alertPositionFillWhenAlerted;
        this.alertIndicatorLine = copyFrom.alertIndicatorLine;
        this.currentValBg = copyFrom.currentValBg;
        this.currentValBgWhenAlerted = copyFrom.currentValBgWhenAlerted;
        this.currentValOutline = copyFrom.currentValOutline;
        this.currentValOutlineWhenAlerted = copyFrom.currentValOutlineWhenAlerted;
        this.currentValShadow = copyFrom.currentValShadow;
        this.currentValFg = copyFrom.currentValFg;
        this.currentValFgWhenAlerted = copyFrom.currentValFgWhenAlerted;
        // Copying labelTextColor directly instead of re-deriving it keeps a customised label
        // colour intact in the copy.
        this.showCurrentValueLabel = copyFrom.showCurrentValueLabel;
        if (Bean.getRegistryInstance() == null) {
            RadialDialView.setMappingCache(new Bean[4]);
        }
    }

    /**
     * Overwrites an existing instance with copyFrom's values instead of building a new one. Its
     * field list and order match the copy constructor, and it lets the superclass copy its part
     * first. Colours are shared by reference here too. A null copyFrom throws
     * NullPointerException.
     */
    @MethodAnnotation
    protected void copyValuesFrom(RadialDialStyle copyFrom) {
        // Inherited fields are copied first, so on return every field of this class and of the
        // superclass holds copyFrom's values.
        super.copyValuesFrom(copyFrom);
        this.radiusProportionX = copyFrom.radiusProportionX;
        this.radiusProportionY = copyFrom.radiusProportionY;
        this.centreX = copyFrom.centreX;
        this.centreY = copyFrom.centreY;
        this.dataProportionOfFullCircle = copyFrom.dataProportionOfFullCircle;
        this.faceProportionOfFullCircle = copyFrom.faceProportionOfFullCircle;
        this.faceRadiusStart = copyFrom.faceRadiusStart;
        this.faceRadiusEnd = copyFrom.faceRadiusEnd;
        this.centreHandCircleRadius = copyFrom.centreHandCircleRadius;
        this.handTipRadius = copyFrom.handTipRadius;
        this.handWidthAtTip = copyFrom.handWidthAtTip;
        this.handWidthAtBase = copyFrom.handWidthAtBase;
        this.markingStartRadius = copyFrom.markingStartRadius;
        this.markingEndRadius = copyFrom.markingEndRadius;
        this.minorMarkingEndRadius = copyFrom.minorMarkingEndRadius;
        this.markingTextStartRadius = copyFrom.markingTextStartRadius;
        this.markingTextEndRadius = copyFrom.markingTextEndRadius;
        this.markingTextAnchorRadius = copyFrom.markingTextAnchorRadius;
        this.currentValuePositionX = copyFrom.currentValuePositionX;
        this.currentValuePositionY = copyFrom.currentValuePositionY;
        this.currentValuePositionWidth = copyFrom.currentValuePositionWidth;
        this.currentValuePositionHeight = copyFrom.currentValuePositionHeight;
        this.mainLabelPositionX = copyFrom.mainLabelPositionX;
        this.mainLabelPositionY = copyFrom.mainLabelPositionY;
        this.mainLabelPositionWidth = copyFrom.mainLabelPositionWidth;
        this.mainLabelPositionHeight = copyFrom.mainLabelPositionHeight;
        this.alertLabelAnchorPositionX = copyFrom.alertLabelAnchorPositionX;
        this.alertLabelAnchorPositionY = copyFrom.alertLabelAnchorPositionY;
        this.bezelWidth = copyFrom.bezelWidth;
        // Only the reference is assigned; the target then shares the same immutable Color instance
        // with copyFrom.
        this.bezelColor = copyFrom.bezelColor;
        this.bezelGrow = copyFrom.bezelGrow;
        this.faceBackground = copyFrom.faceBackground;
        this.faceBackgroundTop = copyFrom.faceBackgroundTop;
        this.markingsBackground = copyFrom.markingsBackground;
        this.markingsBackgroundTop = copyFrom.markingsBackgroundTop;
        this.zoneRadiusStart = copyFrom.zoneRadiusStart;
        this.zoneRadiusEnd = copyFrom.zoneRadiusEnd;
        this.zoneStrength = copyFrom.zoneStrength;
        this.zoneStrengthActive = copyFrom.zoneStrengthActive;
        this.zoneOutlineWidth = copyFrom.zoneOutlineWidth;
        this.zoneLabelFontSize = copyFrom.zoneLabelFontSize;
        this.majorMarkingFontSize = copyFrom.majorMarkingFontSize;
        this.currentValueFontSize = copyFrom.currentValueFontSize;
        this.mainDialLabelFontSize = copyFrom.mainDialLabelFontSize;
        this.alertLabelFontSize = copyFrom.alertLabelFontSize;
        this.highlightHandAlpha = copyFrom.highlightHandAlpha;
        this.unbrushedHandAlpha = copyFrom.unbrushedHandAlpha;
        this.markingsColor = copyFrom.markingsColor;
        this.labelTextColor = copyFrom.labelTextColor;
        this.majorMarkingsLineWidth = copyFrom.majorMarkingsLineWidth;
        this.minorMarkingsLineWidth = copyFrom.minorMarkingsLineWidth;
        this.markingRingLineWidth = copyFrom.markingRingLineWidth;
        this.handOutline = copyFrom.handOutline;
        this.handOutlineWhenHitZone = copyFrom.handOutlineWhenHitZone;
        this.handColor = copyFrom.handColor;
        this.alertLabelBgAlpha = copyFrom.alertLabelBgAlpha;
        this.alertIndicatorLineWidth = copyFrom.alertIndicatorLineWidth;
        this.alertIndicatorSpan = copyFrom.alertIndicatorSpan;
        this.alertIndicatorHeightProp = copyFrom.alertIndicatorHeightProp;
        this.alertIndicatorFill = copyFrom.alertIndicatorFill;
        this.alertPositionFillWhenAlerted = copyFrom.alertPositionFillWhenAlerted;
        this.alertIndicatorLine = copyFrom.alertIndicatorLine;
        this.currentValBg = copyFrom.currentValBg;
        this.currentValBgWhenAlerted = copyFrom.currentValBgWhenAlerted;
        this.currentValOutline = copyFrom.currentValOutline;
        this.currentValOutlineWhenAlerted = copyFrom.currentValOutlineWhenAlerted;
        this.currentValShadow = copyFrom.currentValShadow;
        this.currentValFg = copyFrom.currentValFg;
        this.currentValFgWhenAlerted = copyFrom.currentValFgWhenAlerted;
        // The last field matches the end of the copy constructor; a field added to one of the two
        // must be added to the other.
        this.showCurrentValueLabel = copyFrom.showCurrentValueLabel;
    }

    /**
     * Returns an independent RadialDialStyle whose fields are equal to this one's under isEqualTo.
     * Colours are shared, and mutable state is copied as far as the superclass copy does.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null ArgumentHolder only selects the two-argument copy constructor; the constructor
        // body never reads it.
        return new RadialDialStyle(this, (ArgumentHolder)null);
    }
}
