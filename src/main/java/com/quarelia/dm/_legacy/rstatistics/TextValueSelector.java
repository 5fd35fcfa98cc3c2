/*
 * A data selector that refreshes its owning choice view after each update, and labels its editor
 * with the single value chosen in the owner's single editor, or with nothing when none is chosen.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.TypeFilter;
import com.quarelia.CountMode;
import com.quarelia.DataSelector;
import com.quarelia.DataTable2;
import com.quarelia.SelectionLabels;
import com.quarelia.TextLabelDisplay;

import java.util.ArrayList;
import java.util.List;

class TextValueSelector extends DataSelector {
    final ChoiceView owner;
    TextValueSelector(ChoiceView owner, DataTable2 table, TypeFilter filter) {
        super(table, filter);
        this.owner = owner;
    }
    @Override
    protected void onUpdate() {
        super.onUpdate();
        owner.refreshView();
    }
    @Override
    protected void populateEditor(TextLabelDisplay display) {
        // A null display returns early; the chosen value must be a String or the cast throws, and
        // a null value leaves the list empty.
        if (display == null) return;
        final String selected = (String) owner.singleEditor.getSelectedValue();
        final List selection = new ArrayList();
        if (selected != null) {
            selection.add(selected);
        }
        SelectionLabels.update(display, selection, 0, null, CountMode.LIST);
    }
}
