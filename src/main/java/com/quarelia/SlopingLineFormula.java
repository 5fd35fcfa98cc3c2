package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.FormatUtil;
import java.awt.geom.Line2D;
import java.text.NumberFormat;

/**
 * Represents an equation of the form y=ax+b.
 */
@TypeInfo("slopingLineFormula")
public class SlopingLineFormula extends AbstractNumericValue {

    public double aSlope;
    public double bYIntercept;

    /**
     * Construct with default parameters of y=0
     */
    public SlopingLineFormula() {
        this(0, 0);
    }

    public SlopingLineFormula(double aSlope, double bYIntercept) {
        this.aSlope = aSlope;
        this.bYIntercept = bYIntercept;
    }

    @Override
    protected Line2D.Double createLine(double x1, double x2, double y1, double y2) {
        return lineBetween(x1, x2);
    }

    public Line2D.Double lineBetween(double x1, double x2) {
        return
                new Line2D.Double(x1, aSlope * x1 + bYIntercept, x2, aSlope * x2 + bYIntercept);
    }

    @Override
    protected String format(NumberFormat format) {
        if (aSlope == 0 && bYIntercept == 0) {
            String newConst = format.format(0);
            return formatLabels[2] + newConst;
        } else if (aSlope == 0) {
            String newConst = FormatUtil.formatNumber(format, bYIntercept);
            return formatLabels[1] + newConst;
        } else if (bYIntercept == 0 && aSlope == 1) {
            return formatLabels[3];
        } else if (bYIntercept == 0) {
            String newSlope = FormatUtil.formatNumber(format, aSlope);
            return formatLabels[1] + newSlope + "";
        } else {
            String newSlope = FormatUtil.formatNumber(format, aSlope);
            String newConst = FormatUtil.formatNumber(format, bYIntercept);
            return formatLabels[1] + newSlope + formatLabels[0] + newConst;
        }
    }

    @Override
    public AbstractNumericValue add(double originalX, double newY) {
        return new SlopingLineFormula(aSlope, -aSlope * originalX + bYIntercept + newY);
    }

    @Override
    public AbstractNumericValue subtract(double originalX, double newY) {
        return new SlopingLineFormula(aSlope * newY / originalX, bYIntercept * newY);
    }

    /**
     * @return The value of <em>a</em>.
     */
    @Override
    public double doubleValue() {
        return aSlope;
    }

    /**
     * Evaluate y=ax+b
     */
    public double evaluate(double x) {
        return aSlope * x + bYIntercept;
    }

    /**
     * @return FixedInterceptFormula if slope=0, otherwise a SlopingLineFormula
     */
    @Override
    public AbstractNumericValue negate() {
        if (aSlope == 0) {
            return new FixedInterceptFormula(bYIntercept);
        }
        return new SlopingLineFormula(1 / aSlope, -bYIntercept / aSlope);
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        SlopingLineFormula other = (SlopingLineFormula) obj;
        if (Double.doubleToLongBits(aSlope) != Double.doubleToLongBits(other.aSlope)) {
            return false;
        }
        if (Double.doubleToLongBits(bYIntercept) != Double.doubleToLongBits(other.bYIntercept)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        SlopingLineFormula other = (SlopingLineFormula) obj;
        if (Double.doubleToLongBits(aSlope) != Double.doubleToLongBits(other.aSlope)) {
            return false;
        }
        if (Double.doubleToLongBits(bYIntercept) != Double.doubleToLongBits(other.bYIntercept)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        long slopeBits = Double.doubleToLongBits(aSlope);
        long interceptBits = Double.doubleToLongBits(bYIntercept);
        return (1 * 31 + (int) (slopeBits ^ slopeBits >>> 32)) * 31
                + (int) (interceptBits ^ interceptBits >>> 32);
    }

    public SlopingLineFormula(SlopingLineFormula copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        aSlope = copyFrom.aSlope;
        bYIntercept = copyFrom.bYIntercept;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SlopingLineFormula copyFrom) {
        super.copyFieldsFrom(copyFrom);
        aSlope = copyFrom.aSlope;
        bYIntercept = copyFrom.bYIntercept;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SlopingLineFormula(this, null);
    }

    private static final String[] formatLabels;

    static {
        String[] jar = new String[4];
        int dq = 0;
        String sourceString = "";
        int sourceLength = "".length();
        char a = '\u0004';
        int g = -1;
        int key = 41;
        boolean lastSource = false;

        if (sourceLength != 0) while (true) {
            char[] chars = sourceString.substring(++g, g + a).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^
                        (key ^ (i % 7 == 0 ? 117 :
                                i % 7 == 1 ? 83 :
                                        i % 7 == 2 ? 114 :
                                                i % 7 == 3 ? 44 :
                                                        i % 7 == 4 ? 53 :
                                                                i % 7 == 5 ? 88 :
                                                                        55)));
                i++;
            } while (i < chars.length);

            jar[dq++] = new String(chars).intern();

            if ((g += a) < sourceLength) {
                a = sourceString.charAt(g);
            } else if (lastSource) {
                break;
            } else {
                // the remaining strings come from a second source with its own key
                sourceString = "";
                sourceLength = "".length();
                a = '\u0004';
                g = -1;
                key = 71;
                lastSource = true;
            }
        }
        formatLabels = jar;
    }
}
