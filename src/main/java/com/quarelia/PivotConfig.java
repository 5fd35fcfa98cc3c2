/*
 * Abstract bean that pairs one row path with a list of column items, both typed by the item kind
 * N. hasItems() and isValid() accept a mapping only when both parts are present. Equality, hashing
 * and copying cover the same two fields: copies take the row path through TreePath2's copy
 * constructor and the list through CopyUtils.copyList.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyUtils;
import com.quarelia.bean.NullResultPolicy;

public abstract class PivotConfig<N extends LabeledItem3> extends Bean {

    public PivotConfig() {
        // Starts with an empty column list and a null row path, so hasItems() is false until both
        // are filled.
        columnItems = new ArrayList<ColumnItem<N>>();
    }

    public boolean hasItems() {

        // columnItems must be non-null here. The constructor ensures that, but a copy of a source
        // with a null list keeps null.
        return !(rowItem == null || columnItems.isEmpty());

    }

    /** Whether the mapping can be read by: it has its items (see {@link #hasItems()}). */
    public boolean isValid() {
        return hasItems();
    }

    public TreePath2<N> rowItem;

    public ArrayList<ColumnItem<N>> columnItems;

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualToNested(final com.quarelia.bean.Bean o, final NullResultPolicy filterForNested) {
        final PivotConfig vco = (PivotConfig) o;
        if (this.rowItem != vco.rowItem
                && (this.rowItem == null || vco.rowItem == null || !BeanUtils3.valuesEqualNested(this.rowItem, vco.rowItem, filterForNested)))
            return false;
        // Lists of different classes count as unequal even when their elements match.
        if (this.columnItems != vco.columnItems
                && (this.columnItems == null || vco.columnItems == null || this.columnItems.getClass() != vco.columnItems.getClass() || !BeanUtils3.listsEqualNested(this.columnItems,
                        vco.columnItems, filterForNested)))
            return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(final com.quarelia.bean.Bean o) {
        final PivotConfig vco = (PivotConfig) o;
        if (this.rowItem != vco.rowItem && (this.rowItem == null || vco.rowItem == null || !this.rowItem.isEqualTo(vco.rowItem)))
            return false;
        if (this.columnItems != vco.columnItems
                && (this.columnItems == null || vco.columnItems == null || this.columnItems.getClass() != vco.columnItems.getClass() || !BeanUtils3.listsEqual(this.columnItems,
                        vco.columnItems)))
            return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.rowItem == null ? 0 : this.rowItem.hashCode());
        // Relies on the list's own hashCode, which combines its elements' hashes in order.
        result = 31 * result + (this.columnItems == null ? 0 : this.columnItems.hashCode());
        return result;
    }

    /**
     * marker is not used. The counter is read first and written back, incremented, only when no
     * registry instance exists.
     */
    public PivotConfig(final PivotConfig copyFrom, final ArgumentHolder marker) {
        int counter = CounterFlags.get();
        this.rowItem = copyFrom.rowItem == null ? null : new TreePath2(copyFrom.rowItem, null);
        this.columnItems = copyFrom.columnItems == null ? null : CopyUtils.copyList(copyFrom.columnItems);
        if (Bean.getRegistryInstance() == null) {
            counter++;
            CounterFlags.set(counter);
        }
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final PivotConfig copyFrom) {
        this.rowItem = copyFrom.rowItem == null ? null : new TreePath2(copyFrom.rowItem, null);
        this.columnItems = copyFrom.columnItems == null ? null : CopyUtils.copyList(copyFrom.columnItems);
    }

    protected void copyState(final PivotConfig copyFrom) {
        // Only delegates to copyFields.
        copyFields(copyFrom);
    }

}
