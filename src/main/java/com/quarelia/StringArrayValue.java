/*
 * Holds a run of string values for a dataset starting at a given row, growing in place as
 * neighbouring spans are merged in front of or behind it. The array may have spare slots, so size,
 * not the array length, counts the live values; trimValues cuts the array to size before it is
 * returned, serialized, compared or hashed. Loading from XML resets size from the loaded array,
 * since size is transient and not stored.
 */
package com.quarelia;

import org.jdom2.Element;

public class StringArrayValue extends FieldSpan {

    /**
     * Number of live entries at the front of _values; the slots after it are spare capacity.
     */
    private transient int size;

    @com.quarelia.bean.Alias("values")
    public String[] _values;

    public StringArrayValue() {
    }

    public StringArrayValue(String datasetId, int startRow, String[] values) {
        super(datasetId, startRow);
        this._values = values;
        // Assumes values is non-null, so this constructor throws on null.
        this.size = values.length;
    }

    @Override
    public StringArrayValue copy() {
        final StringArrayValue about = (StringArrayValue) super.copy();
        // Carries the live count over explicitly, since the field is transient.
        about.size = this.size;
        return about;
    }

    private void trimValues() {
        if (_values == null) {
            return;
        }
        // Already exact, so no copy is made and the returned array is the stored one.
        if (size == _values.length) {
            return;
        }
        _values = com.quarelia.util.ArrayUtils2.copyOf(_values, size);
    }

    public String[] getValues() {
        trimValues();
        return _values;
    }

    @Override
    public Object getPayload() {
        return getValues();
    }

    @Override
    public int getLength() {
        return size;
    }

    private void ensureCapacity(final int minItems) {
        // Requires _values to be non-null.
        final int freeItems = _values.length - size;
        if (freeItems >= minItems) {
            return;
        }
        // Grows by the larger of the request and a quarter: length 8 needing 3 grows to max(11,
        // 10) = 11, needing 1 grows to max(9, 10) = 10.
        final int resizeTo = Math.max(
                _values.length + minItems,
                _values.length + (_values.length / 4));
        _values = com.quarelia.util.ArrayUtils2.copyOf(_values, resizeTo);
    }

    @Override
    protected void prependWith(final FieldSpan spanO) {
        final StringArrayValue span = (StringArrayValue) spanO;
        ensureCapacity(span.size);
        // Shifts the live values right first to free the front; System.arraycopy handles the
        // overlapping source and target correctly.
        System.arraycopy(
                this._values, 0, // from
                this._values, span.size, // to
                size); // count
        // With this [a, b] and span [x], the result is [x, a, b] and size becomes 3.
        System.arraycopy(
                span._values, 0, // from
                this._values, 0, // to
                span.size); // count
        size += span.size;
    }

    @Override
    protected void extendWith(final FieldSpan spanO) {
        final StringArrayValue span = (StringArrayValue) spanO;
        ensureCapacity(span.size);
        // Appends right after the last live value, so spare slots are overwritten in order.
        System.arraycopy(
                span._values, 0, // from
                this._values, size, // to
                span.size); // count
        size += span.size;
    }

    @Override
    public com.quarelia.bean.NamedElement resolve(com.quarelia.bean.SerializerOptions options) {
        // Trimmed first so only live values are written out.
        trimValues();
        return super.resolve(options);
    }

    @Override
    public void loadFromElement(com.quarelia.bean.SerializerOptions options, Element el) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.loadFromElement(options, el);
        // Match the size to the loaded values
        if (_values != null) {
            size = _values.length;
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualNested(final com.quarelia.bean.Bean objO,
            final com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.isEqualNested(objO, filterForNested)) {
            return false;
        }
        final StringArrayValue obj = (StringArrayValue) objO;
        if (this._values != obj._values
                && (this._values == null || obj._values == null
                || !com.quarelia.bean.BeanUtils3.equalsNestedArray(this._values, obj._values, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqual(final com.quarelia.bean.Bean objO) {
        if (!super.isEqual(objO)) {
            return false;
        }
        final StringArrayValue obj = (StringArrayValue) objO;
        // Both sides are trimmed so spare capacity does not make equal contents compare unequal.
        trimValues();
        obj.trimValues();
        if (this._values != obj._values
                && (this._values == null || obj._values == null
                || !com.quarelia.bean.BeanUtils3.equalsArray(this._values, obj._values))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        // Hashes the trimmed array through getValues, matching the trimmed comparison in isEqual.
        return super.hashCode() * 31 + (_values == null ? 0 : com.quarelia.bean.BeanUtils3.hashCodeArray(getValues()));
    }
}
