/*
 * An AbstractNumericValue for a vertical line at x = xFixed. It formats as a fixed prefix followed
 * by the number. createLine draws a segment at that x between two given coordinates, and add and
 * subtract each return a new instance instead of changing this one. doubleValue always reports
 * positive infinity whatever xFixed is, and negate switches to a LinearFormula. Equality and
 * hashing rest only on the bit pattern of xFixed.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.awt.geom.Line2D;
import java.text.NumberFormat;

@TypeInfo(value = "verticalLineFormula")
public class FixedInterceptFormula extends AbstractNumericValue {
    /**
     * The x coordinate at which every line from createLine is placed.
     */
    public double xFixed;
    private static final String formulaPrefix;

    // Decodes the obfuscated prefix string.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int key = 5;
        int finished;
        // Same scheme as the other decoders: the flag starts at 0 only for a one-character array,
        // and otherwise the end check runs first.
        if (length != 0 && length <= 1) {
            finished = 0;
        } else {
            finished = 1;
        }
        while (true) {
            if (finished == 0) {
                int xorKey = key;
                char[] target = buffer;
                int pos = index;
                while (true) {
                    char ch = target[pos];
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 87;
                            break;
                        case 1:
                            salt = 50;
                            break;
                        case 2:
                            salt = 102;
                            break;
                        case 3:
                            salt = 26;
                            break;
                        case 4:
                            salt = 3;
                            break;
                        case 5:
                            salt = 58;
                            break;
                        default:
                            salt = 28;
                            break;
                    }
                    // The key is 5, which is non-zero, so each pass XORs one character with the
                    // key combined with a salt picked by index modulo 7.
                    target[pos] = (char) (ch ^ (xorKey ^ salt));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    xorKey = key;
                    target = buffer;
                    pos = key;
                }
                finished = 1;
                continue;
            }
            // When every character has been transformed, the buffer is interned into
            // formulaPrefix.
            if (end <= index) {
                formulaPrefix = new String(buffer).intern();
                break;
            }
            finished = 0;
        }
    }

    public FixedInterceptFormula() {
        // Defaults to a line at x = 0.
        this(0.0);
    }

    public FixedInterceptFormula(double xFixed) {
        this.xFixed = xFixed;
    }

    @Override
    protected String format(NumberFormat format) {
        String yInterceptStr = NumberFormats.format(format, this.xFixed);
        // The number is formatted with the caller's NumberFormat through NumberFormats before the
        // prefix is prepended.
        return formulaPrefix + yInterceptStr;
    }

    @Override
    protected Line2D.Double createLine(double y0, double y1, double x0, double x1) {
        // Both endpoints share xFixed as their x, and x0 and x1 serve as the y coordinates; y0 and
        // y1 are not read. With xFixed 3, x0 2 and x1 7, the segment runs from (3, 2) to (3, 7).
        return new Line2D.Double(this.xFixed, x0, this.xFixed, x1);
    }

    @Override
    public AbstractNumericValue add(double constant, double grad) {
        // Shifts the line sideways by constant, and grad is not read. For example, xFixed 3 with
        // constant 2 gives a line at x = 5.
        return new FixedInterceptFormula(this.xFixed + constant);
    }

    @Override
    public AbstractNumericValue subtract(double value, double divisor) {
        // Returns a line at xFixed multiplied by value, and divisor is not read. For example,
        // xFixed 3 with value 2 gives x = 6.
        return new FixedInterceptFormula(this.xFixed * value);
    }

    @Override
    public double doubleValue() {
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public AbstractNumericValue negate() {
        // Builds a LinearFormula from 0.0 and xFixed, so the result is no longer a
        // FixedInterceptFormula.
        return new LinearFormula(0.0, this.xFixed);
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _thatGeneric, NullResultPolicy nullResults) {
        FixedInterceptFormula _that = (FixedInterceptFormula) _thatGeneric;
        // Comparing bit patterns makes NaN equal to NaN, while 0.0 and -0.0 stay unequal, which
        // matches hashCode.
        return Double.doubleToLongBits(this.xFixed) == Double.doubleToLongBits(_that.xFixed);
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean _thatGeneric) {
        FixedInterceptFormula _that = (FixedInterceptFormula) _thatGeneric;
        return Double.doubleToLongBits(this.xFixed) == Double.doubleToLongBits(_that.xFixed);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int _result = 1;
        long _bits = Double.doubleToLongBits(this.xFixed);
        // Folds the 64-bit pattern into an int by XORing its high and low halves, the same way
        // Double.hashCode does.
        _result = 31 * _result + (int) (_bits ^ _bits >>> 32);
        return _result;
    }

    public FixedInterceptFormula(FixedInterceptFormula _other, ArgumentHolder argumentHolder) {
        // The superclass copy constructor runs first, then xFixed is copied.
        super(_other, null);
        this.xFixed = _other.xFixed;
    }

    @MethodAnnotation
    protected void copyFields(FixedInterceptFormula _other) {
        super.copyFields(_other);
        this.xFixed = _other.xFixed;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FixedInterceptFormula(this, null);
    }
}
