/*
 * Choice group panel whose selection is tied to an ItemBinder. Choosing a value looks up the
 * binder item for it and binds it to the stored context. getSelectedValue returns null while the
 * binding for the current value is not valid, and events from the binder's source are accepted as
 * well as those the base class accepts.
 */
package com.quarelia;

import java.util.List;

import javax.swing.ButtonGroup;

import com.quarelia.bean.Bean;
import com.quarelia.util.SortableName;

class SelectionItemPanel extends ChoiceGroupPanel {

    final DataTable2 context;
  final ItemBinder binder;

    SelectionItemPanel(final ItemBinder binder, final DataTable2 context, final PanelSource sourceId, final Key2 session, final Property selectionReference, final Object undefinedValue, final List zeroPositionValues, final ButtonGroup group, final boolean includeEmptyItem, final DataTable2 context2) {
        super(context, sourceId, session, selectionReference, undefinedValue, zeroPositionValues, group, includeEmptyItem);
        this.binder = binder;
        // The stored context is context2, not the context handed to super, and every binder call
        // uses this one.
        this.context = context2;
    }

    @Override
    protected void onValueSelected(final Object value) {
        // The selected value is cast to String, so this panel expects string values.
        binder.bind(context, binder.lookup((String) value)).apply();
    }

    @Override
    public Object getSelectedValue() {

        final boolean old = ItemBinder.isAutoSelect();

        // getDefaultValue below returns null, so here value starts as null; the SortableName
        // branch applies only when a subclass overrides it.
        Object value = getDefaultValue();
        if (value instanceof SortableName) {
            value = ((SortableName) value).getText();
        }
        String browserId = (String) ValueAccessor.readValueFrom(context.getModelFactory(), binder.property, null, value);
        Selection2 current = binder.bind(context, binder.lookup(browserId));
        // An invalid binding makes the panel report no selection instead of the base class's
        // value.
        if (!current.isValid()) {
            if (Bean.getRegistryInstance() == null) {
                ItemBinder.setAutoSelect(!old);
            }
            return null;
        }
        return super.getSelectedValue();
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public boolean accepts(final ChangeEvent2 e) {
        return super.accepts(e) || e.isFrom(binder.source);
    }
}
