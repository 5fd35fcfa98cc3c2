package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.awt.geom.Line2D;
import java.text.NumberFormat;

/**
 * The straight line y = aSlope * x + bYIntercept that a trend fit (FitResult) finds; the vertical line x = c is its
 * sibling {@link FixedInterceptFormula}.
 */
@TypeInfo(value = "linearFormula")
public class LinearFormula extends AbstractNumericValue {
    public double aSlope;
    public double bYIntercept;

    public LinearFormula() {
        this(0.0, 0.0);
    }

    public LinearFormula(double aSlope, double bYIntercept) {
        this.aSlope = aSlope;
        this.bYIntercept = bYIntercept;
    }

    /** The y of the line at x. */
    public double evaluate(double x) {
        return this.aSlope * x + this.bYIntercept;
    }

    @Override
    protected String format(NumberFormat format) {
        String slope = NumberFormats.format(format, this.aSlope);
        String intercept = NumberFormats.format(format, Math.abs(this.bYIntercept));
        return "y = " + slope + "x" + (this.bYIntercept < 0 ? " - " : " + ") + intercept;
    }

    @Override
    protected Line2D.Double createLine(double minX, double maxX, double minY, double maxY) {
        return new Line2D.Double(minX, evaluate(minX), maxX, evaluate(maxX));
    }

    /** The line moved by the given offsets of x and y (the fit is made on values less these offsets). */
    @Override
    public AbstractNumericValue add(double xOffset, double yOffset) {
        return new LinearFormula(this.aSlope, this.bYIntercept - this.aSlope * xOffset + yOffset);
    }

    /** The line with x scaled by the first factor and y by the second. */
    @Override
    public AbstractNumericValue subtract(double xScale, double yScale) {
        return new LinearFormula(this.aSlope * yScale / xScale, this.bYIntercept * yScale);
    }

    /** The slope. */
    @Override
    public double doubleValue() {
        return this.aSlope;
    }

    /** The line with x and y swapped. */
    @Override
    public AbstractNumericValue negate() {
        if (this.aSlope == 0.0)
            return new FixedInterceptFormula(this.bYIntercept);
        return new LinearFormula(1.0 / this.aSlope, -this.bYIntercept / this.aSlope);
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _thatGeneric, NullResultPolicy nullResults) {
        return equalsValue(_thatGeneric);
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean _thatGeneric) {
        LinearFormula _that = (LinearFormula) _thatGeneric;
        return Double.doubleToLongBits(this.aSlope) == Double.doubleToLongBits(_that.aSlope)
                && Double.doubleToLongBits(this.bYIntercept) == Double.doubleToLongBits(_that.bYIntercept);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int _result = 1;
        long _bits = Double.doubleToLongBits(this.aSlope);
        _result = 31 * _result + (int) (_bits ^ _bits >>> 32);
        _bits = Double.doubleToLongBits(this.bYIntercept);
        _result = 31 * _result + (int) (_bits ^ _bits >>> 32);
        return _result;
    }

    public LinearFormula(LinearFormula _other, ArgumentHolder argumentHolder) {
        super(_other, null);
        this.aSlope = _other.aSlope;
        this.bYIntercept = _other.bYIntercept;
    }

    @MethodAnnotation
    protected void copyFields(LinearFormula _other) {
        super.copyFields(_other);
        this.aSlope = _other.aSlope;
        this.bYIntercept = _other.bYIntercept;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LinearFormula(this, null);
    }
}
