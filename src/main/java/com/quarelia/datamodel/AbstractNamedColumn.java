/*
 * Base type for a computed column: subclasses supply the field spec and compute the value from all
 * input columns' data and fields under the given streaming options, and the spec's name is its
 * text form.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.StreamingOptions;
import java.util.List;

abstract public class AbstractNamedColumn {

    public abstract FieldMeta getSpec();

    public abstract Object evaluate(List allInputColumnData, List allInputFields, StreamingOptions options);

    @Override
    public String toString() {
        return getSpec().name;
    }

    private static String tag;
    public static void setTag(String tag) {
        AbstractNamedColumn.tag = tag;
    }
    public static String getTag() {
        return tag;
    }
    static {
        if (getTag() != null) {
            setTag("");
        }
    }
}
