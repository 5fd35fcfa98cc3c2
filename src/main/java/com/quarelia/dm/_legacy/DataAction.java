/*
 * An action node that produces a new WebPageTextQuery each time createAction is called, reports
 * WEB_PAGE_TEXT as its dataset and uses RemoveHtmlOptionsPanel as its editor type; copying only
 * delegates to the parent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractActionNode;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class DataAction
extends AbstractActionNode<WebPageTextType, DataAction, RemoveHtmlOptionsPanel, WebPageTextQuery> {
    public DataAction() {
    }

    @Override
    public WebPageTextQuery createAction() {
        return new WebPageTextQuery();
    }

    @Override
    public WebPageTextType getDataset() {
        return WebPageTextType.WEB_PAGE_TEXT;
    }

    public DataAction(DataAction copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(DataAction copyFrom) {
        super.copyValuesFrom(copyFrom);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Copies through the copy constructor, which passes the parent null for the marker.
        return new DataAction(this, null);
    }
}
