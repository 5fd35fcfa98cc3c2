/*
 * A GuidelinePositionPanel tied to a Guideline whose isClickable override always reports true.
 */
package com.quarelia.standardviews;

@SuppressWarnings("serial")
class ClickableLayer extends GuidelinePositionPanel {

    final Guideline owner;


    ClickableLayer(Guideline owner) {
        this.owner = owner;
    }

    @Override
    protected boolean isClickable() {
        return true;
    }
}
