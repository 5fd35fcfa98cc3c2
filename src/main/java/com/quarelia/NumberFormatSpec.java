/*
 * Describes how a numeric column is shown (prefix, suffix, thousand separator, percent and decimal
 * places) and turns that description into a NumberFormat. load reads the settings for one child of
 * a DataTable2 and derives the decimal limit from the fixed count or from the column. merge
 * combines two specs, keeping the settings they agree on and widening decimal counts.
 * buildNumberFormat picks a pattern from the fields, and create wraps the spec in a
 * SourceFormatProvider for per-thread use. Equality and hashing cover all six fields.
 */
package com.quarelia;

import java.text.NumberFormat;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValueUtils;

public class NumberFormatSpec
extends NodeVisitorBase<NumberFormatSpec> {
    /**
     * A null prefix or suffix means none; buildNumberFormat replaces null with an empty string
     * before building the pattern.
     */
    public String prefix;
    public String suffix;
    public boolean showThousandSeparator = FilterFlags.ThousandSeparatorFlag.getDefault();
    public boolean showAsPercent = FilterFlags.PercentFlag.getDefault();
    /**
     * A negative value means no fixed count, since buildNumberFormat and merge only treat values
     * >= 0 as set.
     */
    public int fixedDecimalPlaces = FilterFlags.ColumnFormatter.getDefault();
    /**
     * Upper bound on decimals taken from the data. It starts at Integer.MAX_VALUE, and load sets
     * it to 0 for unlimited columns or to the fixed or column decimal count otherwise.
     */
    public int maxDecimalPlacesUnderlying = Integer.MAX_VALUE;

    public ThreadLocalFormat<NumberFormat> create() {
        return new SourceFormatProvider(this);
    }

    /** The per-thread number format of this spec, as {@link #create()} makes it. */
    public ThreadLocalFormat<NumberFormat> createFormatter() {
        return create();
    }

    public NumberFormat buildNumberFormat() {
        String pattern;
        String prefix = this.prefix != null ? this.prefix : "";
        String suffix = this.suffix != null ? this.suffix : "";
        // The decimal pattern is used whenever a fixed count is set or the limit is positive. Only
        // a negative fixed count with a limit of 0 or less falls through to the plain pattern,
        // which is what load yields for an unlimited column without a fixed count.
        if (this.fixedDecimalPlaces >= 0 || this.maxDecimalPlacesUnderlying > 0) {
            pattern = NumberFormats.decimalPattern(prefix, suffix, this.maxDecimalPlacesUnderlying, true, this.showThousandSeparator, this.fixedDecimalPlaces, this.showAsPercent);
            return NumberFormats.createFormat(pattern, 7, this.maxDecimalPlacesUnderlying, this.fixedDecimalPlaces);
        }
        String plainPattern = NumberFormats.buildPattern(prefix, suffix, this.showThousandSeparator, this.showAsPercent);
        return NumberFormats.createFormat(plainPattern, 7, this.maxDecimalPlacesUnderlying, this.fixedDecimalPlaces);
    }

    /**
     * Throws IllegalArgumentException when the child has no value. For example, a fixed count of 2
     * gives a limit of 2 whatever the column says, while a fixed count of -1 on a column with 4
     * decimal places gives a limit of 4.
     */
    public static NumberFormatSpec load(DataTable2 object, int nChild) {
        if (!object.hasValue(nChild)) {
            throw new IllegalArgumentException();
        }
        NumberFormatSpec numberFormatSpec = new NumberFormatSpec();
        numberFormatSpec.prefix = FilterFlags.PrefixFlag.load(object, nChild);
        numberFormatSpec.suffix = FilterFlags.SuffixFlag.load(object, nChild);
        numberFormatSpec.showThousandSeparator = FilterFlags.ThousandSeparatorFlag.load(object, nChild);
        numberFormatSpec.showAsPercent = FilterFlags.PercentFlag.load(object, nChild);
        numberFormatSpec.fixedDecimalPlaces = FilterFlags.ColumnFormatter.load(object, nChild);
        // Unlimited columns get a limit of 0, and the method returns before the column's decimal
        // places are read.
        if (object.isUnlimited(nChild)) {
            numberFormatSpec.maxDecimalPlacesUnderlying = 0;
            return numberFormatSpec;
        }
        numberFormatSpec.maxDecimalPlacesUnderlying = numberFormatSpec.fixedDecimalPlaces >= 0 ? numberFormatSpec.fixedDecimalPlaces : object.getColumn(nChild).getDecimalPlaces();
        return numberFormatSpec;
    }

    /**
     * Either argument may be null, and then the other is returned unchanged. Equal specs return
     * the first argument itself, not a new instance.
     */
    public static NumberFormatSpec merge(NumberFormatSpec object, NumberFormatSpec numberFormatSpec) {
        if (object == null) {
            return numberFormatSpec;
        }
        if (numberFormatSpec == null) {
            return object;
        }
        if (object.equals(numberFormatSpec)) {
            return object;
        }
        // The result starts with default field values, so any setting the two inputs disagree on
        // falls back to its default.
        NumberFormatSpec result = new NumberFormatSpec();
        // Prefix and suffix are kept only as a pair. If either differs, both stay null in the
        // result.
        if (ValueUtils.equalObjects(object.prefix, numberFormatSpec.prefix) && ValueUtils.equalObjects(object.suffix, numberFormatSpec.suffix)) {
            result.prefix = object.prefix;
            result.suffix = object.suffix;
        }
        if (object.showThousandSeparator == numberFormatSpec.showThousandSeparator) {
            result.showThousandSeparator = object.showThousandSeparator;
        }
        if (object.showAsPercent == numberFormatSpec.showAsPercent) {
            result.showAsPercent = object.showAsPercent;
        }
        // For example, fixed counts 2 and 3 give 3, while 2 and -1 leave the ColumnFormatter
        // default.
        if (object.fixedDecimalPlaces == numberFormatSpec.fixedDecimalPlaces) {
            result.fixedDecimalPlaces = object.fixedDecimalPlaces;
        } else if (object.fixedDecimalPlaces >= 0 && numberFormatSpec.fixedDecimalPlaces >= 0) {
            result.fixedDecimalPlaces = Math.max(object.fixedDecimalPlaces, numberFormatSpec.fixedDecimalPlaces);
        }
        if (object.maxDecimalPlacesUnderlying == numberFormatSpec.maxDecimalPlacesUnderlying) {
            result.maxDecimalPlacesUnderlying = object.maxDecimalPlacesUnderlying;
            return result;
        }
        // Differing limits that are both non-negative take the larger, so 2 and 0 give 2. If
        // either is negative, the result keeps Integer.MAX_VALUE.
        if (object.maxDecimalPlacesUnderlying >= 0 && numberFormatSpec.maxDecimalPlacesUnderlying >= 0) {
            result.maxDecimalPlacesUnderlying = Math.max(object.maxDecimalPlacesUnderlying, numberFormatSpec.maxDecimalPlacesUnderlying);
            return result;
        }
        return result;
    }

    /**
     * Returns true without reading the table or the visitor state.
     */
    @Override
    public boolean visitNode(DataTable2 context2, NodeVisitor visitState) {
        return true;
    }

    /**
     * Compares all six fields and ignores the policy argument. An argument of another type fails
     * the cast with ClassCastException. Prefix and suffix match when both are null or when they
     * are equal by equals.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        NumberFormatSpec numberFormatSpec = (NumberFormatSpec)obj;
        if (this.prefix != numberFormatSpec.prefix) {
            if (this.prefix == null) return false;
            if (numberFormatSpec.prefix == null) return false;
            if (!this.prefix.equals(numberFormatSpec.prefix)) return false;
        }
        if (this.suffix != numberFormatSpec.suffix) {
            if (this.suffix == null) return false;
            if (numberFormatSpec.suffix == null) return false;
            if (!this.suffix.equals(numberFormatSpec.suffix)) return false;
        }
        if (this.showThousandSeparator != numberFormatSpec.showThousandSeparator) return false;
        if (this.showAsPercent != numberFormatSpec.showAsPercent) return false;
        if (this.fixedDecimalPlaces != numberFormatSpec.fixedDecimalPlaces) return false;
        if (this.maxDecimalPlacesUnderlying != numberFormatSpec.maxDecimalPlacesUnderlying) return false;
        return true;
    }

    /**
     * Uses the same field-by-field test as isEqualTo, so the two methods agree for this type.
     */
    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        NumberFormatSpec numberFormatSpec = (NumberFormatSpec)obj;
        if (this.prefix != numberFormatSpec.prefix) {
            if (this.prefix == null) return false;
            if (numberFormatSpec.prefix == null) return false;
            if (!this.prefix.equals(numberFormatSpec.prefix)) return false;
        }
        if (this.suffix != numberFormatSpec.suffix) {
            if (this.suffix == null) return false;
            if (numberFormatSpec.suffix == null) return false;
            if (!this.suffix.equals(numberFormatSpec.suffix)) return false;
        }
        if (this.showThousandSeparator != numberFormatSpec.showThousandSeparator) return false;
        if (this.showAsPercent != numberFormatSpec.showAsPercent) return false;
        if (this.fixedDecimalPlaces != numberFormatSpec.fixedDecimalPlaces) return false;
        if (this.maxDecimalPlacesUnderlying != numberFormatSpec.maxDecimalPlacesUnderlying) return false;
        return true;
    }

    /**
     * Mixes the same six fields that equalsValue compares, using multiplier 31 and 1231/1237 for
     * booleans, so specs that are equal by value hash alike.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int n = 1;
        n = 31 * n + (this.prefix == null ? 0 : this.prefix.hashCode());
        n = 31 * n + (this.suffix == null ? 0 : this.suffix.hashCode());
        n = 31 * n + (this.showThousandSeparator ? 1231 : 1237);
        n = 31 * n + (this.showAsPercent ? 1231 : 1237);
        n = 31 * n + this.fixedDecimalPlaces;
        n = 31 * n + this.maxDecimalPlacesUnderlying;
        return n;
    }
}
