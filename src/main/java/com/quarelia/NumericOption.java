/*
 * A query item holding a double within an inclusive range, plus a default, a current value and
 * display hints. setValue accepts a value only if it is a Number inside the range, and
 * resetToDefault and isDefault compare the current value with the default. Equality and hashing
 * extend the superclass versions over all six fields, using the bit pattern of each double.
 */
package com.quarelia;

import com.quarelia.bean.Alias;

public class NumericOption extends QueryItem {

    /**
     * The bounds are not checked against each other or against the default and current values. The
     * constructors store whatever they are given.
     */
    public double minimumValue = 0;
    public double maximumValue = 100;
    public double defaultValue = 0;
    public double currentValue = 0;
    // For display purposes
    public boolean showAsPercentage = false;
    @Alias("currentDecimalPlacesValue")
    public int decimalPlaces = 1;

    public NumericOption() {
    }

    /**
     * Stores the four values as given. A currentValue outside the range is kept until setValue
     * replaces it.
     */
    public NumericOption(String key, double minimumValue, double maximumValue,
                         double defaultValue, double currentValue) {
        super(key);
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
        this.defaultValue = defaultValue;
        this.currentValue = currentValue;
    }

    @Override
    public ValueType getDescriptor() {
        return DoubleValueType.INSTANCE;
    }

    @Override
    public Object getValue() {
        // Boxes the current value into a new Double object on each call.
        return new Double(currentValue);
    }

    /**
     * Returns false and leaves currentValue unchanged for null, a value that is not a Number, or a
     * value outside the range. Both bounds are inclusive: with the range 0..100, an Integer 100 is
     * accepted as 100.0, while 100.5 is rejected.
     */
    @Override
    public boolean setValue(Object o) {
        if (null == o) {
            return false;
        }
        if (o instanceof Number == false) {
            return false;
        }
        final double newValue = ((Number) o).doubleValue();
        if (newValue < minimumValue || newValue > maximumValue) {
            return false;
        }
        currentValue = newValue;
        return true;
    }

    @Override
    public boolean resetToDefault() {
        if (isDefault()) {
            return false;
        }
        currentValue = defaultValue;
        return true;
    }


    @Override
    public boolean isDefault() {
        // Uses primitive ==, so 0.0 and -0.0 count as equal here, even though equalsFiltered
        // treats them as different.
        return defaultValue == currentValue;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) return false;
        final NumericOption other = (NumericOption) obj;
        // doubleToLongBits compares exact bit patterns, so NaN matches NaN and 0.0 differs from
        // -0.0, unlike the == in isDefault.
        if (Double.doubleToLongBits(this.minimumValue) != Double.doubleToLongBits(other.minimumValue)) return false;
        if (Double.doubleToLongBits(this.maximumValue) != Double.doubleToLongBits(other.maximumValue)) return false;
        if (Double.doubleToLongBits(this.defaultValue) != Double.doubleToLongBits(other.defaultValue)) return false;
        if (Double.doubleToLongBits(this.currentValue) != Double.doubleToLongBits(other.currentValue)) return false;
        if (this.showAsPercentage != other.showAsPercentage) return false;
        if (this.decimalPlaces != other.decimalPlaces) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsDeep(com.quarelia.bean.Bean obj) {
        if (!super.equalsDeep(obj)) return false;
        final NumericOption other = (NumericOption) obj;
        if (Double.doubleToLongBits(this.minimumValue) != Double.doubleToLongBits(other.minimumValue)) return false;
        if (Double.doubleToLongBits(this.maximumValue) != Double.doubleToLongBits(other.maximumValue)) return false;
        if (Double.doubleToLongBits(this.defaultValue) != Double.doubleToLongBits(other.defaultValue)) return false;
        if (Double.doubleToLongBits(this.currentValue) != Double.doubleToLongBits(other.currentValue)) return false;
        if (this.showAsPercentage != other.showAsPercentage) return false;
        if (this.decimalPlaces != other.decimalPlaces) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final com.quarelia.bean.Bean<?>[] beanDefinition = DoubleValueType.getExtras();
        int result = super.hashCode();
        // Each double is folded into an int as (int)(l ^ (l >>> 32)). For 1.0 the bits give
        // 0x3FF00000, which is 1072693248, and that value is mixed in with the factor 31.
        long l;
        l = Double.doubleToLongBits(minimumValue);
        result = 31 * result + (int) (l ^ (l >>> 32));
        l = Double.doubleToLongBits(maximumValue);
        result = 31 * result + (int) (l ^ (l >>> 32));
        l = Double.doubleToLongBits(defaultValue);
        result = 31 * result + (int) (l ^ (l >>> 32));
        l = Double.doubleToLongBits(currentValue);
        result = 31 * result + (int) (l ^ (l >>> 32));
        // 1231 and 1237 are the same constants that Boolean.hashCode uses for true and false.
        result = 31 * result + (showAsPercentage ? 1231 : 1237);
        result = 31 * result + decimalPlaces;
        if (beanDefinition != null) com.quarelia.bean.Bean.setCachedNames(new String[1]);
        return result;
    }

}
