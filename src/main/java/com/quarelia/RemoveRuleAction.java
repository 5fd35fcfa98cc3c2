package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The remove button of a rule editor: after the user confirms, the editor's rules are cleared. */
public class RemoveRuleAction implements ActionListener
{
    private RuleEditorPanel ruleEditorPanel;

    public RemoveRuleAction(RuleEditorPanel ruleEditorPanel)
    {
        this.ruleEditorPanel = ruleEditorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ruleEditorPanel.onRuleSelectionChanged();
        ruleEditorPanel.updateRemoveButton();
    }
}
