/*
 * HTML text component inside an item details view. It turns link activation into a dataset update
 * and sizes itself from the summary panel's viewport.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.HtmlTextComponent;
import com.quarelia.ParameterSpec;
import com.quarelia.TextStyleBinding;
import com.quarelia.util.WrappedException;

import javax.swing.JViewport;

class ViewportRowsList extends HtmlTextComponent {
    final int slot;
    final ItemDetailsView parentView;

    ViewportRowsList(ItemDetailsView parentView0, String text, TextStyleBinding attributes,ParameterSpec p, int slot0) {
        super(text,  attributes, p);
        slot = slot0;
        parentView = parentView0;  
    }

    @Override
    public void openDocument(final String url, boolean background) {
        // With no dataset there is nowhere to write, so the link is dropped.
        if (parentView.dataset == null) {
            return;
        }
        try {
            // Writes the link URL into this component's slot at the row selector's current step,
            // passing this component as the last argument.
            parentView.dataset.setValueAt(slot, parentView.rowSelector.getStep(), url, null, this);
        } catch (WrappedException ex) {
            // Failures while opening the link are ignored.
        }
    }

    @Override
    protected int getDefaultWidth() {
        JViewport vp = DelayedRepaintPanel.getViewport(parentView.summaryPanel);
        // With no viewport available, falls back to 50.
        if (vp == null) {
            return 50;
        }
        // Uses the viewport height minus 25, never below 50: a 200-high viewport gives 175 and a
        // 60-high one gives 50.
        return Math.max(50, vp.getSize().height - 25);
    }

}
