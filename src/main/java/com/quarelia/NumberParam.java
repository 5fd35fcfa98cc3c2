/*
 * Holds one nullable Double and moves it between text, other objects and typed bean fields. Text
 * and objects are turned into the value by setValueFromString and setValueFromObject. writeToField
 * converts it to the declared type of a field, and formatValue and getDefaultText render it as
 * text. Equality and hashing first apply the superclass's checks and then compare the value.
 */
package com.quarelia;

import java.lang.reflect.Field;
import java.text.NumberFormat;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ParameterException;

/**
 * Number value holder, beside {@link BooleanParam}, {@link StringParam} and {@link DateParam}.
 */
public class NumberParam extends ParameterValue<Double> {

    /**
     * Current value; in templates it's the default value.
     */
    public Double value;

    public NumberParam() {
    }

    public NumberParam(Double value) {
        this.value = value;
    }

    @Override
    public void writeToField(Field field, ColumnSpec columnSpec, Bean bean) throws ParameterException {
        final Class<?> type = field.getType();
        final double number = (value == null) ? 0 : value.doubleValue();
        if (type.equals(Double.class)) {
            bean.setFieldValue(field, value);
        } else if (type.equals(Double.TYPE)) {
            bean.setFieldValue(field, Double.valueOf(number));
        } else if (type.equals(Float.class) || type.equals(Float.TYPE)) {
            bean.setFieldValue(field, (value == null && type.equals(Float.class)) ? null : Float.valueOf((float) number));
        } else if (type.equals(Integer.class) || type.equals(Integer.TYPE)) {
            bean.setFieldValue(field, (value == null && type.equals(Integer.class)) ? null : Integer.valueOf((int) number));
        } else if (type.equals(Long.class) || type.equals(Long.TYPE)) {
            bean.setFieldValue(field, (value == null && type.equals(Long.class)) ? null : Long.valueOf((long) number));
        } else if (type.equals(String.class)) {
            // A String field receives the plain text of getDefaultText and not the locale form, so
            // 3.0 is written as "3".
            bean.setFieldValue(field, (Object) getDefaultText());
        } else {
            throw new ParameterException(field.getName());
        }
    }

    @Override
    public void setValueFromString(String text, FormatSettings formatOptions) throws ParameterException {
        // Null or blank text clears the value instead of failing.
        if (text == null || text.trim().isEmpty()) {
            this.value = null;
            return;
        }
        try {
            // Double.valueOf reads Java number syntax and ignores formatOptions, so "1.5" and
            // "1e3" pass but "1,5" fails.
            this.value = Double.valueOf(text.trim());
        } catch (NumberFormatException ex) {
            throw new ParameterException(text, ex);
        }
    }

    @Override
    public String formatValue(FormatSettings formatOptions) {
        if (value == null) {
            return null;
        }
        // Uses the locale's default number format, which groups digits and keeps at most three
        // fraction digits: in a US locale, 1234.56789 becomes "1,234.568".
        return NumberFormat.getNumberInstance(formatOptions.locale).format(value);
    }

    @Override
    public void setValueFromObject(Object value, FormatSettings formatOptions) throws ParameterException {
        if (value instanceof String) {
            setValueFromString((String) value, formatOptions);
            return;
        }
        // Any Number is widened through doubleValue, so a Long beyond 2^53 may lose precision.
        if (value instanceof Number) {
            this.value = Double.valueOf(((Number) value).doubleValue());
            return;
        }
        this.value = castValue(value, Double.class, Number.class.getSimpleName());
    }

    @Override
    public Double getValue() {
        return value;
    }

    /** The value as plain text: a whole number without a fraction; null where there is no value. */
    @Override
    public String getDefaultText() {
        if (value == null) {
            return null;
        }
        final double number = value.doubleValue();
        // Whole values under 1e15 in magnitude print as a long: 3.0 gives "3" and -0.0 gives "0".
        // 2.5 gives "2.5" and 1e15 gives "1.0E15". Infinity fails the size test and NaN fails the
        // rint test, so they print as "Infinity" and "NaN".
        if (number == Math.rint(number) && Math.abs(number) < 1e15) {
            return Long.toString((long) number);
        }
        return Double.toString(number);
    }

    @Override
    public boolean isMultiValued() {
        return false;
    }

    @Override
    protected boolean supportsFormatting() {
        return true;
    }

    @Override
    protected boolean supportsParsing() {
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        final NumberParam other = (NumberParam) obj;
        // Double.equals counts NaN as equal to NaN and 0.0 as different from -0.0; hashCode below
        // uses the same Double hashing, so the two stay consistent.
        return (value == null) ? other.value == null : value.equals(other.value);
    }

    @Override
    @MethodAnnotation
    public boolean equalsDeep(Bean obj) {
        if (!super.equalsDeep(obj)) {
            return false;
        }
        final NumberParam other = (NumberParam) obj;
        return (value == null) ? other.value == null : value.equals(other.value);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + ((value == null) ? 0 : value.hashCode());
        return hash;
    }

    public NumberParam(NumberParam copyFrom, CopyMarker marker) {
        // Double is immutable, so the copy can share the same Double object.
        super(copyFrom, null);
        this.value = copyFrom.value;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new NumberParam(this, null);
    }
}
