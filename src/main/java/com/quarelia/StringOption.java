/*
 * A query item holding a nullable String with a default. setValue accepts null or any String and
 * rejects other types. resetToDefault does nothing and returns false when isDefault already holds.
 * Equality and hashing extend the superclass versions over the default and current values.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

public class StringOption extends QueryItem {

    public String defaultValue;
    public String currentValue;

    public StringOption() {
    }

    /**
     * Both values may be null. Neither is checked.
     */
    public StringOption(String key, String defaultValue, String currentValue) {
        super(key);
        this.defaultValue = defaultValue;
        this.currentValue = currentValue;
    }

    @Override
    public ValueType getDescriptor() {
        return StringType.INSTANCE;
    }

    @Override
    public Object getValue() {
        return currentValue;
    }

    @Override
    public boolean setValue(Object newValue) {
        if (null == newValue) {
            currentValue = null;
            return true;
        }
        if (!(newValue instanceof String)) {
            return false;
        }
        currentValue = (String) newValue;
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
        // Compares through ValueUtils.equalObjects rather than calling equals on a field that
        // could be null.
        return ValueUtils.equalObjects(defaultValue, currentValue);
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) return false;
        final StringOption other = (StringOption) obj;
        // A pair of values is equal if both are null, if they are the same reference or if
        // String.equals holds.
        if (this.defaultValue != other.defaultValue && (this.defaultValue == null || other.defaultValue == null || !this.defaultValue.equals(other.defaultValue))) return false;
        if (this.currentValue != other.currentValue && (this.currentValue == null || other.currentValue == null || !this.currentValue.equals(other.currentValue))) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsDeep(com.quarelia.bean.Bean obj) {
        if (!super.equalsDeep(obj)) return false;
        final StringOption other = (StringOption) obj;
        if (this.defaultValue != other.defaultValue && (this.defaultValue == null || other.defaultValue == null || !this.defaultValue.equals(other.defaultValue))) return false;
        if (this.currentValue != other.currentValue && (this.currentValue == null || other.currentValue == null || !this.currentValue.equals(other.currentValue))) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        StringType.getCachedNames();
        // Uses the factor 31, with 0 for a null String.
        int result = super.hashCode();
        result = 31 * result + (defaultValue == null ? 0 : defaultValue.hashCode());
        result = 31 * result + (currentValue == null ? 0 : currentValue.hashCode());
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) StringType.setCachedNames(new String[4]);
        return result;
    }

}
