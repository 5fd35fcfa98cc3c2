/*
 * Declares the operations a configuration node offers: a label and field kind, derived copies with
 * a new parent or depth, child limits, a settable index and limit, an enabled flag, filter
 * creation from a list of controls, and conversion of values to numbers.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.dm.FilterResult;

import java.util.List;

public interface ConfigNode {
    public abstract String getLabel();
    public abstract FieldMeta getKind();
    public abstract ConfigNode withParent(IndexedItemList parent);
    public abstract ConfigNode withDepth(int i);
    public abstract List<? extends Limit> getChildren();
    public abstract void setLimit(int i);
    public abstract void setIndex(int i);
    /**
     * Returns a boxed Integer although setIndex takes an int, so callers should allow for null.
     */
    public abstract Integer getIndex();

    public abstract boolean isEnabled();
    public abstract FilterResult createFilter(List controls, Object control, boolean includingNullValues);

    public abstract Number toNumber(Object value);
}
