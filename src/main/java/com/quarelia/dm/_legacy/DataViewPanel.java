/*
 * Base for list views linked into a parent/child chain and driven by a ViewContext. refresh
 * converts the context holder's SourceDefinition with convertValue and sets the result as the
 * view's value, then optionally refreshes the children. updateEnabled enables the view only when
 * that conversion yields a holder. A static flag, set to true during class initialisation,
 * controls the child loops: while it is true they visit every child, otherwise they stop after the
 * first.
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

public abstract class DataViewPanel<E extends AbstractEntity, I extends SourceHolder> extends BaseViewPanel {
    private final ViewContext context;
    /**
     * Shared by every instance; the constructor and refresh read it afresh on each call.
     */
    private static boolean initialized;

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Always the negation of isInitialized.
     */
    public static boolean isUninitialized() {
        if (!isInitialized()) {
            return true;
        } else {
            return false;
        }
    }

    static {
        if (isUninitialized()) {
            setInitialized(true);
        }

    }

    public DataViewPanel(ViewContext context, SelectionMode mode, boolean singleSelection, String text) {
        super(context, mode, singleSelection, text);
        this.context = context;
        boolean state = isInitialized();
        // createChildren runs inside the constructor, before the subclass's field initialisers, so
        // overrides must not depend on those fields.
        DataViewPanel<?, ?>[] children = this.createChildren();
        boolean continueAll = state;
        if (children != null) {
            int count = children.length;
            int index = 0;

            do {
                if (index >= count) {
                    return;
                }

                children[index].addChild(this);
                ++index;
            } while (continueAll);

            Bean.setStrings(new String[4]);
        }

    }

    public List<E> passThrough(List<E> results) {
        return results;
    }

    protected abstract DataViewPanel<?, ?>[] createChildren();

    @Override
    protected void onParentChanged(LoaderPanel source) {
        this.refresh(false);
    }

    public void refresh(boolean refreshAll) {
        boolean uninitialized = isUninitialized();
        I value = this.loadValue();
        boolean stopAfterFirst = uninitialized;
        // A null holder means either no source definition in the context or a null result from
        // convertValue. The view then keeps its last value and its children are not refreshed.
        if (value != null) {
            this.setValue(value);
            if (refreshAll) {
                List children = this.getChildren();
                int index = 0;

                do {
                    if (index >= children.size()) {
                        return;
                    }

                    ((DataViewPanel)children.get(index)).refresh(true);
                    ++index;
                } while(!stopAfterFirst);
            }

        }
    }

    protected I loadValue() {
        // The definition is read from the context holder on every call, so each refresh and each
        // enable check sees the current one.
        SourceDefinition data = this.context.holder.get();
        return data == null ? null : this.convertValue(data);
    }

    protected abstract I convertValue(SourceDefinition handle);

    /** Loads the items the view shows for the value taken from its parents; runs in the background. */
    public abstract List<E> loadItems(TaskNode task, I value) throws Exception;

    @SuppressWarnings("unchecked")
    public Object load(TaskNode task, Object value) throws Exception {
        // The cast is unchecked; a value of another type fails with a ClassCastException once the
        // subclass's typed loadItems is reached.
        return loadItems(task, (I) value);
    }

    @Override
    protected void updateEnabled() {
        super.updateEnabled();
        // loadValue runs convertValue here only to test for a result; the holder it builds is
        // discarded.
        ComponentUtil.setEnabled((Component) this, this.loadValue() != null);
    }

    @Override
    public List passThrough(Object o) {
        return passThrough((List) o);
    }
}
