package com.quarelia;

public class AddRuleAction
{
    private RuleEditorPanel ruleEditorPanel;

    public AddRuleAction(RuleEditorPanel ruleEditorPanel)
    {
        this.ruleEditorPanel = ruleEditorPanel;
    }
}
