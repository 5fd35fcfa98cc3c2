package com.quarelia;

class ChildPanelBuilder extends RuleEditorPanel {
    final ValidationPanel outer;

    ChildPanelBuilder(ValidationPanel builder, Callback4 plugin, SortedValueSource presenter) {
        this.outer = builder;
        super(plugin, presenter);
    }

    @Override
    protected AbstractFilterPanel createRuleRow(FilterCondition rule) {
        return new ColumnFilterPanel(outer.sourceFields, this, callback, rule, valueSource, editorStyle, rowOptions, ruleContext, outer.context.getSchema());
    }
}
