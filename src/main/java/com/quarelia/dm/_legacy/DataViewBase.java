/*
 * Base for list views that form a parent/child chain. The constructor links this view with the
 * views that createChildren returns. On a parent change, loadValue builds a holder from the model
 * selection and lets applyValue complete it, and the holder becomes the view's value when it has
 * one. load casts that value back for loadItems, and updateEnabled enables the view only while the
 * holder has a value.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseViewPanel;
import com.quarelia.ComponentUtil;
import com.quarelia.LoaderPanel;
import com.quarelia.SelectionMode;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.List;

abstract class DataViewBase<E extends NamedItem, I extends ReportFieldHolder> extends BaseViewPanel {
    protected final LoaderModel model;

    protected DataViewBase(LoaderModel model, SelectionMode mode, boolean singleSelection, String text) {
        super(model, mode, singleSelection, text);
        String[] table = ChildListLoader.getStringTable();
        this.model = model;
        // createChildren is called from the constructor, so overrides run before the subclass's
        // own field initialisers and must not rely on those fields.
        DataViewBase<?, ?>[] children = this.createChildren();
        String[] marker = table;
        if (children != null) {
            int count = children.length;
            int index = 0;

            do {
                if (index >= count) {
                    break;
                }

                children[index].addChild(this);
                ++index;
            } while (marker == null);
        }

        if (Bean.getRegistryInstance() == null) {
            ChildListLoader.setStringTable(new String[5]);
        }

    }

    protected abstract DataViewBase<?, ?>[] createChildren();

    @Override
    protected void onParentChanged(LoaderPanel source) {
        // A parent change refreshes only this view; refresh(true) also walks getChildren and
        // refreshes each child the same way, recursively.
        this.refresh(false);
    }

    public void refresh(boolean refreshAll) {
        String[] table = ChildListLoader.getStringTable();
        I value = this.loadValue();
        String[] marker = table;
        // When the holder has no value, setValue is skipped and the view keeps what it last
        // showed; its children are not refreshed either.
        if (value.hasValue()) {
            this.setValue(value);
            if (refreshAll) {
                List children = this.getChildren();
                int index = 0;

                do {
                    if (index >= children.size()) {
                        return;
                    }

                    ((DataViewBase)children.get(index)).refresh(true);
                    ++index;
                } while(marker == null);
            }

        }
    }

    @Override
    protected void updateEnabled() {
        super.updateEnabled();
        // loadValue builds a new holder on every call, so each enable check re-reads the current
        // model selection.
        ComponentUtil.setEnabled((Component) this, this.loadValue().hasValue());
    }

    /** The state of the editor that holds the list changed: the list is enabled where it has a value to load for. */
    public void refreshContents() {
        this.updateEnabled();
    }

    /** The selected item, or none (as {@link #getSelectedValue()}). */
    public Object getSelectedItem() {
        return this.getSelectedValue();
    }

    public List<E> passThrough(List<E> results) {
        return results;
    }

    protected final I loadValue() {
        I value = this.createValue();
        // The holder's value field is filled from the model selection before applyValue runs, so
        // subclasses can read it there.
        value.value = this.model.getSelection();
        this.applyValue(value);
        return value;
    }

    protected abstract I createValue();

    /** Loads the items the view shows for the value taken from its parents; runs in the background. */
    public abstract List<E> loadItems(TaskNode task, I value) throws Exception;

    @SuppressWarnings("unchecked")
    public Object load(TaskNode task, Object value) throws Exception {
        // The cast is unchecked; a value of another type surfaces as a ClassCastException once the
        // subclass's typed loadItems receives it.
        return loadItems(task, (I) value);
    }

    protected abstract void applyValue(I value);

    @Override
    public List passThrough(Object o) {
        // Routes the loaded list through the typed passThrough, which returns it unchanged unless
        // a subclass overrides it.
        return passThrough((List) o);
    }
}
