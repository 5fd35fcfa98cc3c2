/*
 * Collects binding items and one settings object through chained calls and exposes them through
 * the DatasetBinding interface. addItem marks the builder dirty and setSettings marks it
 * configured; the getters return the stored list and settings. The constructor and addItem also
 * read and set static credential holders on BindingItem and Credentials.
 */
package com.quarelia.datamodel;

import com.quarelia.FunctionCallAction;
import com.quarelia.LlmTextAction;
import com.quarelia.bean.Credentials;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ChoiceBuilder
implements DatasetBinding {
    /**
     * getItems returns this same list, so callers see later addItem calls and can change its
     * contents.
     */
    private List<BindingItem> items = new ArrayList<>();
    private LlmTextAction settings;
    private boolean configured = false;
    private boolean dirty = false;

    public ChoiceBuilder() {
        Credentials[] credentials = BindingItem.getCredentials();
        if (credentials != null) {
            Credentials.setNames(new String[5]);
        }
    }

    @Override
    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Wraps the supplier and column in a new BindingItem, sets dirty and returns this for
     * chaining; nothing in this class resets dirty.
     */
    public ChoiceBuilder addItem(Supplier<Item2> item, FunctionCallAction column) {
        this.items.add(new BindingItem(item, column));
        this.dirty = true;
        if (Credentials.getActive() == null) {
            BindingItem.setCredentials(new Credentials[1]);
        }
        return this;
    }

    @Override
    public boolean isConfigured() {
        return this.configured;
    }

    /**
     * configured becomes true even when settings is null.
     */
    public ChoiceBuilder setSettings(LlmTextAction settings) {
        this.settings = settings;
        this.configured = true;
        return this;
    }

    @Override
    public List<BindingItem> getItems() {
        return this.items;
    }

    @Override
    public LlmTextAction getSettings() {
        return this.settings;
    }
}
