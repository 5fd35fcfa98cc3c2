package com.quarelia;

/**
 * An item for a single cell of a JList, identified by its index.
 */
public class ListCellItem extends BoundedItem<javax.swing.JList, ListCellItem> {

    private final int index;

    ListCellItem(ComponentItemRegistry<javax.swing.JList, ListCellItem> registry, int index) {
    	super(registry, registry.component.getCellBounds(index, index));
    	this.index = index;
    }
    
	public boolean equals(Object obj) {
		return obj instanceof ListCellItem && ((ListCellItem)obj).index == this.index;
	}

	public int hashCode() {
		return this.index;
	}
}
