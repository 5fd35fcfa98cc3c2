/*
 * Builds rule rows for a rule editor: each rule becomes a column filter panel using the enclosing
 * validation panel's source fields and schema.
 */
package com.quarelia;

class ChildPanelBuilder extends RuleEditorPanel {
    final ValidationPanel outer;

    ChildPanelBuilder(ValidationPanel builder, Callback4 plugin, SortedValueSource presenter) {
        super(plugin, presenter);
        this.outer = builder;
    }

    @Override
    protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
        return new ColumnFilterPanel(outer.sourceFields, this, ruleTable, rule, model, context, parentWindow, theme, outer.context.getSchema());
    }
}
