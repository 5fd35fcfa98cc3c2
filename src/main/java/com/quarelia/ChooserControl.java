package com.quarelia;

import java.awt.event.ActionListener;

/**
 * A control choosing the value of an option of a table (a view's state in it): builds the chooser's model and the
 * toolbar button that shows the value chosen.
 */
public class ChooserControl
{
    protected final DataTable2 table;
    protected final Key2 state;
    protected final Property<?> option;
    protected final ActionListener listener;
    protected final boolean showValue;
    protected final boolean allowNone;
    protected final boolean editable;

    public ChooserControl(DataTable2 table, Key2 state, Property<?> option, ActionListener listener, boolean showValue, boolean allowNone, boolean editable)
    {
        this.table = table;
        this.state = state;
        this.option = option;
        this.listener = listener;
        this.showValue = showValue;
        this.allowNone = allowNone;
        this.editable = editable;
    }

    /** @return the model of the given values and the chosen one; that of the option in the table where none given. */
    public Object createModel(Object values, Object selected)
    {
        return new ChooserModel(values, selected != null ? selected : option.getValue(table, state));
    }

    /** @return the toolbar button showing the model's chosen value, enabled where the option may be changed. */
    public ToolButton createChooserButton(ChooserModel model)
    {
        ToolButton button = new ToolButton(showValue && model.selected != null ? String.valueOf(model.selected) : "");
        button.setEnabled(editable);
        return button;
    }
}
