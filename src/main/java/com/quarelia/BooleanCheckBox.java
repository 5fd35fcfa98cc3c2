/*
 * A check box mirrors one boolean ValueItem that the model holds for a table key: clicks write the
 * new state into that item and fire its change, refresh6 pulls the stored value back into the box,
 * and accepts passes only change events the model matches.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BooleanCheckBox extends ThemedCheckBox implements Observable, PredicateFilter, ItemListener {

    private final Property<ValueItem<Boolean>> model;
    private final DataTable2 key;
    private final ChangeNotifier2 listeners = new ChangeNotifier2();

    public BooleanCheckBox(Property<ValueItem<Boolean>> model, DataTable2 key, String text, String icon) {
        super(text);
        this.setOpaque(false);
        this.model = model;
        this.key = key;
        if (icon != null) {
            this.setIcon(com.quarelia.util.IconLoader.loadIcon(icon));
        }
        new Notifier(this, key, null);
        // Besides the first sync, this call is what registers the box as its own item listener,
        // since refresh6 re-adds it.
        refresh6();
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        // 1 is ItemEvent.SELECTED; any other state change is stored as false.
        boolean v = ie.getStateChange() == 1;
        ValueItem<Boolean> value = this.model.valueFor(this.key);
        value.setValue(v);
        value.changeFor(key).fire();
        this.refresh6();
    }

    // The listener is detached while the state is synced so the update doesn't echo back.
    @Override
    public void refresh6() {
        this.removeItemListener((ItemListener)this);
        this.setSelected(this.model.valueFor(key).getValue());
        this.addItemListener((ItemListener)this);
    }

    @Override
    public ChangeNotifier2 getListeners() {
        return this.listeners;
    }

    @Override
    public boolean accepts(ChangeEvent2 id) {
        return this.model.matches(id);
    }
}
