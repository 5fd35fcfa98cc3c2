/*
 * Supplies an editor panel for NullTarget that builds no widgets and binds nothing, using the
 * PanelTypes.EMPTY template.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.SortedValueSource;
import com.quarelia.Callback4;
import com.quarelia.ElementType2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;

public class EmptyEditorPanel extends BaseEditorPanel2<NullTarget> {

    public EmptyEditorPanel(Callback4 callback,  EditorFactory factory, SortedValueSource formatter, boolean isReadOnly) {
        super(callback, factory, formatter, isReadOnly);
    }

    @Override
    protected ElementType2<NullTarget> getTemplate() {
        return PanelTypes.EMPTY;
    }

    @Override
    protected void buildUi() {
    }

    @Override
    protected void bindValue(NullTarget v) {
    }

    @Override
    protected NullTarget createValue() throws ContextException {
        // Each call hands back a new NullTarget, because the panel has no input to read from.
        return new NullTarget();
    }
}
