/*
 * Extension backed by a StandardViewPanel that returns the panel's gridComponents as toolbar items
 * and managedComponents as file items, and clears the panel's components on init.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.AbstractExtension;

import java.util.List;

public class TreeModelAdapter extends AbstractExtension {
    protected final StandardViewPanel model;

    public TreeModelAdapter(StandardViewPanel model) {
        super(model);
        this.model = model;
    }

    @Override
    public List getToolbarItems() {
        return this.model.gridComponents;
    }

    @Override
    public List getFileItems() {
        return this.model.managedComponents;
    }

    @Override
    public void onInit() {
        this.model.clearComponents();
    }
}
