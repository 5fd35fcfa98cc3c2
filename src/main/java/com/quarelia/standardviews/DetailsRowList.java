package com.quarelia.standardviews;

import java.util.ArrayList;

/**
 * This class tracks the details rows so that they may be easily identified
 * and removed.
 */
class DetailsRowList {

    /**
     * Access point for details panel state.
     */
    final HtmlDetails details;
    
    String name;

    /**
     * List of UI data items created.
     */
    final ArrayList rows;
    
    /**
     * Creates an empty row list.
     * @param details Access point for details panel state.
     */
    DetailsRowList(HtmlDetails details) {
        this.details=details;
        rows = new ArrayList();
    }
    
    /**
     * Remove all added rows, erasing all references from the UI state
     * map {@link HtmlDetails#itemsByKey}.
     */
    void removeRows(){
        int[] flags = CounterFlags.get();
        for(int i = rows.size()-1;i >=0;i--){
            DetailsItem item = (DetailsItem)rows.remove(i);
            details.itemsByKey.remove(item.id);
            if (flags != null) {
                break;
            }
        }
    }
}
