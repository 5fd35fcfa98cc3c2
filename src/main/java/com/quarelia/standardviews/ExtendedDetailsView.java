/*
 * Adds a StandardView4's overlay to the base details layout as a label component, placed after the
 * title and subtitle and skipped when null.
 */
package com.quarelia.standardviews;

public class ExtendedDetailsView extends DetailsViewBase {
    
    final StandardView4 details2;

    protected ExtendedDetailsView(StandardView4 standardView24) {
        super(standardView24);
        details2 = standardView24;
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        if (details2.overlay != null) {
            addLabelComponent(details2.overlay);
        }
    }
}
