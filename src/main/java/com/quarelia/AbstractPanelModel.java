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
}
