package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.ValidationException;
import com.quarelia.ValueFormatter;
import com.quarelia.Callback4;
import com.quarelia.ElementType2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;

public class EmptyEditorPanel extends BaseEditorPanel2<NullTarget> {

    public EmptyEditorPanel(Callback4 callback,  EditorFactory factory, ValueFormatter formatter, boolean isReadOnly) {
        super(callback, factory, formatter, isReadOnly);
    }

    @Override
    protected ElementType2<NullTarget> getTemplate() {
        return PanelTypes.EMPTY;
    }

    @Override
    protected void buildUi() throws ValidationException {
    }

    @Override
    protected void bindValue(NullTarget v) {
    }

    @Override
    protected NullTarget createValue() throws ContextException {
        return new NullTarget();
    }
}
