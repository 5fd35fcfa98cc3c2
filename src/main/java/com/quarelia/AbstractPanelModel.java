package com.quarelia;

import com.quarelia.util.SortableName;

public abstract class AbstractPanelModel extends Expression2
{
    public AbstractPanelModel(final LabeledItem2 context, final ItemOptions name, final String style, final DataTable2 context2) {
        super(context, name, style, context2);
    }
    
    public AbstractPanelModel(final SortableName name) {
        super(name);
    }
    
    public abstract DataTable2 getModel();

    /** Whether the selection applies: where a field of the model is selected. */
    public boolean isEnabled() {
        return isSelected();
    }

    /** The index of the selected field (the secondary one is getSecondaryIndex()). */
    public int getPrimaryIndex() {
        return getIndex();
    }

    /** The rule the selection applies to the rows: its function. */
    public AbstractAttribute getRule() {
        return getFunction();
    }
}
