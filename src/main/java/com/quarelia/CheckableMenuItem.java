/*
 * Menu item whose settings are a Model2 taken from the owner's createDefaultItem; applying them
 * imports the model into the owner with the hierarchy setting inverted, and the item is enabled
 * only while a model is present.
 */
package com.quarelia;

import javax.swing.Icon;
import javax.swing.JMenuItem;

class CheckableMenuItem extends MenuComponent {
    final ItemTransferHandler owner;

    CheckableMenuItem(ItemTransferHandler owner, String text, Icon icon) {
        super(text, icon);
        this.owner = owner;
    }

    @Override
    protected Model2 resolveSettings() {
        return this.owner.createDefaultItem();
    }

    @Override
    protected void apply(Object settings) {
        Model2 model = (Model2) settings;
        this.toggle(model);
    }

    protected void toggle(Model2 model) {
        // Does nothing while feature flags are off, or when the owner reports the model as not
        // exportable.
        if (!FeatureFlags.isEnabled()) {
            return;
        }

        if (!this.owner.isExportable(model)) {
            return;
        }

        // Passes the inverse of the owner's current isHierarchical value; the other two flags are
        // fixed at true.
        boolean hierarchical = !this.owner.isHierarchical();
        boolean first = true;
        boolean second = true;
        this.owner.importData(model, hierarchical, first, second);
    }

    @Override
    protected void applyTo(Object settings, Object component) {
        this.updateEnabled((Model2) settings, (JMenuItem) component);
    }

    protected void updateEnabled(Model2 model, JMenuItem item) {
        item.setEnabled(!(model == null));
    }

    @Override
    protected void bind(AsyncPanel panel, Object component) {
        JMenuItem item = (JMenuItem) component;
        this.addComponent(panel, item);
    }

    protected void addComponent(AsyncPanel panel, JMenuItem item) {
        item.add(panel);
    }
}
