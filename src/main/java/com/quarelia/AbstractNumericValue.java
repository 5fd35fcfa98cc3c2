/*
 * Defines the base for numeric values that can be formatted as text, drawn as a line across a
 * rectangle and shifted by add, subtract or negate. Subclasses supply the number through
 * doubleValue, along with the concrete formatting and line building. The final methods toLine and
 * format unpack their arguments and call the abstract hooks createLine and format(NumberFormat).
 * The class has no fields, so its Bean overrides give the same match and hash for every instance.
 */
package com.quarelia;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.SizeAndTimeFormatter;

public abstract class AbstractNumericValue extends Bean<AbstractNumericValue> {

    public AbstractNumericValue() {
    }

    public final Line2D.Double toLine(Rectangle2D bounds) {
        // Passes the bounds in the order minX, maxX, minY, maxY, which is the order of
        // createLine's parameters, not corner order.
        return createLine(bounds.getMinX(), bounds.getMaxX(), bounds.getMinY(), bounds.getMaxY());
    }

    @Override
    public final String toString() {
        return format();
    }
    
    public final String format() {
        // Builds a new DecimalFormat on each call from the shared pattern and the current
        // formatter's symbols, so a change of current formatter takes effect on the next call.
        return format(new DecimalFormat(formatPattern, SizeAndTimeFormatter.getCurrent().getFormatSymbols()));
    }
    
    public final boolean isInfinite() {
        return Double.isInfinite(this.doubleValue());
    }

    public final boolean isZero() {
        return this.doubleValue() == 0;
    }

    public final boolean isFinite() {
        // Zero and both infinities give false, while NaN gives true because it is neither infinite
        // nor equal to 0.
        return !(this.isInfinite() || this.isZero());
    }
	
	protected abstract String format(NumberFormat format);
    
	protected abstract Line2D.Double createLine(double minX, double maxX, double minY, double maxY);
	
    public abstract AbstractNumericValue add(double v, double seriesMultiplier);
    public abstract AbstractNumericValue subtract(double v, double seriesMultiplier);
    
    public abstract double doubleValue();

    public abstract AbstractNumericValue negate();

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean obj, final NullResultPolicy p) {
		// With no fields to compare, any two instances match, but the cast still throws
		// ClassCastException when obj is not an AbstractNumericValue.
		final AbstractNumericValue that = (AbstractNumericValue) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean obj) {
		final AbstractNumericValue that = (AbstractNumericValue) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Returns the constant 1 for every instance, which agrees with matches returning true for
		// all of them.
		int hash = 1;
		return hash;
	}

	
	public AbstractNumericValue(AbstractNumericValue other, ArgumentHolder argHolder) {
	}

	@MethodAnnotation
	protected void copyFrom(AbstractNumericValue other) {
	}

    private static final String formatPattern;

    static {
        // Deciphers the constant in place, one character at a time.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 63;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 3;
                    break;
            }
            // XORs each character with a fixed constant combined with one of seven masks chosen by
            // index modulo 7, so index 7 reuses the mask of index 0.
            chars[index] = (char) (chars[index] ^ (44 ^ mask));
            index++;
        } while (index < chars.length);
        formatPattern = new String(chars).intern();
    }

}
