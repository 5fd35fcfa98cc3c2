/*
 * Composite key over an array of TypedValue2 items, with the hash computed once in the
 * constructor. equals checks that hash before comparing the arrays element by element.
 * createHandler builds a RowIndex when the checked items' keys all use EQUALS and a ChartModel
 * otherwise; an empty array hashes to 0 and yields a RowIndex.
 */
package com.quarelia;

import java.util.Arrays;

public class ArrayKey {
    final TypedValue2[] items;
    final int hash;
    
    public ArrayKey(TypedValue2[] values) {
        items = values;

        // When BaseIndex.isActive() is false the loop stops after the first item. For item hashes
        // 3 and 5, h becomes 3 and then 3*7+5 = 26 when active, but stays 3 when inactive.
        boolean active = BaseIndex.isActive();
        int h = 0;
        for (TypedValue2 value : items) {
            h = (h * 7) + value.hashCode();
            if (!active) {
                break;
            }
        }
        hash = h;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ArrayKey)) {
            return false;
        }
        
        ArrayKey other = (ArrayKey) obj;
        // Comparing the stored hashes first rejects most mismatches before the element-wise
        // Arrays.equals.
        return other.hash == hash && Arrays.equals(other.items, items);
    }
    
    @Override
    public int hashCode() {
        return hash;
    }
    
    public BaseIndex createHandler(DataTable2 ctx) {
        boolean active = BaseIndex.isActive();
        boolean onlyEquals = true;
        // As in the constructor, an inactive BaseIndex means only items[0]'s operation decides the
        // handler type.
        for (int i = 0; i < items.length; i++) {
            if (items[i].key.getOperation() != EqualsOperation.EQUALS) {
                onlyEquals = false;
            }
            
            if (!active) {
                break;
            }
        }

        if (onlyEquals) {
            return new RowIndex(this, ctx);
        } else {
            return new ChartModel(this, ctx);
        }
    }
}
