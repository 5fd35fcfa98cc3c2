/*
 * Lays out a grid view's labels and value field in an aligned panel. After the superclass layout,
 * the title and subtitle are added. The extras step then aligns the footer, header, value field
 * and status label in that order. Each of these components is optional and is skipped when null.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.AlignedComponentPanel;

public class DetailsViewBase extends AlignedComponentPanel {
    
    final AbstractGridView details;

    protected DetailsViewBase(AbstractGridView standardView12) {
        details = standardView12;
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        
        if (details.titleLabel != null) {
            addTitleComponent(details.titleLabel);
        }

        if (details.subtitleLabel != null) {
            addLabelComponent(details.subtitleLabel);
        }
    }

    @Override
    protected void addExtras() {
        super.addExtras();

        if (details.footerLabel != null) {
            alignComponent(details.footerLabel);
        }

        if (details.headerLabel != null) {
            alignComponent(details.headerLabel);
        }

        if (details.valueField != null) {
            alignComponent(details.valueField);
        }
        
        if (details.statusLabel != null) {
            alignComponent(details.statusLabel);
        }
    }
}
