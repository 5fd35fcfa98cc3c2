/*
 * Deprecated bean, registered under the type tag stringbean, that wraps a single string and
 * compares, hashes and copies by that string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@Deprecated
@TypeInfo("stringbean")
public class StringBean2 extends Bean<StringBean2> {
    public String value;

    /**
     * Leaves value null, which matches any other bean whose value is null.
     */
    public StringBean2() {
    }

    public StringBean2(String value) {
        this.value = value;
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        StringBean2 other = (StringBean2) obj;
        // Null-safe equality: the same reference or both null count as equal, while exactly one
        // null does not; matchesNested never reads filterForNested.
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        StringBean2 other = (StringBean2) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        String token = FlowToken.get();
        // The hash is 31 for a null value, otherwise 31 plus the string's hash, and this result is
        // returned unchanged.
        int result = 1 * 31 + (value == null ? 0 : value.hashCode());
        if (token == null) {
            Bean.setMarkers(new String[3]);
        }
        return result;
    }

    public StringBean2(StringBean2 copyFrom, ArgumentHolder marker) {
        FlowToken.get();
        value = copyFrom.value;
        if (Bean.getMarkers() == null) {
            FlowToken.set("");
        }
    }

    /**
     * Copies only value into this existing instance.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(StringBean2 copyFrom) {
        value = copyFrom.value;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Goes through the marker constructor, passing null as the marker.
        return new StringBean2(this, null);
    }
}
