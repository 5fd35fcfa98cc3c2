/*
 * Holds a list of Item values, stored by reference through setItems.
 */
package com.quarelia.datamodel;

import java.util.List;

class ItemListHolder {

    private List<Item> items;

    public void setItems(List<Item> items) {
        this.items = items;
    }
    
}
