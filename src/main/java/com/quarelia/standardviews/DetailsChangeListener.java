/*
 * On every node change event, asks the HtmlDetails view to update its selection; the event's
 * content is not used.
 */
package com.quarelia.standardviews;

import com.quarelia.NodeChangeEvent;
import com.quarelia.ResultListener;

class DetailsChangeListener implements ResultListener {
    DetailsChangeListener(final HtmlDetails details) {
        this.details = details;
    }
    
    @Override
    public void onResult(final NodeChangeEvent event) {
        this.details.updateSelection();
    }
    
    final HtmlDetails details;
}
