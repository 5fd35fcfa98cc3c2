package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The add button of a rule editor: a new, empty rule is added to the editor's rules and opened. */
public class AddRuleAction implements ActionListener
{
    private RuleEditorPanel ruleEditorPanel;

    public AddRuleAction(RuleEditorPanel ruleEditorPanel)
    {
        this.ruleEditorPanel = ruleEditorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        final AbstractFilterPanel card = ruleEditorPanel.createRuleRow(new FilterCondition());
        card.prepare();
        ruleEditorPanel.ruleTable.add(card, true);
        ruleEditorPanel.updateRemoveButton();
        ruleEditorPanel.refreshState();
    }
}
