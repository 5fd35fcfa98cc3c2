/*
 * Makes a rule editor in which every row is a ColumnListPanelFactory built with this panel's
 * fields, so every filter rule offers the same table columns.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.Callback4;
import com.quarelia.FilterCondition;
import com.quarelia.RuleEditorPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.util.FileSystemContext;

import java.util.List;

/** The rule editor whose rows filter on the given table fields (ColumnListPanelFactory). */
class ColumnOptionsPanel extends RuleEditorPanel {

    final FileSystemContext resources;
    final List<FieldElement> columns;

    ColumnOptionsPanel(Callback4 callback, SortedValueSource values, FileSystemContext resources, List<FieldElement> columns) {
        super(callback, values);
        this.resources = resources;
        this.columns = columns;
    }

    @Override
    protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
        // Builds a new row for each rule, passing fields inherited from the superclass along with
        // the stored column list.
        return new ColumnListPanelFactory(this, ruleTable, rule, model, context, parentWindow, theme, columns);
    }
}
