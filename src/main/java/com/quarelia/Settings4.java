package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextError;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.DataFingerprint;

public interface Settings4 {

    public abstract FieldValue getSource();

    public abstract Settings4 withSource(FieldValue src);

    public abstract boolean isEnabled();
    public abstract boolean isVisible();

    public abstract void setHandler(ActionContext handler);

    public abstract void addListener(DataTable2 h);
    public abstract void removeListener(DataTable2 h);

    public abstract boolean isDirty();

    public abstract ValueBase<?> getValue();

    public abstract DataFingerprint getResources();

    abstract void load(EditorFactory f) throws ContextError, ValidationException;

    public void apply(FormatSettings fmt);

    public abstract boolean isEmptyModel();

    /** True where the settings hold no model blocks: nothing to open. */
    public default boolean isEmpty() {
        return isEmptyModel();
    }

    /** Keeps these settings in the window's document, as loading them into it does. */
    public default void save(ActionContext host) {
        load(host.getEditor());
    }
}
